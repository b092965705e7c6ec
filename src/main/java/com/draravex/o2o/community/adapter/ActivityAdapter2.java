/*
 * Binds a list of activity beans to recycled list rows. Each row shows a Glide-loaded photo, a
 * type badge, the title, the abstract, the date range and the click count. A view holder stored as
 * the row's tag caches the child views, so the lookups run only when a row is first inflated.
 * Tapping a row opens a vote screen for type 1 or a sign-up screen for type 2, passing the type
 * and the activity id as string extras. Other types open nothing.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.modelvip.ActivityBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class ActivityAdapter2 extends BaseAdapter{

	public Context context;
	private LayoutInflater inflater;
	/**
	 * The list is stored, not copied, so each getCount and getView call reads whatever it holds at
	 * that moment; after it changes, the list view needs notifyDataSetChanged.
	 */
	private List<ActivityBean> activities;
	public ActivityAdapter2(Context context,List<ActivityBean> activities){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.activities = activities;
	}
	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int i) {
		return activities.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is just the position, so ids do not stay with an item when the list is
		// reordered.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		ActivityViewHolder holder;

		// A null view means no recycled row is available, so one is inflated and its child views
		// are cached in a holder set as its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
			holder = new ActivityViewHolder();
			holder.actImage = (ImageView) view.findViewById(R.id.img_activity);
			holder.typeIcon = (ImageView) view.findViewById(R.id.img_type);
			holder.actTitle = (TextView) view.findViewById(R.id.txt_activity_title);
			holder.actAbstract = (TextView) view.findViewById(R.id.txt_actAbstract);
			holder.actTime = (TextView) view.findViewById(R.id.txt_activity_time);
			holder.actNums = (TextView) view.findViewById(R.id.txt_activity_nums);
			holder.actLayout = (RelativeLayout) view.findViewById(R.id.lay_activity);
			
			view.setTag(holder);
		} else {
			holder = (ActivityViewHolder) view.getTag();
		}
		String photo = activities.get(i).getPhotoPath();
		
		com.bumptech.glide.Glide.with(context).load(photo).error(R.drawable.moren_fang).into(holder.actImage);
		
		// Declared final so the click listener created below can capture it.
		final int type = activities.get(i).getActType();
		
		// For any other type the badge background is not set here, so a recycled row keeps
		// whatever badge it last showed.
		if (type == 1) {
			holder.typeIcon.setBackgroundResource(R.drawable.mark_vote);
		}else if (type == 2) {
			holder.typeIcon.setBackgroundResource(R.drawable.mark_apply);
		}else if (type == 3) {
			holder.typeIcon.setBackgroundResource(R.drawable.mark_try);
		}
		
		holder.actTitle.setText(activities.get(i).getActTitle());
		holder.actAbstract.setText(activities.get(i).getActAbstract());
	
		String beginDate = activities.get(i).getBeginDate();
		String endDate = activities.get(i).getEndDate();
		
		// The two dates are joined with a single hyphen and no spaces; string concatenation turns
		// a null date into the text null.
		holder.actTime.setText(beginDate + "-" + endDate);
		holder.actNums.setText(activities.get(i).getClickRate()+"浏览");
		
		// Each bind sets a new listener that replaces the one from the row's previous position, so
		// the captured i and type always belong to the row currently shown.
		holder.actLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Log.i("TEST","活动类型======"+type);
				// Both screens get the same two extras, and both are strings, so the receiving
				// screens must read them as strings.
				if (type == 1) {
					Intent intent = new Intent(context,VoteVipActivity2.class);
					intent.putExtra("postType", String.valueOf(type));
					intent.putExtra("postId", String.valueOf(activities.get(i).getActId()));
					context.startActivity(intent);
				}else if (type == 2) {
					Intent intent = new Intent(context,SignUpVipActivity.class);
					intent.putExtra("postType", String.valueOf(type));
					intent.putExtra("postId", String.valueOf(activities.get(i).getActId()));
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return view;
	}

	/**
	 * Caches the row's child views between binds; it lives as the row view's tag.
	 */
	class ActivityViewHolder {
		ImageView actImage;
		ImageView typeIcon;
		TextView actTitle;
		TextView actAbstract;
		TextView actTime;
		TextView actNums;
		RelativeLayout actLayout;
	}
}
