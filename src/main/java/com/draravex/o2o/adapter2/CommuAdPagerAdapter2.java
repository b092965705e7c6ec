/*
 * Feeds a CommuAdverBean list to CommuAdPagerAdapter, which takes Commuhome_advert_Bean items. The
 * explicit type argument compiles because CommuAdverBean is a subtype of that type.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;

import com.draravex.o2o.modelvip.CommuAdverBean;
import com.draravex.o2o.modelvip.Commuhome_Bean;

import java.util.Collections;
import java.util.List;

/** The advert pager of CommunityFragment: CommuAdPagerAdapter over the list of CommuAdverBean. */
public class CommuAdPagerAdapter2 extends CommuAdPagerAdapter {

	public CommuAdPagerAdapter2(Context context, List<CommuAdverBean> list) {
		// A read-only view, so later changes to the caller's list show in the pager.
		super(context, Collections.<Commuhome_Bean.Commuhome_advert_Bean>unmodifiableList(list));
	}

	/** notifyDataSetChanged under its shortened name. */
	public void c() {
		// Call after changing the list handed in, so the pager reads its pages again.
		notifyDataSetChanged();
	}
}
