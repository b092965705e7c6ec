/*
 * Shows paged withdrawal records for the date range and status passed in by the intent. onCreate
 * reads the three extras, builds the list and sends the first request; each pull-up raises pageNo
 * and sends another. requestRecords posts a JSON body whose replies reach handler19 with what =
 * 17, and the handler fills the records list that the adapter reads. isFirstLoad decides whether a
 * reply replaces that list or is appended to it.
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
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TixianRecordActivity extends BasePostActivity implements OnClickListener{
	
	private RelativeLayout backLayout;
	private TextView titleView;
	
	private PullToRefreshListView listView;
	
	private String startTime,endTime,checkStates;
	
	private TextView startView,endView,statesView;
	
	TixianRecordTotalBean totalBean;
	List<TixianRecordItemBean> records=new ArrayList<TixianRecordItemBean>();
	TixianRecordAdapter adapter;
	
	/**
	 * Pages count from 1; only the pull-up listener changes this.
	 */
	int pageNo=1;
	/**
	 * Stays true until the first pull-up, so only the reply to the request sent from onCreate
	 * clears the list.
	 */
	boolean isFirstLoad=true;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		startTime=getIntent().getStringExtra("start_time");
		endTime=getIntent().getStringExtra("end_time");
		checkStates=getIntent().getStringExtra("Check_states");
		setContentView(R.layout.activity_tixianrecord);
		initViews();
		requestRecords();
	}
	
	public void initViews(){
		startView=(TextView) findViewById(R.id.tv_start);
		endView=(TextView) findViewById(R.id.tv_end);
		statesView=(TextView) findViewById(R.id.tv_states);
		startView.setText(startTime);
		endView.setText(endTime);
		
		// Maps the status code back to the label the search screen showed; an unknown code leaves
		// the view's layout text.
		if("1".equals(checkStates)){
			statesView.setText("全部");
		}else if("2".equals(checkStates)){
			statesView.setText("审核中");
		}else if("3".equals(checkStates)){
			statesView.setText("已提现");
		}
		
		backLayout=(RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.withdraw_m2));
		
		listView=(PullToRefreshListView) findViewById(R.id.lv_jilu);
		adapter=new TixianRecordAdapter(records);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Marks later replies as appends before asking for the next page of 10.
				isFirstLoad=false;
				pageNo++;
				requestRecords();
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	public void requestRecords(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("start_time", startTime);
			jsonObject.put("end_time", endTime);
			jsonObject.put("page_no", pageNo);
			jsonObject.put("page_size", "10");
			// Code 1 sends an empty status, 2 sends "process", 3 sends "accept"; any other code
			// adds no status key.
			if(checkStates.equals("1")){
				jsonObject.put("status", "");
			}else if(checkStates.equals("2")){
				jsonObject.put("status", "process");
			}else if(checkStates.equals("3")){
				jsonObject.put("status", "accept");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The 17 passed here is the msg.what that handler19 switches on.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_WITHDRAW_RECORD_LIST,
				jsonObject, requestQueue, handler19, 17);
	}
	
	Handler handler19=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result=(String) msg.obj;
			switch(msg.what){
			case 17: //提现记录
				Log.i("TEST", "提下记录-=-=->"+result);
				totalBean=GsonUtils.fromJson(result, TixianRecordTotalBean.class);
				// Any code other than "0000" only shows a toast; the list keeps its current rows.
				if(!totalBean.getCode().equals("0000")){
					ToastUtils2.showToast(TixianRecordActivity.this, "请求失败");
				}else{
					// The first reply replaces the rows, and a null list shows the no-data toast.
					if(isFirstLoad){
						if(totalBean.getData().getList()!=null)
						{
							records.clear();
							records.addAll(totalBean.getData().getList());
							adapter.notifyDataSetChanged();
						}else{
							ToastUtils2.showToast(TixianRecordActivity.this, "暂无数据");
						}
					}else{
						if(totalBean.getData().getList()!=null)
						{
							// Later pages are appended after the rows already shown; a null list
							// adds nothing and shows no toast.
							records.addAll(totalBean.getData().getList());
							adapter.notifyDataSetChanged();
						}
					}
					
				}
				// Runs for every reply with what 17, success or failure, so the pull-up indicator
				// stops either way.
				listView.onRefreshComplete();
				break;
			}
		};
	};
	
	/**
	 * Holds the activity's records list itself, so changes made in the handler appear after
	 * notifyDataSetChanged.
	 */
	class TixianRecordAdapter extends BaseAdapter{
		
		List<TixianRecordItemBean> items;

		public TixianRecordAdapter(List<TixianRecordItemBean> list) {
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
			// Reuses a recycled row when the list passes one and inflates a new one otherwise.
			if(v==null){
				v=LayoutInflater.from(TixianRecordActivity.this).inflate(R.layout.adapter_tixianrecord, null);
			}
			TextView tv_time=(TextView) v.findViewById(R.id.tv_time);
			TextView tv_money=(TextView) v.findViewById(R.id.tv_money);
			TextView tv_zhanghu=(TextView) v.findViewById(R.id.tv_zhanghu);
			TextView tv_states=(TextView) v.findViewById(R.id.tv_states);
			TextView view=(TextView) v.findViewById(R.id.tv_finish_time);
			
			// create_time is parsed as a long before formatting; a non-numeric value throws
			// NumberFormatException here.
			tv_time.setText(ToastUtils2.formatTime(Long.parseLong(items.get(i).getCreate_time())));
			tv_money.setText(items.get(i).getMoney());
			tv_zhanghu.setText(items.get(i).getBank_account());
			tv_states.setText(items.get(i).getStatus_name());
			return v;
		}
		
	}

}
