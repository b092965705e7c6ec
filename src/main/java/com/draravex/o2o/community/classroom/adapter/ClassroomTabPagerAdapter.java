/*
 * Serves a fixed list of fragments as pager pages, with titles chosen once in the constructor from
 * the fragment count. More than two fragments give three labels, otherwise two, the last always
 * ending with commentCount; e.g. two fragments and count 5 give the first label and the comment
 * label followed by 5. A new count needs a new adapter.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ClassroomTabPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	private String[] titles;
	private String commentCount;

	public ClassroomTabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String commentCount) {
		super(fm);
		this.fragments = fragments;
		this.commentCount = commentCount;
		if(fragments.size()>2){
			titles = new String[]{"介绍", "目录", "评论" + commentCount};
		}else{
			titles = new String[]{"介绍",  "评论" + commentCount};
		}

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
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
