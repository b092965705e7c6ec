/*
 * RecyclerView adapter that shows each SignPersonInfoBean as a round photo and reports item clicks
 * by position. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder.
 * The adapter keeps the caller's list by reference, so the caller changes that list and then
 * notifies the adapter.
 */
package com.draravex.o2o.community.signup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draravex.o2o.modelvip.SignPersonInfoBean;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class SignPersonAdapter extends RecyclerView.Adapter<SignPersonAdapter.ViewHolder> {

	private Context context;
	List<SignPersonInfoBean> data;
	OnItemClickListener listener;

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView photoView;

		public ViewHolder(View v) {
			super(v);
			photoView = (ImageView) v.findViewById(R.id.img_sign_header);
		}
	}

	public SignPersonAdapter(Context context, List<SignPersonInfoBean> list) {
		this.context = context;
		data = list;
	}

	/**
	 * Every item uses the same layout whatever the type argument is.
	 */
	public ViewHolder createHolder(ViewGroup view, int position) {
		ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycelview,null));
		return viewHolder;
	}

	/**
	 * Glide loads the photo URL, crops it to a circle and shows photo_header if loading fails.
	 * Each bind sets a new click listener that captures the bound position. setOnItemClickListener
	 * must be called before any item is clicked, because the handler calls the listener directly.
	 */
	public void bindHolder(ViewHolder myViewHolder, final int position) {
		Glide.with(context).load(data.get(position).getPhoto())
		.transform(new CircleTransform(context))
		.error(R.drawable.photo_header)
		.into(myViewHolder.photoView);
		myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				listener.onItemClick(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}


	@Override
	public int getItemCount() {
		// Size of the shared list at the moment of the call; the caller must notify the adapter
		// after changing the list.
		return data.size();
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void onBindViewHolder(ViewHolder arg0, int arg1) {
		this.bindHolder(arg0, arg1);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		return this.createHolder(arg0, arg1);
	}
}
