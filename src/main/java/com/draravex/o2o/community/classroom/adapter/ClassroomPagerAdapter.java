/*
 * Builds one ClassroomListFragment per category for a ViewPager, passing the page index and the
 * category id at that index. Pages are counted from titles, so titles and catIds need equal
 * length; FragmentPagerAdapter calls getItem only for a position it holds no fragment for yet.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draravex.o2o.community.classroom.fragment.ClassroomListFragment;

import java.util.List;

public class ClassroomPagerAdapter extends FragmentPagerAdapter {

	private List<String> titles;
	private List<String> catIds;

	public ClassroomPagerAdapter(FragmentManager fm, List<String> titles,
	                             List<String> catIds) {
		super(fm);
		this.titles = titles;
		this.catIds = catIds;
	}

	@Override
	public Fragment getItem(int position) {
		return ClassroomListFragment.newInstance(position, catIds.get(position));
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
