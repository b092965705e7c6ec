/*
 * Shows a list of strings as rows of the dialogtextitem layout, one text row per item.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tongmenghui.o2o.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private LayoutInflater inflater;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no view is recycled.
        View view = inflater.inflate(R.layout.dialogtextitem, null);
        TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(items.get(position));
        return view;
    }
}
