/*
 * Lists trial posts, each with an abstract and up to three photos taken from a comma-separated
 * photo string. Every bind reloads all three image slots, so a recycled row never keeps pictures
 * from the post it showed before.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.PostShiyongItemBean;
import com.tongmenghui.o2o.R;

import java.util.List;

public class TrialPostAdapter extends BaseAdapter {


	Context context;
	List<PostShiyongItemBean> itemList;

	public TrialPostAdapter(Context context, List<PostShiyongItemBean> list) {
		this.itemList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_trial_list, null);
		}

		TextView tvAbstract = (TextView)convertView.findViewById(R.id.tv_trial_abstract);
		ImageView img1 = (ImageView) convertView.findViewById(R.id.iv_trial_img1);
		ImageView img2 = (ImageView) convertView.findViewById(R.id.iv_trial_img2);
		ImageView img3 = (ImageView) convertView.findViewById(R.id.iv_trial_img3);

		// Missing parts leave their slot with the default image. Only indices 0, 1 and 2 are used
		// and any more are ignored, e.g. "a,b,c,d" fills the slots with a, b and c.
		String[] photoArray = itemList.get(position).getPostPhoto().split(",");

		tvAbstract.setText(itemList.get(position).getPostAbstract());

		// Glide shows image_default while the image loads, when loading fails, and as the fallback
		// when the model is null. DiskCacheStrategy.ALL keeps both the original data and the
		// decoded result on disk.
		com.bumptech.glide.Glide.with(context).load(photoArray[0]).placeholder(R.drawable.image_default).error(R.drawable.image_default).fallback(R.drawable.image_default)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(img1);
		// Passing null instead of skipping the load is what clears this slot on a recycled row,
		// because Glide then shows the fallback. For example, "u1,u2" shows u1, u2 and the default
		// image in the third slot.
		com.bumptech.glide.Glide.with(context).load(photoArray.length > 1 ? photoArray[1] : null).placeholder(R.drawable.image_default).error(R.drawable.image_default).fallback(R.drawable.image_default)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(img2);
		com.bumptech.glide.Glide.with(context).load(photoArray.length > 2 ? photoArray[2] : null).placeholder(R.drawable.image_default).error(R.drawable.image_default).fallback(R.drawable.image_default)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(img3);



		return convertView;
	}

}
