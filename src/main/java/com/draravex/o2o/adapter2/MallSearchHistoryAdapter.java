/*
 * Lists past mall search terms, each with a delete area. Tapping delete passes the term and its
 * position to the listener given to setOnDeleteListener, through that listener's onError method.
 * The adapter does not change the list itself; any removal is left to that listener.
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

public class MallSearchHistoryAdapter extends BaseAdapter{
	
	Context context;
	List<String> historyList;
	/**
	 * Must be set before the first tap on a delete area, because the click handler calls it
	 * without a check.
	 */
	ErrorWithCodeListener onDeleteListener;
	
	public MallSearchHistoryAdapter(Context context, List<String> history_list) {
		this.historyList = history_list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mall_search, null);
		}
		
		TextView tv_his = (TextView)convertView.findViewById(R.id.tv_his);
		RelativeLayout rl_dele = (RelativeLayout)convertView.findViewById(R.id.rl_dele);

		tv_his.setText(historyList.get(position));//写入历史数据
		
		// The listener is rebound on every getView, so the captured position matches the term the
		// recycled row now shows. For example, tapping delete on the third row sends that term and
		// 2.
		rl_dele.setOnClickListener(new View.OnClickListener() {
			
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
