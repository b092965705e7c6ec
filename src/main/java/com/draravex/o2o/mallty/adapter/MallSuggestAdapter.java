/*
 * Lists feedback types as single-text rows and then restyles each one as picked or not. Selection
 * lives only in each bean's tag, so the host changes the tag and notifies.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draravex.o2o.modelvip.MallGoodsSuggestBean.MallGoodsSuggestTypeBean;

import java.util.List;

/**
 * Feedback types of the suggestion screen; tag "2" marks the chosen type.
 */
public class MallSuggestAdapter extends TextRowAdapter<MallGoodsSuggestTypeBean> {

    public MallSuggestAdapter(Context context, List<MallGoodsSuggestTypeBean> list) {
        super(context, list);
    }

    @Override
    protected String text(MallGoodsSuggestTypeBean item) {
        return item.getFeedback_type();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any tag other than "2", null included, draws unpicked. Both states are set on every
        // bind, so recycled rows never keep an old highlight.
        return mark(super.getView(position, convertView, parent), "2".equals(items.get(position).getTag()));
    }
}
