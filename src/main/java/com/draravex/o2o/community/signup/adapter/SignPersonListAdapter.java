/*
 * Binds each sign-up entry's photo into a round image cell; BaseListAdapter holds the list and the
 * context the cell reads.
 */
package com.draravex.o2o.community.signup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.modelvip.SignUpSucceslistBean;
import com.draravex.o2o.utils.CircleTransform;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * The grid of everyone signed up: one round photo per person, as SignPersonAdapter shows them on
 * the sign-up page.
 */
public class SignPersonListAdapter extends BaseListAdapter<SignUpSucceslistBean.SignUpSuccesBean> {

	public SignPersonListAdapter(Context context, List<SignUpSucceslistBean.SignUpSuccesBean> list) {
		// BaseListAdapter takes the list first, so the arguments are swapped here.
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The grid's recycled cell is reused, and a new one is inflated only when there is none to
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recycelview, parent, false);
		}
		ImageView photoView = (ImageView) convertView.findViewById(R.id.img_sign_header);
		// CircleTransform crops the photo to a circle, and photo_header is shown when the load
		// fails.
		Glide.with(context).load(items.get(position).getPhoto())
		.transform(new CircleTransform(context))
		.error(R.drawable.photo_header)
		.into(photoView);
		return convertView;
	}
}
