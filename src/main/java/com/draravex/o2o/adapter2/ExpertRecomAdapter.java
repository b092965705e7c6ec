/*
 * Lists recommended questions from a fixed array. Each row shows the question title and its answer
 * count followed by "个回答". The array's length sets the row count, and entries are read by index on
 * each bind.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draravex.o2o.modelvip.ExpertPostdetailRecomBean;
import com.tongmenghui.o2o.R;

public class ExpertRecomAdapter extends BaseAdapter{

	Context context;
	ExpertPostdetailRecomBean[] recomList;
	
	public ExpertRecomAdapter(Context context, ExpertPostdetailRecomBean[] questionRecomList) {
		this.context = context;
		this.recomList = questionRecomList;
	}

	@Override
	public int getCount() {
		return recomList.length;
	}

	@Override
	public Object getItem(int position) {
		return recomList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates a new row on every call and ignores convertView, so no state from an earlier
		// row can carry over, at the cost of one inflation per bind.
		convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expert_posttuijian, null);
		
		TextView tv_title = (TextView)convertView.findViewById(R.id.tv_title);
		TextView tv_ansnum = (TextView)convertView.findViewById(R.id.tv_ansnum);
		
		tv_title.setText(recomList[position].getAskTitle());
		// For example, an answer count of 5 shows "5个回答".
		tv_ansnum.setText(recomList[position].getAnswerNums()+"个回答");
		
		return convertView;
	}
}
