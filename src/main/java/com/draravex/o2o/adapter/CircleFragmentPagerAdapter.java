/*
 * Serves a fixed list of fragments to a ViewPager and takes each tab title by position from the
 * tab_circle string array. The FragmentPagerAdapter base calls getItem only when the
 * FragmentManager does not already hold that page's fragment, and each of those calls is logged.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lidroid.xutils.util.LogUtils;
import com.tongmenghui.o2o.R;

import java.util.List;

public class CircleFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private Context context;

	public CircleFragmentPagerAdapter(Context context, List<Fragment> fragments,
			FragmentManager fm) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		LogUtils.d("fragmentPagerAdapter load position = " + arg0);
		return fragments.get(arg0);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are read from resources on every call, so the array needs at least as many
		// entries as there are fragments.
		String[] titles = context.getResources().getStringArray(
				R.array.tab_circle);
		return titles[position];
	}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
