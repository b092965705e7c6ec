/*
 * Feeds a RecyclerView with community activity cards, each showing a photo and a type badge. The
 * constructor keeps the caller's list by reference, and every bind reads it at the bound position.
 * Taps are passed to the listener registered through setOnItemClickListener as the bound position.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draravex.o2o.modelvip.Commuhome_Bean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 社区首页活动列表
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Must be set before any card is tapped, because the click handler calls it without a null
     * check.
     */
    OnItemClickListener listener;
    // 传递参数
    Context context;
    // 适配类型
    List<Commuhome_Bean.Commuhome_activi_Bean> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder always builds an ActivityViewHolder.
        bindViewHolder((ActivityViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createViewHolder(group, i);
    }

    public ActivityAdapter(Context context, List<Commuhome_Bean.Commuhome_activi_Bean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflating with a null parent means the XML root's layout_* attributes are not applied
     * against the RecyclerView.
     */
    public ActivityViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        ActivityViewHolder myViewHolder = new ActivityViewHolder(
                LayoutInflater.from(
                        context).inflate(R.layout.adapter_commuhome_activi, null));
        return myViewHolder;
    }

    public void bindViewHolder(ActivityViewHolder myViewHolder, final int i) {

        com.bumptech.glide.Glide.with(context).load(items.get(i).getPhotoPath()).error(R.drawable.image_default).into(myViewHolder.icon);
        String type=items.get(i).getActType();
        // actType must not be null here. "1" shows the vote badge, "2" the apply badge, and any
        // other value clears the background with 0, so a recycled card does not keep its old
        // badge.
        if(type.equals("1")){
            myViewHolder.typeIcon.setBackgroundResource(R.drawable.mark_vote);
        }else if(type.equals("2")){
            myViewHolder.typeIcon.setBackgroundResource(R.drawable.mark_apply);
        }else{
            myViewHolder.typeIcon.setBackgroundResource(0);
        }
        // The position is captured at bind time. The listener field is read only at click time, so
        // a listener set later still receives the tap.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onItemClick(i);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, so changes to it appear once the adapter is
        // notified.
        return items.size();
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView typeIcon;

        public ActivityViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_pic);
            typeIcon= (ImageView) view.findViewById(R.id.img_activity_type);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListen) {
        this.listener = onItemClickListen;
    }
}
