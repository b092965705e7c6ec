/*
 * Lists a video's catalog entries by title and colors each title from its click flag and click
 * rate. getView reuses convertView, sets the title, then chooses a color in two passes where the
 * second can override the first.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draravex.o2o.modelvip.Comu_videocatalogBean;
import com.tongmenghui.o2o.R;

import java.util.List;

public class VideoCatalogAdapter extends BaseAdapter {

	Context context;
	List<Comu_videocatalogBean.classroomViewPageLBean> catalogs;

	public VideoCatalogAdapter(Context context, List<Comu_videocatalogBean.classroomViewPageLBean> catalogs) {
		this.context = context;
		this.catalogs = catalogs;
	}

	@Override
	public int getCount() {
		return catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_commu_videocatalog, null);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(catalogs.get(position).getViewTitle());
		// Flags "1" and "2" pick color resources and "3" the parsed color; a null or other flag
		// sets no color, so a recycled view keeps its earlier one.
		if (catalogs.get(position).getIsClick() != null && catalogs.get(position).getIsClick().equals("1")) {
			tv_title.setTextColor(context.getResources().getColor(R.color.txcolor_33));
		} else if (catalogs.get(position).getIsClick() != null && catalogs.get(position).getIsClick().equals("2")) {
			tv_title.setTextColor(context.getResources().getColor(R.color.txcolor_red));
		} else if (catalogs.get(position).getIsClick() != null && catalogs.get(position).getIsClick().equals("3")) {
			tv_title.setTextColor(Color.parseColor("#45000000"));
		}
		// Any click rate other than "0" applies the parsed color unless the flag is "2" or null,
		// e.g. flag "1" with rate "3" ends with the parsed color, while flag "2" keeps the red
		// resource.
		if (!catalogs.get(position).getClickRate().equals("0")) {
			if (catalogs.get(position).getIsClick() != null && !catalogs.get(position).getIsClick().equals("2")) {
				tv_title.setTextColor(Color.parseColor("#45000000"));
			}
		}

		return convertView;
	}

}
