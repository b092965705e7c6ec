/*
 * Shows goods items in a multi-type RecyclerView list on the same item_text row the ask and post
 * providers use. Binding fills in the image and title, an optional promotions label and a
 * currency-prefixed price. It then sets a tap handler that opens GoodsDetailActivity with the
 * item's shop URL. Unlike those other providers, this holder keeps the price field visible.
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

import com.draravex.o2o.modelspecial.GoodsListBean;
import com.draravex.o2o.special.GoodsDetailActivity;
import com.bumptech.glide.Glide;
import com.draravex.o2o.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

public class GoodsListAdapter extends ItemViewProvider {

    // Binds an item of the list to its holder
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts are unchecked, so this provider must be registered only for GoodsListBean
        // items; any other type throws ClassCastException here.
        bindGoodsItem((GoodsViewHolder) holder, (GoodsListBean) item);
    }

    // Creates the holder for an item of the list
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createGoodsHolder(inflater, parent);
    }

    @NonNull
    protected GoodsViewHolder createGoodsHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is inflated without attaching; the RecyclerView adds it itself.
        View root = inflater.inflate(R.layout.item_text, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(root);
        return holder;
    }

    protected void bindGoodsItem(@NonNull final GoodsViewHolder holder, @NonNull final GoodsListBean goodsListBean) {
        Glide.with(holder.cover.getContext()).load(goodsListBean.getItem_image())
                .error(R.drawable.moren_shequ)
                .into(holder.cover);
        holder.nameView.setText(goodsListBean.getTitle());

        // equals is called on the value, so getPromotions must not return null. Only an exactly
        // empty string hides the label.
        String promotions = goodsListBean.getPromotions();
        if (promotions.equals("")){
            holder.promotionsView.setVisibility(View.GONE);
        }else {
            holder.promotionsView.setText(promotions);
            // VISIBLE is set explicitly because a recycled row may have been hidden by an earlier
            // item that had no promotions.
            holder.promotionsView.setVisibility(View.VISIBLE);
        }

        // The yen sign is prefixed to whatever DateUtils.formatPrice returns for the raw price.
        holder.priceView.setText("¥" + DateUtils.formatPrice(goodsListBean.getPrice()));
        // A fresh listener per bind keeps a recycled row tied to its current item's URL.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(holder.itemLayout.getContext(), GoodsDetailActivity.class);
                // The detail screen receives only the shop URL, under the key "shop_url".
                intent.putExtra("shop_url", goodsListBean.getShop_url());
                holder.itemLayout.getContext().startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private ImageView cover;
        @NonNull
        private final TextView nameView;

        private final TextView priceView;

        private final TextView promotionsView;

        private final LinearLayout itemLayout;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_goods);
            nameView = (TextView) itemView.findViewById(R.id.tv_good_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_good_price);
            promotionsView = (TextView) itemView.findViewById(R.id.tv_promotions);
            // Visibility is set explicitly rather than left to the item_text layout, which the ask
            // and post holders also use with this view hidden.
            priceView.setVisibility(View.VISIBLE);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_goods);
        }
    }
}
