/*
 * Shows the community home menu as RecyclerView cells, each holding an icon and a name. Every cell
 * reports its bound position to the listener registered with setOnItemClickListener. The
 * constructor keeps the caller's list by reference, so the list must stay in step with what the
 * adapter has been notified of.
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 社区主页菜单图标
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 传递参数
    Context context;
    // 适配类型
    List<Commuhome_Bean.Commuhome_menu_Bean> menus;
    /**
     * Must be set before any cell is tapped, because onClick calls it without a null check.
     */
    OnMenuClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder always builds a MenuViewHolder.
        bindViewHolder((MenuViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createViewHolder(group, i);
    }

    public MenuAdapter(Context context, List<Commuhome_Bean.Commuhome_menu_Bean> menus) {
        this.context = context;
        this.menus = menus;
    }

    public MenuViewHolder createViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the root attributes of adapter_commuhome_tab are not measured
        // against the RecyclerView.
        MenuViewHolder myViewHolder = new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_commuhome_tab, null));
        return myViewHolder;
    }

    public void bindViewHolder(MenuViewHolder myViewHolder, final int i) {
        myViewHolder.titleText.setText(menus.get(i).getName());
        // If the icon fails to load, image_default is shown instead.
        com.bumptech.glide.Glide.with(context).load(menus.get(i).getMenuIcon()).error(R.drawable.image_default).into(myViewHolder.icon);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The index is the one captured when this cell was last bound.
                listener.onItemClick(i);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every menu entry is shown; the count has no cap.
        return menus.size();
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleText;

        public MenuViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_pic);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }
    public interface OnMenuClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnMenuClickListener onItemClickListen) {
        this.listener = onItemClickListen;
    }
}
