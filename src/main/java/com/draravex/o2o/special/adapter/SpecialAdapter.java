/*
 * Backs an AdapterView list of topic items. Each row shows a banner image, a title and a
 * click-count label, and tapping the banner opens SpecialDetailActivity for that post. getView
 * reuses recycled rows through a holder stored as the row's tag. Every position indexes directly
 * into the list given to the constructor.
 */
package com.draravex.o2o.special.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelspecial.SpecialItemBean;
import com.draravex.o2o.special.SpecialDetailActivity;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 专题页adapter
 */
public class SpecialAdapter extends BaseAdapter {

    public Context context;
    private LayoutInflater inflater;
    private List<SpecialItemBean> items;

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public SpecialAdapter(Context context, List<SpecialItemBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = list;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    /*
    * (non-Javadoc)
    * @see android.widget.Adapter#getView(int, android.view.View,
    * android.view.ViewGroup)
    */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SpecialViewHolder holder = null;
        // A null convertView means there is no row to recycle: inflate one, look its views up once
        // and store them as the tag. Otherwise reuse the stored holder.
        if (convertView == null) {
            // Inflating with a null parent means item_special's root layout_* attributes are not
            // applied here.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_special, null);
            holder = new SpecialViewHolder();
            holder.banner = (ImageView) convertView.findViewById(R.id.img_special_banner);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_special_name);
            holder.scanCountView = (TextView) convertView.findViewById(R.id.img_special_scan_nums);

            convertView.setTag(holder);
        } else {
            holder = (SpecialViewHolder) convertView.getTag();
        }

        Glide.with(context).load(items.get(position).getPostBanner()).error(R.drawable.moren_fang)
                .into(holder.banner);
        holder.nameView.setText(items.get(position).getPostTitle());
        final int postId = items.get(position).getPostId();
        // The click rate is concatenated with a fixed label; for example, 120 shows "120" directly
        // followed by that label.
        holder.scanCountView.setText(items.get(position).getClickRate() + "浏览");


        // Only the banner reacts to taps. A new listener per call keeps a recycled row pointed at
        // its current post id.
        holder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(context, SpecialDetailActivity.class);

                // The id is passed as a String under "postId".
                intent.putExtra("postId", String.valueOf(postId));
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        return convertView;
    }

    /**
     * Holds the three looked-up views of one row. Being an inner class, each instance also
     * references the adapter.
     */
    class SpecialViewHolder {
        ImageView banner;
        TextView nameView;
        TextView scanCountView;
    }
}
