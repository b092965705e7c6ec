/*
 * ListView adapter for community topics. Each row shows a title, an abstract and a banner image. A
 * tap on the row's layout opens TopicDetailVipActivity with that topic's gambitId as an extra.
 * Rows reuse convertView when the list offers one, but their child views are looked up again on
 * every getView call.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.community.topic.TopicDetailVipActivity;
import com.draravex.o2o.modelvip.Commuhome_huati_Bean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 社区话题
 */
public class TopicAdapter extends BaseAdapter {

    // 传递参数
    Context context;
    // 适配类型
    List<Commuhome_huati_Bean.Commu_huati_Bean> topics;


    public TopicAdapter(Context context, List<Commuhome_huati_Bean.Commu_huati_Bean> topics) {
        this.context = context;
        this.topics = topics;

    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when there is no recycled view to reuse. The null parent
        // means the layout's root attributes are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_commuhome_huati, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        LinearLayout lay_topic_item = (LinearLayout)convertView. findViewById(R.id.lay_topic_item);

        tv_title.setText(topics.get(position).getPostTitle());
        tv_content.setText(topics.get(position).getPostAbstract());
        // gambitId is read on every bind, and the listener is replaced each time, so a recycled
        // row always opens the topic it currently shows.
        final String gambitId=topics.get(position).getGambitId();
        com.bumptech.glide.Glide.with(context).load(topics.get(position).getPostBanner()).error(R.drawable.image_default).into(iv_pic);
        lay_topic_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, TopicDetailVipActivity.class);
                intent.putExtra("gambitId",gambitId);
                // context is expected to be an Activity. Starting from any other context needs
                // FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
}
