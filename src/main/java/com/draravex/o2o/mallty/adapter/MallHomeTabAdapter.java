/*
 * Draws one text cell per MallGoodFenleiZiBean and colours it by its isChoose flag. A tap hands
 * the tab's cat_id and bound position to the listener. The adapter never changes isChoose itself,
 * so the host must update the flags and notify before the highlight moves.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.modelvip.MallGoodFenleiZiBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Horizontal tab strip of the mall category screen; isChoose "1" marks the selected tab.
 */
public class MallHomeTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference, so changes the caller makes to this list show after a notify call.
     */
    List<MallGoodFenleiZiBean> tabs;
    OnTabClickListener listener;

    public MallHomeTabAdapter(Context context, List<MallGoodFenleiZiBean> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mall_text, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        TextView titleText = ((TabViewHolder) holder).titleText;
        MallGoodFenleiZiBean tab = tabs.get(i);
        titleText.setText(tab.getTitle());
        // Any isChoose other than exactly "1" draws black, null included, because "1".equals(null)
        // is false.
        titleText.setTextColor(context.getResources().getColor("1".equals(tab.getIsChoose()) ? R.color.red_tootal : R.color.black_total));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for the tracing engine and must
                // stay paired around the listener call.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // The tab is looked up again at click time using the index bound here, so the
                    // id comes from whatever sits at that index when the tap happens.
                    listener.onTabSelected(tabs.get(i).getCat_id(), i);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public TabViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    public interface OnTabClickListener {
        /**
         * id is the tab's cat_id and position is its adapter index, which the host can use to
         * reset isChoose across the list.
         */
        void onTabSelected(String id, int position);
    }

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
