/*
 * Lists withdrawals whose status is "process", using one request with no paging. onCreate sets up
 * the back button and the list, then requestRecords sends the login token and the status.
 * handler20 receives the reply under what = 17 and replaces the records list that
 * TixianzhongAdapter reads.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.TixianRecordItemBean;
import com.draravex.o2o.modellicheng.TixianRecordTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TixianzhongActivity extends BasePostActivity {
	
	private RelativeLayout backLayout;
	private TextView titleView;
	
	TixianRecordTotalBean totalBean;
	List<TixianRecordItemBean> records=new ArrayList<TixianRecordItemBean>();
	TixianzhongAdapter adapter;
	
	ListView listView;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tixianzhonng);
		initViews();
		requestRecords();
	}
	
	public void initViews(){
		backLayout=(RelativeLayout) findViewById(R.id.rl_back);
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.withdraw_m5));
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		listView=(ListView) findViewById(R.id.lv_tixian);
		adapter=new TixianzhongAdapter(records);
		listView.setAdapter(adapter);
	}
	
	public void requestRecords(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			// page_no and page_size go as empty strings, unlike the record screen, which sends a
			// page number and a size of 10.
			jsonObject.put("page_no", "");
			jsonObject.put("page_size", "");
			// Fixed to "process", the same value the record screen sends for status code 2.
			jsonObject.put("status", "process");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_WITHDRAW_RECORD_LIST,
				jsonObject, requestQueue, handler20, 17);
	}
	
	Handler handler20=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result=(String) msg.obj;
			switch(msg.what){
			case 17: //提现记录
				Log.i("TEST", "提下记录-=-=->"+result);
				totalBean=GsonUtils.fromJson(result, TixianRecordTotalBean.class);
				// A code other than "0000" shows a toast and leaves the list as it was.
				if(!totalBean.getCode().equals("0000")){
					ToastUtils2.showToast(TixianzhongActivity.this, "请求失败");
				}else{
					if(totalBean.getData().getList()!=null)
					{
						// A successful reply replaces the whole list, since only one request is
						// made per screen.
						records.clear();
						records.addAll(totalBean.getData().getList());
						adapter.notifyDataSetChanged();
					}else{
						ToastUtils2.showToast(TixianzhongActivity.this, "暂无数据");
					}
				}
				break;
			}
		};
	};
	
	/**
	 * Reads the activity's records list directly, so the handler's clear and addAll appear on
	 * notifyDataSetChanged.
	 */
	class TixianzhongAdapter extends BaseAdapter{
		
		List<TixianRecordItemBean> items;

		public TixianzhongAdapter(List<TixianRecordItemBean> list) {
			this.items = list;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View v, ViewGroup arg2) {
			if(v==null){
				v=LayoutInflater.from(TixianzhongActivity.this).inflate(R.layout.adapter_tixianzhong, null);
			}
			TextView tv_time=(TextView) v.findViewById(R.id.tv_time);
			TextView tv_money=(TextView) v.findViewById(R.id.tv_money);
			TextView tv_bank=(TextView) v.findViewById(R.id.tv_bank);
			
			// create_time must be a numeric string, because Long.parseLong throws otherwise.
			tv_time.setText(ToastUtils2.formatTime(Long.parseLong(items.get(i).getCreate_time())));
			tv_money.setText(items.get(i).getMoney());
			tv_bank.setText(items.get(i).getBank_account());
			return v;
		}
		
	}

}
