/*
 * Supplies the pages of a banner ViewPager, one inflated image page per entry in the banner list.
 * instantiateItem inflates the page, adds it to the container and returns that same View as the
 * page key; isViewFromObject matches it by identity and destroyItem removes it. A click on a
 * page's image starts VideClassDetailActivity with that banner's out URL and post id as extras.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draravex.o2o.community.classroom.VideClassDetailActivity;
import com.draravex.o2o.modelvip.HomePageBannerListBean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
	/**
	 * Held by reference, not copied; getCount reads its live size, so a caller changing the list
	 * must call notifyDataSetChanged for the pager to see it.
	 */
	private List<HomePageBannerListBean> banners;
	private Context context;

	public BannerPagerAdapter(Context context, List<HomePageBannerListBean> banners) {
		this.banners = banners;
		this.context = context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.pageradapter_vip_class_ad, null);
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		// The page is added before its image loads, and returning the View itself is what lets
		// isViewFromObject match it with ==.
		container.addView(view);
		// With an empty list getCount is 0 and no page is requested, so this guard only skips the
		// image and click setup.
		if(banners.size()>0){
			Glide.with(context).load(banners.get(position).getAdvImg())
					.error(R.drawable.downloading).into(iv_pic);
			iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					// position is final and captured per page, so page 2's listener always opens
					// banners.get(2).
					Intent intent=new Intent(context,VideClassDetailActivity.class);
					intent.putExtra("viewUrl",banners.get(position).getAdvOuturl());
					intent.putExtra("postId",banners.get(position).getActivityPostId());
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}
}
