package com.draravex.o2o.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.aj;
import android.view.ViewGroup;

import java.util.List;

/**
 * 按活动状态分页的ViewPager填充
 */
public class TabPagerAdapter extends aj {

    private List<Fragment> fragments;
    /**
     * There are only three titles, so c throws for position 3 or higher. The fragments list must
     * hold at most three items.
     */
    private final String[] titles = {"进行中", "即将开始","已结束"};

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Only delegates to super.
        super.a(container, position, object);
    }


}
