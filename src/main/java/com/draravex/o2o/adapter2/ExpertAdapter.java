/*
 * Feeds a RecyclerView from ExpertBean items, inflating adapter_expert for each cell. Binding
 * shows one of two layouts. Items tagged "1" get the normal layout with an avatar, name, job
 * title, a coloured field label and a question button; other items show only the more layout. Taps
 * are reported through OnExpertClickListener as a type string plus the position captured at bind
 * time: "1" for the whole cell and "2" for the question button.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.modelvip.ExpertBean;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<ExpertBean> experts;

    public interface OnExpertClickListener{
        public void onItemClick(String type,int position);
    }

    OnExpertClickListener listener;

    public void setOnItemClickListener(OnExpertClickListener onItemClickListen) {
        listener = onItemClickListen;
    }

    public ExpertAdapter(Context context, List<ExpertBean> experts) {
        this.context = context;
        this.experts = experts;
    }

    // 适配器回调，转交给下面带具体类型的方法
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ExpertViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    public ExpertViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ExpertViewHolder myViewHolder = new ExpertViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_expert, null));
        return myViewHolder;
    }

    public void bindViewHolder( ExpertViewHolder myViewHolder, final int i) {

        // Both layouts get their visibility set in each branch, because the holder may last have
        // shown the other kind of item.
        if (experts.get(i).getIsTag().equals("1")) {
            myViewHolder.moreLayout.setVisibility(View.GONE);
            myViewHolder.normalLayout.setVisibility(View.VISIBLE);

            // The avatar goes through CircleTransform before display, and moren_shequ is shown if
            // loading fails.
            Glide.with(context).load(experts.get(i).getExpertHeaderImg()).error(R.drawable.moren_shequ)
                    .transform(new BitmapTransformation[]{new CircleTransform(context)}).into(myViewHolder.avatar);
            myViewHolder.name.setText(experts.get(i).getTrueName());
            myViewHolder.jobTitle.setText(experts.get(i).getJobTitle());

            myViewHolder.goodAt.setText("擅长领域：" + experts.get(i).getExpertField());

            //改变前缀文字的字体颜色
            SpannableStringBuilder style = new SpannableStringBuilder(myViewHolder.goodAt.getText().toString());
            // The span covers characters 0 to 5, exactly the five-character prefix "擅长领域：", so
            // only the label takes the black_total colour and the field text keeps the view's own
            // colour. If the prefix text changes, the end index must change with it.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black_total));
            style.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myViewHolder.goodAt.setText(style);

            myViewHolder.questionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    listener.onItemClick("2", i);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        } else {
            myViewHolder.moreLayout.setVisibility(View.VISIBLE);
            myViewHolder.normalLayout.setVisibility(View.GONE);
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The position sent is i as captured at bind time, not read from the holder at tap
                // time as the community activity adapter does.
                listener.onItemClick("1", i);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return experts.size();
    }

    /**
     * Looks up the cell's views once, when the holder is created, so binding only sets their
     * content; jobTitle comes from tv_farm.
     */
    class ExpertViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView jobTitle;
        TextView goodAt;
        TextView questionButton;

        LinearLayout moreLayout;
        LinearLayout normalLayout;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_pic);
            name = itemView.findViewById(R.id.tv_name);
            jobTitle = itemView.findViewById(R.id.tv_farm);
            goodAt = itemView.findViewById(R.id.tv_good_at);
            questionButton = itemView.findViewById(R.id.tv_ques);

            moreLayout = itemView.findViewById(R.id.ll_more);
            normalLayout = itemView.findViewById(R.id.ll_normal);

        }
    }
}
