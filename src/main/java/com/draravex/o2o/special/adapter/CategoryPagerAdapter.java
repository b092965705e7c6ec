/*
 * Supplies a ViewPager with one SpecialFragment per category tab, pairing titles and category ids
 * by index.
 */
package com.draravex.o2o.special.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draravex.o2o.special.SpecialFragment;

import java.util.List;

/**
 * 专题目录fragment适配器
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<String> categoryIds;

    /**
     * Both lists are indexed by the same position and the page count comes from titles, so
     * categoryIds needs at least as many entries as titles.
     */
    public CategoryPagerAdapter(FragmentManager fm, List<String> titles,List<String> catIds) {
        super(fm);
        this.titles = titles;
        this.categoryIds = catIds;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when no fragment is held for the position yet;
        // later visits reuse that fragment.
        return SpecialFragment.newInstance(position,categoryIds.get(position));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
