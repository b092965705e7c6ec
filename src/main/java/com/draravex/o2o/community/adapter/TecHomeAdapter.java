/*
 * Builds one row per top-level group of technique data: a title, a nested list of the group's
 * posts, and a ViewPager of second-level channels with dot indicators. Each bind creates a fresh
 * TecItemAdapter for the posts. It also creates a TecPagerAdapter that splits the channels using
 * the group's page count. Tapping a post opens the knowledge screen with the post id. Paging
 * updates the dots through PointerPageListener, which holds the dot views created in the same
 * bind.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.community.knowledge.KnowledgeVipActivity;
import com.draravex.o2o.modelvip.CommutecTotalBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class TecHomeAdapter extends BaseAdapter{

	Context context;
	List<CommutecTotalBean.CommutecResultMapBean> techs;
	
	public TecHomeAdapter(Context context,List<CommutecTotalBean.CommutecResultMapBean> techs) {
		this.techs = techs;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return techs.size();
	}

	@Override
	public Object getItem(int position) {
		return techs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_commu_techome, null);
		}
				
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(techs.get(position).getParentName());
		
		final LinearLayout ll_pointers = (LinearLayout) convertView.findViewById(R.id.ll_pointers);
		// The dots are cleared first because a recycled row still holds the previous group's dots,
		// which would otherwise pile up.
		ll_pointers.removeAllViews();
		
		TecItemAdapter adapter_tec_item = new TecItemAdapter(context, techs.get(position).getPostList());
		ListView lv_more = (ListView) convertView.findViewById(R.id.lv_more);
		lv_more.setAdapter(adapter_tec_item);
		
		// The click handler reads from the same post list that backs the nested adapter, so the
		// clicked index maps to the right post.
		final List<CommutecTotalBean.CommutecPostBean> aboutRead = techs.get(position).getPostList();
		lv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position1, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position1, this);
				String postId = aboutRead.get(position1).getPostId();
				Intent intent = new Intent(context,KnowledgeVipActivity.class);
				intent.putExtra("postId", postId);
				context.startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		ViewPager viewpage = (ViewPager) convertView.findViewById(R.id.viewpage);
		// TecPagerAdapter slices the channels six per page using the page count read from the
		// group bean, so that count and the channel list must agree.
		TecPagerAdapter adapter_viewpager = new TecPagerAdapter(techs.get(position).getSecondList(),context,techs.get(position).getPage());
		viewpage.setAdapter(adapter_viewpager);
		
		// Each dot is 16 by 16 with a 10 left margin; LayoutParams takes these as raw pixels, not
		// density-scaled units.
		LinearLayout.LayoutParams params4point = new LinearLayout.LayoutParams(16, 16);
		params4point.setMargins(10, 0, 0, 0);
		
		// One dot per page; with a page count of 3 the array holds three views, and the first
		// starts as selected.
		final ImageView[] pointers = new ImageView[techs.get(position).getPage()];
		if (techs.get(position).getPage() == 1) {
			// INVISIBLE hides the single-page dots but keeps their space in the layout, unlike
			// GONE.
			ll_pointers.setVisibility(View.INVISIBLE);
		}else {
			ll_pointers.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < techs.get(position).getPage(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(params4point);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.viewpager_pointer_selected_red);
			}else {
				imageView.setBackgroundResource(R.drawable.viewpager_pointer_unselect_red);
			}

			pointers[i] = imageView;
			ll_pointers.addView(pointers[i]);
		}
		// Set on each bind so the listener refers to this bind's dots rather than a previous
		// group's.
		viewpage.setOnPageChangeListener(new PointerPageListener(pointers));
		
		return convertView;
	}

	/**
	 * Listener for viewpager changing
	 * 
	 */
	class PointerPageListener implements ViewPager.OnPageChangeListener {
		ImageView[] pointers;

		public PointerPageListener(ImageView[] pointers) {
			this.pointers = pointers;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// Only the dot at the selected index gets the selected drawable; for position 2 of
			// three dots, dots 0 and 1 become unselected and dot 2 selected.
			for (int i = 0; i < pointers.length; i++) {
				if (i == position) {
					pointers[i].setBackgroundResource(R.drawable.viewpager_pointer_selected_red);
				} else {
					pointers[i].setBackgroundResource(R.drawable.viewpager_pointer_unselect_red);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
}
