/*
 * Hands a ViewPager the fragments from a caller-owned list, one page per entry in list order, with
 * the page count following the list size.
 */
package com.draravex.o2o.personalcenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment页面切换控件所用的适配器
 *
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	List<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
