/*
 * Base for the mall's one-label lists. Subclasses supply text() per item, and getView inflates
 * item_mall_text once per recycled row and sets its tv_name. mark() lets a subclass restyle the
 * same label after super.getView, which is how MallSuggestAdapter and MallWuLiuAdapter show a
 * pick.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.adapter.BaseListAdapter;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Rows of one text each (item_mall_text), shared by the plain list and grid adapters of the mall.
 */
public abstract class TextRowAdapter<T> extends BaseListAdapter<T> {

    public TextRowAdapter(Context context, List<T> list) {
        super(list, context);
    }

    /** The text shown for one item. */
    protected abstract String text(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against parent with attachToRoot false keeps the parent's layout params while
        // letting the list attach the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(text(items.get(position)));
        return convertView;
    }

    /** Draws a row as picked (filled label, white text, as LabelAdapter draws it) or not. */
    protected View mark(View row, boolean chosen) {
        // Expects a row built by getView, so that tv_name is present. Background and colour are
        // both set in each branch, so a recycled row never keeps its previous state.
        TextView view = (TextView) row.findViewById(R.id.tv_name);
        view.setBackgroundResource(chosen ? R.drawable.shape_label_choose : R.drawable.shape_label_not_choose);
        view.setTextColor(context.getResources().getColor(chosen ? R.color.text_white_color : R.color.black_total));
        return row;
    }
}
