/*
 * Adapts the classroom list to an AdapterView with the same row layout and fields as the
 * RecyclerView classroom adapter. getView reuses convertView when one is given, looks up all six
 * child views again on every call, and fills them from the bean at that position. getItem returns
 * the bean itself and getItemId is the position, so ids shift when the list changes.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.ClassRoomListBean;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.List;

public class ClassroomHomeAdapter extends BaseAdapter {

	private Context context;
	private List<ClassRoomListBean> classrooms;

	public ClassroomHomeAdapter(Context context, List<ClassRoomListBean> classrooms) {
		this.context = context;
		this.classrooms = classrooms;
	}

	@Override
	public int getCount() {
		return classrooms.size();
	}

	@Override
	public Object getItem(int position) {
		return classrooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled view is reused as is, and every field
		// below is overwritten so no earlier row's data stays visible.
		if (convertView == null) {
			// Inflated with a null parent, so the root's XML layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list_home, null);
		}
		// No holder is cached, so these six lookups run on every call, recycled rows included.
		ImageView img_video_home = (ImageView) convertView.findViewById(R.id.img_video_home);
		TextView txt_video_title = (TextView) convertView.findViewById(R.id.txt_video_title);
		TextView txt_video_content = (TextView) convertView.findViewById(R.id.txt_video_content);
		ImageView img_speaker = (ImageView) convertView.findViewById(R.id.img_speaker);
		TextView txt_speaker = (TextView) convertView.findViewById(R.id.txt_speaker);
		TextView txt_play_nums = (TextView) convertView.findViewById(R.id.txt_play_nums);

		Glide.with(context)
		 .load(classrooms.get(position).getPostPhoto())
		 .error(R.drawable.downloading)
		 .into(img_video_home);
		Glide.with(context)
		 .load(classrooms.get(position).getPresenterPhoto())
		 .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform
				 (context)}).error(R.drawable.photo_header)
		 .into(img_speaker);
		txt_video_title.setText(classrooms.get(position).getPostTitle());
		txt_video_content.setText(classrooms.get(position).getPostAbstract());
		txt_speaker.setText(classrooms.get(position).getPresenterName());
		txt_play_nums.setText(classrooms.get(position).getClickRate() + "播放");
		return convertView;
	}

}
