package com.draravex.o2o.mallty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.aj;

import java.util.List;

/**
 * One page per fragment of the given list, in list order.
 */
public class MallFragmentPagerAdapter extends aj {

    private List<Fragment> fragments;

    public MallFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
