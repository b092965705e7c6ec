/*
 * Shows a list of topic beans as rows, each with a title and a Glide-loaded banner that falls back
 * to a default drawable if loading fails. Rows are recycled when the list view supplies a
 * convertView. The title and image views are still looked up again on every bind.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.Commuhome_Bean;
import com.tongmenghui.o2o.R;

import java.util.List;

public class HomeTopicAdapter extends BaseAdapter{

	Context context;
	List<Commuhome_Bean.Commuhome_topic_Bean> topics;
	public HomeTopicAdapter(Context context,List<Commuhome_Bean.Commuhome_topic_Bean> topics) {
		this.context = context;
		this.topics = topics;
	}
	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled row is given; a recycled row is rebound with the
		// new position's data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_commuhome_zhuanti, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(topics.get(position).getPostTitle());
		
		// Binding through Glide onto a reused ImageView replaces that view's earlier request, so a
		// previous topic's banner does not arrive in this row.
		com.bumptech.glide.Glide
		.with(context)
		.load(topics.get(position).getPostBanner())
		.error(R.drawable.image_default)
		.into(iv_pic);
		
		return convertView;
	}

}
