/*
 * Binds GroupRowAdapter's hooks to the brand filter data: the initials are the row title, the
 * group's list gives the children, and a child's brand_name is its text.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;

import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;

import java.util.List;

/**
 * Brand picker: one row per initial letter with the brands under it. Tapping a brand reports its
 * id and name.
 */
public class MallBrandGroupAdapter extends GroupRowAdapter<MallGoodsShaiXuanBean.brandBean, MallGoodsShaiXuanBean.brand_ListBean> {
    /**
     * Null until setListener is called; until then, taps on a brand do nothing.
     */
    OnBrandSelectListener listener;

    public MallBrandGroupAdapter(Context context, List<MallGoodsShaiXuanBean.brandBean> list) {
        super(context, list);
    }

    @Override
    protected String title(MallGoodsShaiXuanBean.brandBean item) {
        return item.getInitials();
    }

    @Override
    protected List<MallGoodsShaiXuanBean.brand_ListBean> children(MallGoodsShaiXuanBean.brandBean item) {
        return item.getList();
    }

    @Override
    protected String name(MallGoodsShaiXuanBean.brand_ListBean brand) {
        return brand.getBrand_name();
    }

    @Override
    protected void onChildClick(MallGoodsShaiXuanBean.brand_ListBean brand) {
        if (listener != null) {
            // Both values come from the tapped brand_ListBean, id first, as onBrandSelected(id,
            // name) takes them.
            listener.onBrandSelected(brand.getBrand_id(), brand.getBrand_name());
        }
    }

    public interface OnBrandSelectListener {
        void onBrandSelected(String id, String name);
    }

    public void setListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }
}
