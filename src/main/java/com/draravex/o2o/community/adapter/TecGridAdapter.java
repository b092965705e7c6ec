/*
 * Supplies grid cells that each show the channel name of one second-level item. TecPagerAdapter
 * creates one of these per page, holding that page's slice of channels.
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

public class TecGridAdapter extends BaseAdapter {

	Context context;
	List<CommutecTotalBean.CommutecSecondBean> items;
	public TecGridAdapter(Context context,List<CommutecTotalBean.CommutecSecondBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so cells are never
		// recycled and no lookups are cached.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_vpadapter_comtec, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(items.get(position).getChannelName());
		return view;
	}

}
