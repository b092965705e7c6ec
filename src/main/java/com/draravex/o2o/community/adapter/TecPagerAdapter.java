/*
 * Pages a group's second-level channels into grids of up to six. The constructor splits the list
 * into pageCount slices, and each instantiated page shows one slice in a GridView through a
 * TecGridAdapter. Tapping a cell opens the technique list screen with that channel's name and id.
 * The page view itself serves as the key object that is added to and removed from the container.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.draravex.o2o.community.knowledge.TecListActivity;
import com.draravex.o2o.modelvip.CommutecTotalBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

public class TecPagerAdapter extends PagerAdapter {
	int pageCount;
	Context context;
	List<CommutecTotalBean.CommutecSecondBean> secondItems;

	/**
	 * Filled once in the constructor; entry i holds the channels of page i.
	 */
	List<List<CommutecTotalBean.CommutecSecondBean>> pages = new ArrayList<>();
	
	public TecPagerAdapter(List<CommutecTotalBean.CommutecSecondBean> secondItems,Context context,int pageCount) {
		this.pageCount = pageCount;
		this.secondItems = secondItems;
		this.context = context;
		// split the items into pages of six
		for (int i = 0; i < pageCount; i++) {
			List<CommutecTotalBean.CommutecSecondBean> list_item = new ArrayList<CommutecTotalBean.CommutecSecondBean>();
			// With one page the whole list is copied in, so more than six channels all appear on
			// that single page.
			if (pageCount == 1) {
				list_item.addAll(secondItems);
			}else{
				// Pages before the last take exactly six items, so page 1 of 3 covers indices 6 to
				// 11. These slices are subList views over the original list, not copies, and
				// subList throws IndexOutOfBoundsException when the page count asks for more items
				// than the list holds.
				if ((i+1) != pageCount) {
					list_item = (List<CommutecTotalBean.CommutecSecondBean>) secondItems.subList(i * 6, (i + 1) * 6);
				}else {
					// The last page takes everything from i*6 to the end; 14 channels over 3 pages
					// gives it indices 12 and 13.
					list_item = secondItems.subList(i * 6, secondItems.size());
				}
			}
			pages.add(list_item);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.vp_commu_techome, null);
		GridView gv_item = (GridView) view.findViewById(R.id.gv_item);
		
		TecGridAdapter adapter = new TecGridAdapter(context, pages.get(position));
		gv_item.setAdapter(adapter);
		
		container.addView(view);
		
		gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, itemPosition, this);
				Log.i("TEST", "position-=->"+itemPosition);
				Intent intent = new Intent(context,TecListActivity.class);
				// position is the captured page index, so the tapped cell is looked up in that
				// page's slice.
				intent.putExtra("title", pages.get(position).get(itemPosition).getChannelName());
				intent.putExtra("chanid", pages.get(position).get(itemPosition).getChannelId());
				context.startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		
		// An empty channel list still reports one page; otherwise the count is the number of
		// slices built in the constructor.
		return secondItems.size() == 0?1:pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so a view matches its key object by
		// identity.
		return arg0 == arg1;
	}
}
