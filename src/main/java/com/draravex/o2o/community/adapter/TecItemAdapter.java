/*
 * Lists posts as rows showing the post title and the click rate followed by a fixed suffix.
 * TecHomeAdapter nests one inside each group row. Rows are recycled through convertView, but the
 * child views are looked up again on each bind.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draravex.o2o.modelvip.CommutecTotalBean;
import com.tongmenghui.o2o.R;

import java.util.List;

public class TecItemAdapter extends BaseAdapter{

	Context context;
	List<CommutecTotalBean.CommutecPostBean> posts;
	public TecItemAdapter(Context context,List<CommutecTotalBean.CommutecPostBean> posts) {
		this.context = context;
		this.posts = posts;
	}
	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comu_tecitem, null);
		}
		
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_click = (TextView) convertView.findViewById(R.id.tv_click);
		
		tv_title.setText(posts.get(position).getPostTitle());
		// Concatenating makes the click rate text; if getClickRate returns an int, passing it to
		// setText directly would be read as a string resource id.
		tv_click.setText(posts.get(position).getClickRate() + "浏览");
		
		return convertView;
	}

}
