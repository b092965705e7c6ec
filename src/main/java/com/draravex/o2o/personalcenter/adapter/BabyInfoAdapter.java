/*
 * Adapts a list of BabyInfo records to RecyclerView rows that show a nickname, a gender label and
 * a formatted birthday, and reports row taps to a listener by position. The framework callbacks
 * delegate to createBabyViewHolder and bindViewHolder, which work with the concrete BabyViewHolder
 * type.
 */
package com.draravex.o2o.personalcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.modelvip.BabyInfo;
import com.draravex.o2o.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class BabyInfoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BabyInfo> babies;
    /**
     * A blank value selects the first birthday branch; any other value is overwritten with the
     * row's birth string on the first bind, so it stays non-blank from then on.
     */
    String currentDate;

    public BabyInfoAdapter(Context context, List<BabyInfo> babies, String currentDate) {
        this.context = context;
        this.babies = babies;
        this.currentDate = currentDate;
    }

    public class BabyViewHolder extends RecyclerView.ViewHolder {
        TextView sexText, birthText;
        public TextView babyName;

        public BabyViewHolder(View itemView) {
            super(itemView);
            babyName = (TextView) itemView.findViewById(R.id.txt_baby_name);
            sexText = (TextView) itemView.findViewById(R.id.txt_sex);
            birthText = (TextView) itemView.findViewById(R.id.txt_birthday);
        }
    }

    public BabyViewHolder createBabyViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the row is not attached and gets no layout parameters
        // from the RecyclerView.
        BabyViewHolder holder = new BabyViewHolder(LayoutInflater.from(context).inflate(
                R.layout.adapter_person_info_list, null));
        return holder;
    }

    public void bindViewHolder(BabyViewHolder holder, final int position) {
        // A new listener is set on every bind and reports the position captured at that bind;
        // setOnItemClickListener must be called before the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onItemClick(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.babyName.setText(babies.get(position).getNickname());
        String sex = babies.get(position).getGender();
        // Only "princess" and "prince" set the label; any other value leaves whatever text a
        // recycled holder already showed.
        if (sex.equals("princess")) {
            holder.sexText.setText("小公主");
        } else if (sex.equals("prince")) {
            holder.sexText.setText("小王子");
        }
        Log.i("TEST", "当前日期====" + currentDate);
        // Both branches format the same row's birth string with "yyyy-MM-dd" through DateUtils;
        // the else branch also stores it in currentDate.
        if (currentDate.equals("")) {
            String ChineseYearAndMonth = DateUtils.formatDate(babies.get(position).getBirth(),
                    "yyyy-MM-dd");
            holder.birthText.setText("生日：" + ChineseYearAndMonth);
        } else {
            currentDate = babies.get(position).getBirth();
            String ChineseYearAndMonth1 = DateUtils.formatDate(currentDate,
                    "yyyy-MM-dd");
            holder.birthText.setText("生日：" + ChineseYearAndMonth1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BabyViewHolder babyViewHolder = createBabyViewHolder(parent, viewType);
        return babyViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates BabyViewHolder instances.
        bindViewHolder((BabyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return babies.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
