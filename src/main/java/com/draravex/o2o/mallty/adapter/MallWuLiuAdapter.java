/*
 * Lists delivery options as single-text rows labelled by name, with a picked style drawn from each
 * bean's tag. Several options may carry "2" at once.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draravex.o2o.modelvip.MallWuLiuBean;

import java.util.List;

/**
 * Delivery options of the goods filter; tag "2" marks a picked option.
 */
public class MallWuLiuAdapter extends TextRowAdapter<MallWuLiuBean> {

    public MallWuLiuAdapter(Context context, List<MallWuLiuBean> list) {
        super(context, list);
    }

    @Override
    protected String text(MallWuLiuBean item) {
        return item.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Restyles every bound row, so a tag flipped from "2" to anything else clears after the
        // next notify.
        return mark(super.getView(position, convertView, parent), "2".equals(items.get(position).getTag()));
    }
}
