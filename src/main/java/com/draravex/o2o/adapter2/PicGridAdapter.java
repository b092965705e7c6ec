/*
 * Shows a grid of pictures from an array of image URLs, loading each one with Glide into a reused
 * cell.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tongmenghui.o2o.R;

public class PicGridAdapter extends BaseAdapter{
	
	Context context;
	
	String[] picUrls;

	public PicGridAdapter(Context context, String[] list_pic) {
		this.context = context;
		this.picUrls = list_pic;
	}

	@Override
	public int getCount() {
		return picUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return picUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expert_postpic, null);
		}
		
		ImageView iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
		
		// Loading again on every bind replaces whatever a reused cell showed before. A failed load
		// shows image_default.
		com.bumptech.glide.Glide.with(context).load(picUrls[position]).error(R.drawable.image_default).into(iv_pic);
		
		
		return convertView;
	}

}
