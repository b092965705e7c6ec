/*
 * Shows a list screen whose ListView is filled by a nested adapter that reports a fixed count of
 * twenty rows, each inflated from the item_store layout. Row taps are routed into the activity's
 * onClick, which wraps its work in the monitoring agent's click enter and exit calls. The adapter
 * reuses row views through a ViewHolder stored in each view's tag.
 */
package com.draravex.o2o.activityvip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

@NBSInstrumented
public class SelectedStoreActivity extends BasePostActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_selectedstore);
		initViews();
	}

	/**
	 * 1、初始化
	 */
	private void initViews() {
		// 1_ListView
		ListView listView = (ListView)findViewById(R.id.storeList);
		// Forwards the tapped row's view to onClick, so row taps and any other registered clicks
		// share one handler.
		listView.setOnItemClickListener((parent, view, position, id) -> onClick(view));
		
		// The adapter keeps the application context only for inflating rows.
		StoreAdapter adapter = new StoreAdapter(getApplicationContext());
		listView.setAdapter(adapter);
	}

	/**
	 * 2、监听按钮
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		v.getId();
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 3、adapter
	 */
	private static class StoreAdapter extends BaseAdapter{

		private Context context;
		
		public StoreAdapter(Context context){
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// The count is constant, so the list always shows twenty rows whatever data exists.
			return 20;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * getView的简化模式
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.storeName);
				holder.infoButton = (TextView)convertView.findViewById(R.id.storeInfoBtn);

				// Storing the holder in the tag lets a recycled convertView skip the findViewById
				// lookups in the else branch.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			return convertView;
		}

		/**
		 * ViewHolder模式
		 */
		static class ViewHolder {
			TextView nameView;
			TextView infoButton;
		}
	}

}
