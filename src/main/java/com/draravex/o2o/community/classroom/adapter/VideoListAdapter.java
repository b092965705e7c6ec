/*
 * Shows a row of video covers in a RecyclerView and reports taps by index. onBindViewHolder loads
 * the cover with Glide and sets an item listener that forwards the bound index to the
 * OnVideoClickListener from setVideoClickListener. The holder also finds a play icon view that
 * binding never changes.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draravex.o2o.modelvip.Commuhome_Bean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
	Context context;
	List<Commuhome_Bean.HomePageClassroomListBean> videos;

	public VideoListAdapter(Context context, List<Commuhome_Bean.HomePageClassroomListBean> videos) {
		this.context = context;
		this.videos = videos;
	}

	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		VideoViewHolder myViewHolder = new VideoViewHolder(LayoutInflater
				.from(context).inflate(R.layout.adapter_class_video, null));
		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(VideoViewHolder myViewHolder, final int i) {
		Glide.with(context)
		 .load(videos.get(i).getPostPhoto())
		 .error(R.drawable.downloading)
		 .into(myViewHolder.cover);
		// Replaced on each bind because holders are recycled; i is captured at bind time, so after
		// inserts or removals the adapter must be notified for taps to report the current index.
		myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				videoClickListener.onVideoClick(i);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	class VideoViewHolder extends RecyclerView.ViewHolder {
		ImageView cover;
		ImageView playIcon;

		public VideoViewHolder(View view) {
			super(view);
			cover = (ImageView) view.findViewById(R.id.iv_pic);
			playIcon = (ImageView) view.findViewById(R.id.img_play);
		}
	}

	/**
	 * Read on each tap, so it must be set before the first tap arrives.
	 */
	OnVideoClickListener videoClickListener;

	public void setVideoClickListener(OnVideoClickListener videoClickListener) {
		this.videoClickListener = videoClickListener;
	}

	public interface OnVideoClickListener {
		void onVideoClick(int position);
	}
}
