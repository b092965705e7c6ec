/*
 * Fills list rows with a banner image, a title and a view count for each item in a caller-owned
 * list. Recycled rows are reused, and every field is overwritten on each call.
 */
package com.draravex.o2o.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelspecial.ZhuantiBean;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class SpecialTopicAdapter extends BaseAdapter {

    Context context;
    List<ZhuantiBean.ZhuantiBeanItemBean> items;

    public SpecialTopicAdapter(Context context, List<ZhuantiBean.ZhuantiBeanItemBean> items){
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_zhuanti, null);
        }

        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_click = (TextView) view.findViewById(R.id.tv_click);

        // Glide loads the banner asynchronously and shows the default image if loading fails.
        // Pointing it at the same ImageView on reuse replaces any pending request left from the
        // previous row.
        Glide.with(context).load(items.get(i).getPostBanner()).error(R.drawable.image_default).into(iv_pic);
        tv_content.setText(items.get(i).getPostTitle());
        // A click rate of 120 is shown as "120浏览".
        tv_click.setText(items.get(i).getClickRate() + "浏览");

        return view;
    }
}
