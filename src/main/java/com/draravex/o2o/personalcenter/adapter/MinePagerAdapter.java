package com.draravex.o2o.personalcenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment页面切换控件上方的导航条适配器
 *
 */

public class MinePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	/**
	 * Titles pair with fragments by index. getPageTitle throws for any position past 1, so only the first two
	 * fragments have titles.
	 */
	private final String[] tabTitles = { "我的问题", "我的回答" };

	public MinePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
