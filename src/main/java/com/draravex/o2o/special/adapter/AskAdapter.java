/*
 * Shows ask items in a multi-type RecyclerView list. The create hook inflates the shared item_text
 * row into a holder that hides its price field. The bind step loads the photo and title, then sets
 * a tap handler that opens ExpertPostDetailActivity for that ask's id.
 */
package com.draravex.o2o.special.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewProvider;

import com.draravex.o2o.expert.ExpertPostDetailActivity;
import com.draravex.o2o.modelspecial.AskListBean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

public class AskAdapter extends ItemViewProvider {

    // Binds an item of the list to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts are unchecked, so this provider must be registered only for AskListBean
        // items; any other type throws ClassCastException here.
        bindAskItem((AskViewHolder) holder, (AskListBean) item);
    }

    // Creates the holder for an item of the list
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createAskHolder(inflater, parent);
    }

    @NonNull
    protected AskViewHolder createAskHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself later; the parent is
        // still passed so the row's layout params resolve against it.
        View root = inflater.inflate(R.layout.item_text, parent, false);
        AskViewHolder holder = new AskViewHolder(root);
        return holder;
    }

    protected void bindAskItem(@NonNull final AskViewHolder holder, @NonNull final AskListBean textItem) {
        // If the photo cannot be loaded, Glide shows the moren_shequ drawable in its place.
        Glide.with(holder.cover.getContext()).load(textItem.getAskPhoto())
                .error(R.drawable.moren_shequ)
                .into(holder.cover);
        holder.titleView.setText(textItem.getAskTitle());
        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // item it currently shows rather than an earlier one.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(holder.itemLayout.getContext(), ExpertPostDetailActivity.class);
                // The id travels as a String under "askId", so the receiving activity has to read
                // it with getStringExtra.
                intent.putExtra("askId", String.valueOf(textItem.getAskId()));
                holder.itemLayout.getContext().startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Caches the views of one item_text row so binding does no repeated findViewById lookups.
     */
    static class AskViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private ImageView cover;
        @NonNull
        private final TextView titleView;

        private final TextView priceView;//问答显示不出

        private final LinearLayout itemLayout;

        AskViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_goods);
            titleView = (TextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_good_price);
            priceView.setVisibility(View.GONE);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_goods);
        }
    }
}
