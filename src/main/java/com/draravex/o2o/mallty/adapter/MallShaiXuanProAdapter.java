/*
 * Lists one filter attribute's possible values through TextRowAdapter's single-text row, reading
 * each cell's text from prop_value.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;

import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;

import java.util.List;

/**
 * Values of one filter attribute, one grid cell each.
 */
public class MallShaiXuanProAdapter extends TextRowAdapter<MallGoodsShaiXuanBean.nature_prop> {

    public MallShaiXuanProAdapter(Context context, List<MallGoodsShaiXuanBean.nature_prop> list) {
        super(context, list);
    }

    @Override
    protected String text(MallGoodsShaiXuanBean.nature_prop item) {
        // The text is shown as given; a null value is passed straight to setText.
        return item.getProp_value();
    }
}
