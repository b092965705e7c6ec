package com.draravex.o2o.personalcenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.aj;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment页面切换控件上方的导航条适配器
 *
 */

public class MinePagerAdapter extends aj {

	private List<Fragment> fragments;
	/**
	 * Titles pair with fragments by index. c throws for any position past 1, so only the first two
	 * fragments have titles.
	 */
	private final String[] tabTitles = { "我的问题", "我的回答" };

	public MinePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public CharSequence c(int position) {
		return tabTitles[position];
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
		super.a(container, position, object);
	}

}
