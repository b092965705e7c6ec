/*
 * Shows community adverts as ViewPager pages, one image per advert, and opens a screen chosen by
 * the advert's post type when the image is tapped. The pager calls getCount for the number of
 * pages, instantiateItem to build and attach each page, and destroyItem to detach it. The page
 * view itself serves as the page key, which is why isViewFromObject compares by identity. Each
 * click handler reads the advert list at tap time by the position captured when its page was
 * built.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draravex.o2o.community.InterCommuActivity;
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.modelvip.Commuhome_Bean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 活动的适配器
 * 
 *
 */

public class CommuAdPagerAdapter extends PagerAdapter{
	
	Context context;
	List<Commuhome_Bean.Commuhome_advert_Bean> adList;
	
	public CommuAdPagerAdapter(Context context, List<Commuhome_Bean.Commuhome_advert_Bean> list) {
		this.adList = list;
		this.context = context;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// This works because instantiateItem returns the inflated view itself as the key.
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		// An empty list still yields one page, so the pager always has something to show. That
		// page stays blank: 0 adverts give 1 page, 3 adverts give 3.
		return adList.size()==0 ? 1 : adList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// The view is inflated without a parent and then added to the container by hand, which is
		// what PagerAdapter expects instantiateItem to do before it returns the key.
		View view = LayoutInflater.from(context).inflate(R.layout.pageradapter_vip_ommunit_ad, null);

		ImageView iv_pic = (ImageView)view.findViewById(R.id.iv_pic);

		container.addView(view);

		// Skipped for the single placeholder page of an empty list, so that page gets neither an
		// image nor a click handler, and get(position) is never called on the empty list.
		if (adList.size() > 0) {
			
			com.bumptech.glide.Glide.with(context).load(adList.get(position).getAdvImg()).error(R.drawable.image_default).into(iv_pic);
			
			iv_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					
					// Compares the post type string. A type other than "0", "1", "2" or "3" starts
					// nothing, and only the trace exit runs.
					if (adList.get(position).getPostType().equals("0")) {//普通的帖子
						
						Intent intent = new Intent(context, PostVipDetailActivity.class);
						intent.putExtra("postType", 0);
						// The activity id goes through Long.valueOf, so this postId extra arrives
						// as a Long. postType is put as an int here.
						intent.putExtra("postId", Long.valueOf(adList.get(position).getActivityId()));//0 普通类型
						
						context.startActivity(intent);
						
						
					}else if (adList.get(position).getPostType().equals("2")) {
						
						Intent intent = new Intent(context, VoteVipActivity2.class);
						// Here postType is put as a String and postId as the raw activity id, so
						// the receiving screen must read these extras with the matching types.
						intent.putExtra("postType", "2");
						intent.putExtra("postId", adList.get(position).getActivityId());//投票
						context.startActivity(intent);
						
						
					}else if (adList.get(position).getPostType().equals("3")) {
						
						Intent intent = new Intent(context, SignUpVipActivity.class);
						intent.putExtra("postId", adList.get(position).getActivityId());//报名
						context.startActivity(intent);
						
						
						
					}else if (adList.get(position).getPostType().equals("1")) {//webview
						
						Intent intent = new Intent(context, InterCommuActivity.class);
						// This branch passes the advert's URL and title instead of an id.
						intent.putExtra("postUrl", adList.get(position).getPostUrl());
						intent.putExtra("advTitle", adList.get(position).getAdvTitle());
						context.startActivity(intent);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added and returned for this page.
		container.removeView((View)object);
	}
}
