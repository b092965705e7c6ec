package com.draravex.o2o.community.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.aj;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the topic fragments.
 */
public class TopicPagerAdapter extends aj{
    private List<Fragment> fragments;
    /**
     * Tab titles are matched to fragments by index. A fourth fragment would have no title and
     * would throw in c.
     */
    private final String[] titles = {"最新","精华","本地"};
    public TopicPagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
        super(fm);
        this.fragments = fragmentLists;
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
        // The page count follows the fragment list, not the title array.
        return fragments.size();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }
}
