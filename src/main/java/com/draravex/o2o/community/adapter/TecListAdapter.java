/*
 * Shows technique posts as rows, each with a Glide-loaded photo, title, abstract, and the click
 * rate followed by a fixed suffix. A default drawable replaces any photo that fails to load. Rows
 * are recycled through convertView, and the child views are looked up on each bind.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.CommutecListTotalBean;
import com.tongmenghui.o2o.R;

import java.util.List;

public class TecListAdapter extends BaseAdapter {
	Context context;
	List<CommutecListTotalBean.CommutecListItemBean> lists;
	public TecListAdapter(Context context,List<CommutecListTotalBean.CommutecListItemBean> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null root means the root's layout_* attributes from the XML are not
			// applied, so the list view gives the row its default params.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_teclist, null);
		}
		
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		TextView tv_click = (TextView) convertView.findViewById(R.id.tv_click);

		tv_title.setText(lists.get(position).getPostTitle());
		tv_content.setText(lists.get(position).getPostAbstract());
		tv_click.setText(lists.get(position).getClickRate() + "浏览");
		
		// Binding onto a recycled ImageView replaces that view's earlier Glide request, so a
		// previous row's photo does not land in this one.
		com.bumptech.glide.Glide
		.with(context)
		.load(lists.get(position).getPostPhoto())
		.error(R.drawable.image_default)
		.into(iv_pic);
		
		return convertView;
	}

}
