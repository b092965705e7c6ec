/*
 * Feeds an array of photo URLs to a grid, one cell per array entry. Each cell is inflated and
 * Glide loads its URL into the image, showing image_default if the load fails.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tongmenghui.o2o.R;

public class PostPicAdapter extends BaseAdapter{
	Context context;
	/**
	 * Held by reference. It must not be null, because getCount reads its length.
	 */
	String[] photoUrls;

	public PostPicAdapter(Context context,String[] list) {
		this.context=context;
		this.photoUrls=list;
	}
	@Override
	public int getCount() {
		return photoUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return photoUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new cell instead of reusing a
		// scrolled-off one.
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_expert_postpic, null);
		ImageView iv_pic=(ImageView) view.findViewById(R.id.iv_pic);
		com.bumptech.glide.Glide.with(context).load(photoUrls[position]).error(R.drawable.image_default).into(iv_pic);
		
		return view;
	}

}
