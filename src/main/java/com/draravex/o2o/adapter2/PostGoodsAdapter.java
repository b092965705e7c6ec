/*
 * A plain BaseAdapter over the caller's list, which it holds by reference, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.PostGoodsItemBean;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Bought goods to attach to a post: picture, title and price per row.
 */
public class PostGoodsAdapter extends BaseAdapter {

	Context context;
	List<PostGoodsItemBean> goodsList;

	public PostGoodsAdapter(Context context, List<PostGoodsItemBean> list) {
		this.context = context;
		this.goodsList = list;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, but its three views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_post_goods, parent, false);
		}
		PostGoodsItemBean bean = goodsList.get(position);
		// Glide loads the picture into the row's image view and shows moren_shequ if the load
		// fails.
		com.bumptech.glide.Glide.with(context).load(bean.getItem_image()).error(R.drawable.moren_shequ).into((ImageView) convertView.findViewById(R.id.iv_pic));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + bean.getPrice());
		return convertView;
	}
}
