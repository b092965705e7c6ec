/*
 * Lets GroupRowAdapter draw the category reply. The base class gets the top-category list, and the
 * three overrides give it each group's heading, that group's children and each child's label. A
 * tap on a child comes back through onChildClick and is passed on, by name only, to the listener.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;

import com.draravex.o2o.modelvip.MallGoodFenleiBean;

import java.util.List;

/**
 * Category picker: one row per top category with its second-level categories below it. Tapping
 * a second-level category reports its name, which is the title of its tab.
 */
public class MallGoodsCategoryAdapter extends GroupRowAdapter<MallGoodFenleiBean.MallCategoryBean, MallGoodFenleiBean.MallCategorySecondBean> {
    /**
     * Null until setListener is called; taps made before then are dropped without error.
     */
    OnCategoryClickListener listener;

    public MallGoodsCategoryAdapter(Context context, List<MallGoodFenleiBean.MallCategoryBean> list) {
        super(context, list);
    }

    @Override
    protected String title(MallGoodFenleiBean.MallCategoryBean item) {
        return item.getTop_cat_name();
    }

    @Override
    protected List<MallGoodFenleiBean.MallCategorySecondBean> children(MallGoodFenleiBean.MallCategoryBean item) {
        return item.getSecond_cat();
    }

    @Override
    protected String name(MallGoodFenleiBean.MallCategorySecondBean second) {
        return second.getCat_name();
    }

    @Override
    protected void onChildClick(MallGoodFenleiBean.MallCategorySecondBean second) {
        if (listener != null) {
            // Only the second-level name goes out, never its id, so two children with the same
            // name look identical to the listener.
            listener.onCategorySelected(second.getCat_name());
        }
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(String tag);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }
}
