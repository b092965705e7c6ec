/*
 * Binds classroom rows in a RecyclerView: a cover image, a presenter photo passed through
 * CircleTransform, title, abstract, presenter name and a play count with a fixed suffix. One
 * adapter instance is the click listener for every row view: onCreateViewHolder attaches it once,
 * onBindViewHolder writes the row index into the view tag, and onClick reads that tag back and
 * passes it to the listener set by setItemClickListener. Taps before a listener is set do nothing.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.ClassRoomListBean;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Implements View.OnClickListener itself so all row views share one listener object instead of one
 * per bind.
 */
@NBSInstrumented
public class ClassroomAdapter extends RecyclerView.Adapter<ClassroomAdapter.ClassroomViewHolder> implements View.OnClickListener {

	private Context context;
	private List<ClassRoomListBean> classrooms;

	public ClassroomAdapter(Context context, List<ClassRoomListBean> classrooms) {
		this.context = context;
		this.classrooms = classrooms;
	}

	@Override
	public ClassroomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating with the parent and attachToRoot false applies the row's XML layout params
		// without adding the view; the RecyclerView attaches it itself.
		View view = LayoutInflater.from(context).inflate(R.layout
				.item_video_list_home, viewGroup, false);
		ClassroomViewHolder viewHolder = new ClassroomViewHolder(view);
		// Attached once per created view, so the position cannot be captured here; it must come
		// from the tag rewritten on each bind.
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ClassroomViewHolder myViewHolder, final int i) {
		Glide.with(context)
		 .load(classrooms.get(i).getPostPhoto())
		 .error(R.drawable.downloading)
		 .into(myViewHolder.cover);
		Glide.with(context)
		 .load(classrooms.get(i).getPresenterPhoto())
		 .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform
				 (context)})
		 .error(R.drawable.photo_header)
		 .into(myViewHolder.speakerAvatar);
		myViewHolder.title.setText(classrooms.get(i).getPostTitle());
		myViewHolder.content.setText(classrooms.get(i).getPostAbstract());
		myViewHolder.speakerName.setText(classrooms.get(i).getPresenterName());
		// String concatenation turns the click rate into text, e.g. 12 becomes 12 followed by the
		// fixed suffix.
		myViewHolder.playCount.setText(classrooms.get(i).getClickRate() + "播放");
		// Stored boxed as an Integer and cast back to int in onClick, so nothing else may set a
		// different tag on this view.
		myViewHolder.itemView.setTag(i);
	}

	@Override
	public int getItemCount() {
		return classrooms.size();
	}

	class ClassroomViewHolder extends RecyclerView.ViewHolder implements OnItemClickListener {
		private final ImageView cover;
		private final TextView title;
		private final TextView content;
		private final ImageView speakerAvatar;
		private final TextView speakerName;
		private final TextView playCount;

		public ClassroomViewHolder(View convertView) {
			super(convertView);
			cover = (ImageView) convertView.findViewById(R.id.img_video_home);
			title = (TextView) convertView.findViewById(R.id.txt_video_title);
			content = (TextView) convertView.findViewById(R.id.txt_video_content);
			speakerAvatar = (ImageView) convertView.findViewById(R.id.img_speaker);
			speakerName = (TextView) convertView.findViewById(R.id.txt_speaker);
			playCount = (TextView) convertView.findViewById(R.id.txt_play_nums);
		}

		@Override
		public void onItemClick(View view, int postion) {
			//Method intentionally left empty.
		}
	}

	/**
	 * Null until setItemClickListener runs; onClick checks for this.
	 */
	private OnItemClickListener itemClickListener = null;
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (itemClickListener != null) {
			// Reports the index from the row's last bind, e.g. a row bound at index 4 reports 4
			// until it is bound again.
			itemClickListener.onItemClick(view, (int) view.getTag());
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}
}
