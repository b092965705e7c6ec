/*
 * Lists past search records, each with a delete area. A tap on delete hands the record text and
 * its position to the listener given to setOnDeleteListener, called through onError. The adapter
 * leaves any removal from the list to that listener.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.auth.ErrorWithCodeListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class SearchRecordAdapter extends BaseAdapter{
	
	Context context;
	List<String> historyList;
	/**
	 * Must be set before the first delete tap, because the click handler calls it without a check.
	 */
	ErrorWithCodeListener onDeleteListener;
	
	public SearchRecordAdapter(Context context, List<String> history_list) {
		this.context = context;
		this.historyList = history_list;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expert_search, null);
		}
		
		TextView tv_record = (TextView)convertView.findViewById(R.id.tv_record);
		tv_record.setText(historyList.get(position));//写入历史数据
		
		RelativeLayout rl_delete = (RelativeLayout)convertView.findViewById(R.id.rl_delete);
		
		// A new listener on each bind captures the current position, so a recycled row reports the
		// record it now shows. For example, the first row sends its text and 0.
		rl_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				onDeleteListener.onError(historyList.get(position),position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
		return convertView;
	}

	public void setOnDeleteListener(ErrorWithCodeListener onDeleteListen) {
		this.onDeleteListener = onDeleteListen;
	}
	
	
}
