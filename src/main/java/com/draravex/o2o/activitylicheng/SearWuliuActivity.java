/*
 * Shows the logistics company, tracking number and tracking steps of one order given by the "tid"
 * extra. The "dlytmpl_id" extra decides whether the change-logistics label shows text, and tapping
 * that label opens WuliuChangeActivity for the same order. Each onResume posts the access token
 * and tid to the delivery-info endpoint. handler11 receives message 17, fills the header fields
 * and replaces the rows in the list the track adapter reads, or shows a toast on failure.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.WuliuOrderItem2Bean;
import com.draravex.o2o.modellicheng.WuliuOrderTotalBean;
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

public class SearWuliuActivity extends BasePostActivity{
	
	private String tid;//订单id
	/**
	 * This extra must be present in the intent, because initViews calls equals on it. The value
	 * "0" empties the modify label's text.
	 */
	private String dlytmplId;//判断是否可以修改物流
	private TextView titleText;
	private TextView modifyText;//修改物流
	private TextView logisticsNameText;//物流名称
	private TextView logisticsNoText;//物流编号
	private RelativeLayout backLayout;//返回
	private RelativeLayout modifyLayout;//修改物流
	
	private ListView trackListView;//物流跟踪列表
	
	WuliuTrackAdapter trackAdapter;
	
	WuliuOrderTotalBean logisticsData;
	
	List<WuliuOrderItem2Bean> tracks=new ArrayList<WuliuOrderItem2Bean>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		tid=getIntent().getStringExtra("tid");
		dlytmplId=getIntent().getStringExtra("dlytmpl_id");

		Log.i("TEST", "dlytmpl_id-=-=->"+dlytmplId);
		// setContentView has to come before initViews, since every findViewById there depends on
		// the inflated layout.
		setContentView(R.layout.activity_searchwuliu);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate reloads the data each time the screen returns to
		// the foreground, such as after coming back from WuliuChangeActivity.
		parseQuery(tid);
	}
	
	public void initViews(){
		backLayout=(RelativeLayout) findViewById(R.id.rl_back);
		modifyLayout=(RelativeLayout) findViewById(R.id.rl_xiugai);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.wuliu_m1));
		modifyText=(TextView) findViewById(R.id.tv_gai);
		// Only the visible label text is cleared; the click listener set just below is still
		// attached.
		if(dlytmplId.equals("0")){
			modifyText.setText("");
		}
		modifyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				startActivity(new Intent(SearWuliuActivity.this, WuliuChangeActivity.class).putExtra("tid", tid));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		logisticsNameText=(TextView) findViewById(R.id.tv_name);
		logisticsNoText=(TextView) findViewById(R.id.tv_order);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		trackListView=(ListView) findViewById(R.id.lv_cent);
		trackAdapter=new WuliuTrackAdapter(tracks);
		trackListView.setAdapter(trackAdapter);
	}

	public void parseQuery(String tid) {
		progressDialog.show();
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("access_token",PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("tid", tid); 
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// The response arrives on handler11 tagged 17, which matches the case handled there.
		RequestUtils.requestJsonWithLoginCheck(SearWuliuActivity.this,1, UrlConfig.currentAppUrl+UrlConfig.PATH_DELIVERY_INFO, jsonObject, requestQueue, handler11, 17);
	}
	
		Handler handler11=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result="";
			result=(String)msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "订单物流-=-=->"+result);
				logisticsData=GsonUtils.fromJson(result, WuliuOrderTotalBean.class);
				// getCode must not be null for this comparison, and any code other than "0000"
				// gives the failure toast.
				if(!logisticsData.getCode().equals("0000")){
					ToastUtils2.showToast(SearWuliuActivity.this, "获取物流信息失败");
				}else{
					if(logisticsData.getData()!=null){
						logisticsNameText.setText(logisticsData.getData().getInfo().getLogi_name());
						logisticsNoText.setText(logisticsData.getData().getInfo().getLogi_no());
					}
					
					// Tracker rows replace the previous ones in the shared list; a null data block
					// keeps the old rows and shows a toast instead.
					if(logisticsData.getData()!=null){
						tracks.clear();
						tracks.addAll(logisticsData.getData().getTracker());
						trackAdapter.notifyDataSetChanged();
					}else{
						ToastUtils2.showToast(SearWuliuActivity.this, "无法获取物流信息");
					}
				}
				// The dialog is dismissed for both success and failure of message 17, balancing
				// the show in parseQuery.
				progressDialog.dismiss();
				break;

			default:
				break;
			}
		};
	};
	
	
	/**
	 * Binds each tracking step's station text and time into adapter_wuliu rows. It holds the
	 * activity's tracks list, so refills made in the handler appear after notifyDataSetChanged.
	 */
	class WuliuTrackAdapter extends BaseAdapter{
		
		List<WuliuOrderItem2Bean> items;

		public WuliuTrackAdapter(List<WuliuOrderItem2Bean> items) {
			super();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A recycled row is reused when offered and only has its two texts rebound.
			if(arg1==null){
				arg1=LayoutInflater.from(SearWuliuActivity.this).inflate(R.layout.adapter_wuliu, null);
			}
			TextView tv_content=(TextView) arg1.findViewById(R.id.tv_content);
			TextView tv_time=(TextView) arg1.findViewById(R.id.tv_time);
			
			tv_content.setText(items.get(arg0).getAcceptStation());
			tv_time.setText(items.get(arg0).getAcceptTime());

			return arg1;
		}
		
	}
}
