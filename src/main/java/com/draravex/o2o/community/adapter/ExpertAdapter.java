/*
 * Lists community experts in a RecyclerView, showing at most six, each with a circular avatar, a
 * name and a job title. The divider under a row is hidden only when that row is the last entry of
 * the full list. A tap is reported with its position as type "1" for the row and "2" for the
 * consult text.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.Commuhome_Bean;
import com.draravex.o2o.utils.CircleTransform;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 社区首页专家
 */
public class ExpertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 传递参数
    Context context;
    // 适配类型
    List<Commuhome_Bean.Commuhome_expert_Bean> experts;
    /**
     * Must be set before any tap, because both click handlers call it without a null check.
     */
    OnExpertClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder always builds an ExpertViewHolder.
        bindViewHolder((ExpertViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createViewHolder(group, i);
    }

    public ExpertAdapter(Context context, List<Commuhome_Bean.Commuhome_expert_Bean> experts) {
        this.context = context;
        this.experts = experts;
    }

    public ExpertViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        ExpertViewHolder myViewHolder = new ExpertViewHolder(
                LayoutInflater.from(
                        context).inflate(R.layout.adapter_commuhome_expert, null));
        return myViewHolder;
    }

    public void bindViewHolder(ExpertViewHolder myViewHolder, final int i) {

        // CircleTransform crops the avatar to a circle. If the load fails, image_default is shown
        // instead.
        com.bumptech.glide.Glide.with(context).load(experts.get(i).getExpertHeaderImg()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)}).error(R.drawable.image_default).into(myViewHolder.avatar);
        myViewHolder.nameText.setText(experts.get(i).getTrueName());
        myViewHolder.jobText.setText(experts.get(i).getJobTitle());
        // The check compares against the full list, not the shown count. With 3 experts, row 2
        // hides its divider. With 8 experts only six rows show, and row 5 keeps its divider
        // because 8 ≠ 6.
        if(experts.size()==i+1){
            myViewHolder.divider.setVisibility(View.GONE);

        }else{
            // Visibility is set again in both branches so a recycled row that was last does not
            // keep its divider hidden.
            myViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The consult text has its own listener, so Android delivers the tap to it instead of to
        // the row, giving type "2".
        myViewHolder.consultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onItemClick(i,"2");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // A tap anywhere else on the row reports type "1" for the same position.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onItemClick(i,"1");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
            // Caps the rows at six: 9 experts give 6 rows, 4 give 4.
            return experts.size()>6? 6:experts.size();

    }


    class ExpertViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView jobText;
        TextView consultText;
        View divider;

        public ExpertViewHolder(View view) { super(view);

            avatar = (ImageView) view.findViewById(R.id.iv_pic);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            jobText = (TextView) view.findViewById(R.id.tv_work);
            consultText= (TextView) view.findViewById(R.id.tv_ques);
            divider = (View) view.findViewById(R.id.view_gang);
        }
    }

    public interface OnExpertClickListener{
        void onItemClick(int position, String type);
    }

    public void setOnItemClickListener(OnExpertClickListener onItemClickListen) {
        this.listener = onItemClickListen;
    }
}
