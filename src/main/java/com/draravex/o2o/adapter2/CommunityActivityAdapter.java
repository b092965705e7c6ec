/*
 * Feeds a RecyclerView from a list of CommuActiviBean items, one cell per item showing a picture
 * and, for tagged items, a title. onCreateViewHolder and onBindViewHolder forward to typed helpers
 * that inflate adapter_community_activi and fill the cell. A tap on a cell is passed on to the
 * listener given to setOnItemClickListener. The list is kept by reference, so changes the caller
 * makes to it appear once the RecyclerView is notified.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.CommuActiviBean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class CommunityActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<CommuActiviBean> activities;

    /**
     * Receives cell taps. It is only read when a tap happens, so it has to be set before the user
     * can tap a cell.
     */
    private OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }


    public CommunityActivityAdapter(Context context, List<CommuActiviBean> activities){
        this.context = context;
        this.activities = activities;

    }

    // 适配器回调，转交给下面带具体类型的方法
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ActivityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    public ActivityViewHolder createViewHolder(ViewGroup parent, int viewType) {
            ActivityViewHolder holder = new ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_community_activi,null));
        return holder;
    }

    public void bindViewHolder(final ActivityViewHolder myViewHolder, final int position) {
        // Items whose tag is "1" show the picture with moren_fang as the load-failure image and
        // make the title visible. Any other tag hides the title and uses comu_vip_posttop_more
        // instead. Title visibility is set in both branches because holders are reused across
        // positions. The tag string is expected to be non-null.
        if(activities.get(position).getIstag().equals("1")) {
            Glide.with(context)
                    .load(activities.get(position).getPhotoPath())
                    .error(R.drawable.moren_fang)
                    .into(myViewHolder.image);
            myViewHolder.title.setText(activities.get(position).getActTitle());
            myViewHolder.title.setVisibility(View.VISIBLE);
        }else{
            Glide.with(context)
                    .load(activities.get(position).getPhotoPath())
                    .error(R.drawable.comu_vip_posttop_more)
                    .into(myViewHolder.image);
            myViewHolder.title.setVisibility(View.GONE);

        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The position is read at tap time instead of being captured at bind time, so it
                // follows the holder if items have moved since it was bound.
                int pos = myViewHolder.getLayoutPosition();
                itemClickListener.onItemClick(myViewHolder.itemView, pos);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }


    class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        public ActivityViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            image = view.findViewById(R.id.iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
