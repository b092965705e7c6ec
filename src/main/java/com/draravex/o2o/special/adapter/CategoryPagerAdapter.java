package com.draravex.o2o.special.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.aj;

import com.draravex.o2o.special.SpecialFragment;

import java.util.List;

/**
 * 专题目录fragment适配器
 */
public class CategoryPagerAdapter extends aj {

    private List<String> titles;
    private List<String> categoryIds;

    /**
     * Both lists are kept by reference and matched by index. catIds needs at least titles.size()
     * entries, or a page throws IndexOutOfBoundsException.
     */
    public CategoryPagerAdapter(FragmentManager fm, List<String> titles,List<String> catIds) {
        super(fm);
        this.titles = titles;
        this.categoryIds = catIds;
    }

    @Override
    public Fragment a(int position) {

        return SpecialFragment.newInstance(position,categoryIds.get(position));
    }

    @Override
    public int b() {
        // The page count follows titles, not categoryIds.
        return titles.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
