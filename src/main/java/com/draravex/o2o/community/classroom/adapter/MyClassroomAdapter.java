/*
 * Adapts a classroom list to an AdapterView whose rows show a cover, title, presenter name and
 * play count plus a share area. Each getView call sets a fresh listener on the share area that
 * captures that call's position and forwards it to the OnShareClickListener given to
 * setShareClickListener. Item, id and count come straight from the held list.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.modelvip.MyClassRoomListBean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class MyClassroomAdapter extends BaseAdapter {

	private Context context;
	private List<MyClassRoomListBean> classRooms;

	public MyClassroomAdapter(Context context, List<MyClassRoomListBean> classRooms) {
		this.context = context;
		this.classRooms = classRooms;
	}

	@Override
	public int getCount() {
		return classRooms.size();
	}

	@Override
	public Object getItem(int position) {
		return classRooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated with a null parent and reused whenever convertView is non-null; every field
			// is set again below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
		}
		ImageView img_video= (ImageView)convertView.findViewById(R.id.img_video);
		LinearLayout img_share_more= (LinearLayout)convertView.findViewById(R.id.img_share_more);
		TextView txt_activity_title= (TextView)convertView.findViewById(R.id.txt_activity_title);
		TextView txt_speaker= (TextView)convertView.findViewById(R.id.txt_speaker);
		TextView txt_activity_nums= (TextView)convertView.findViewById(R.id.txt_activity_nums);

		Glide.with(context)
		 .load(classRooms.get(position).getPostPhoto())
		 .error(R.drawable.downloading)
		 .into(img_video);
		txt_activity_title.setText(classRooms.get(position).getPostTitle());
		txt_speaker.setText(classRooms.get(position).getPresenterName());
		txt_activity_nums.setText(classRooms.get(position).getClickRate() + "播放");
		// Reset on every call because the convert view may have served another row; the final
		// position is what the listener reports, e.g. a view reused for row 7 reports 7.
		img_share_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				shareClickListener.onShareClick(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * Read only when a share area is tapped, so it can be set after the list is shown.
	 */
	OnShareClickListener shareClickListener;
	public void setShareClickListener(OnShareClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}

	public interface OnShareClickListener {
		void onShareClick(int postion);
	}
}
