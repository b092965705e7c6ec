/*
 * Supplies a ViewPager with a caller-provided list of fragments, one page per fragment. Each tab
 * takes its title from a fixed array at the same index.
 */
package com.draravex.o2o.community.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TopicPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;
    /**
     * Tab titles are matched to fragments by index. A fourth fragment would have no title and
     * would throw in getPageTitle.
     */
    private final String[] titles = {"最新","精华","本地"};
    public TopicPagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
        super(fm);
        this.fragments = fragmentLists;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet, so returning the list entry is enough.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegating keeps the base behaviour, which detaches the fragment rather than removing
        // it.
        super.destroyItem(container, position, object);
    }
}
