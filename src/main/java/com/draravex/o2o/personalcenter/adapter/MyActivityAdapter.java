/*
 * Adapts MyActivityBean records to ListView rows showing an image loaded with Glide, a type badge,
 * a status text, the title, the abstract and a begin-end date range. The view-holder pattern
 * caches each row's child views in the view tag, so a recycled row skips the findViewById lookups.
 * actType selects the badge, the status text and the screen that opens on tap: 1 opens the vote
 * screen, 2 opens the sign-up screen, and 3 only sets a badge.
 */
package com.draravex.o2o.personalcenter.adapter;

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
import com.draravex.o2o.modelvip.MyActivityBean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class MyActivityAdapter extends BaseAdapter{
	public Context context;
	private List<MyActivityBean> items;
	private LayoutInflater inflater;

	public MyActivityAdapter(Context context, List<MyActivityBean> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a newly inflated row gets a holder; a recycled convertView brings its holder back
		// through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
			viewHolder = new ViewHolder();
			viewHolder.activityImage = (ImageView)convertView.findViewById(R.id.img_activity);
			viewHolder.typeImage =(ImageView)convertView.findViewById(R.id.img_type);
			viewHolder.titleText = (TextView)convertView.findViewById(R.id.txt_activity_title);
			viewHolder.abstractText = (TextView)convertView.findViewById(R.id.txt_actAbstract);
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.txt_activity_time);
			viewHolder.numsText = (TextView)convertView.findViewById(R.id.txt_activity_nums);
			viewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.lay_activity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String isPass = items.get(position).getIsPass();
		String photo = items.get(position).getPhotoPath();
		// Shows the moren_fang drawable when the photo fails to load.
		Glide.with(context).load(photo).error(R.drawable.moren_fang).into(viewHolder.activityImage);
		final int type = items.get(position).getActType();
		// Cleared first because a recycled row may still hold the previous item's status; it stays
		// blank for type 3 and for an isPass outside 0, 1 and 2.
		viewHolder.numsText.setText("");
		if (type==1) {
			viewHolder.typeImage.setBackgroundResource(R.drawable.mark_vote);
			viewHolder.numsText.setText("已投票");
		}else if(type==2){
			viewHolder.typeImage.setBackgroundResource(R.drawable.mark_apply);
			// isPass is compared as a string: "0" is under review, "1" accepted and "2" rejected.
			if (isPass.equals("0")) {
				viewHolder.numsText.setText("报名审核中");
			}else if (isPass.equals("1")) {
				viewHolder.numsText.setText("报名成功");
			}else if (isPass.equals("2")) {
				viewHolder.numsText.setText("未通过");
			}
		}else if(type==3){
			viewHolder.typeImage.setBackgroundResource(R.drawable.mark_try);
		}
		viewHolder.titleText.setText(items.get(position).getActTitle());
		viewHolder.abstractText.setText(items.get(position).getActAbstract());
		String beginDate = items.get(position).getBeginDate();
		String endDate = items.get(position).getEndDate();
		// The two dates are joined with a hyphen exactly as they come from the bean.
		viewHolder.timeText.setText(beginDate+"-"+endDate);
		// Every bind replaces the click listener on a reused row, so the tap acts on the position
		// and type captured here.
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Log.i("TEST", "活动类型======"+type);
				// Both screens receive postType and postId as strings; a type 3 tap opens nothing.
				if (type==1) {
					Intent intent=new Intent(context, VoteVipActivity2.class);
					intent.putExtra("postType", String.valueOf(type));
					intent.putExtra("postId", String.valueOf(items.get(position).getActId()));
					context.startActivity(intent);
				} else if (type==2) {
					Intent intent=new Intent(context, SignUpVipActivity.class);
					intent.putExtra("postType", String.valueOf(type));
					intent.putExtra("postId", String.valueOf(items.get(position).getActId()));
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's child views so getView can reuse them.
	 */
	class ViewHolder{
		ImageView activityImage;
		ImageView typeImage;
		TextView titleText;
		TextView abstractText;
		TextView timeText;
		TextView numsText;
		RelativeLayout layout;
	}
}
