/*
 * Fills the promotion grid with one single-text cell per MallPromotionBean, taking each cell's
 * label from promotion_name.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;

import com.draravex.o2o.modelvip.MallGoodFenleiBean;

import java.util.List;

/**
 * Promotion grid of the category picker: one cell per promotion, showing its name.
 */
public class PromotionAdapter extends TextRowAdapter<MallGoodFenleiBean.MallPromotionBean> {

    public PromotionAdapter(Context context, List<MallGoodFenleiBean.MallPromotionBean> list) {
        super(context, list);
    }

    @Override
    protected String text(MallGoodFenleiBean.MallPromotionBean item) {
        // No selection styling here; unlike the tag-based adapters, every cell draws the same way.
        return item.getPromotion_name();
    }
}
