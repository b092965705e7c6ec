/*
 * Collects a delivery person's name and phone for the order given by the "tid" extra and submits
 * them. A commit tap first checks that both fields are non-empty. It then posts the access token,
 * tid, delivery_name and delivery_mobile to the do-delivery endpoint. handler12 gets message 18,
 * toasts the outcome and closes the screen on code "0000".
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SendGoodsTwoActivity extends BasePostActivity implements View.OnClickListener {

	private String tid;
	
	private RelativeLayout backLayout;//返回
	private TextView titleText;
	
	private EditText personEdit,phoneEdit;//送货人；联系方式
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		tid=getIntent().getStringExtra("tid");
		setContentView(R.layout.activity_sendgoodstwo);
		initViews();
	}
	
	public void initViews(){
		backLayout=(RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.sendgoods_m1));
		
		personEdit=(EditText) findViewById(R.id.edit_person);
		phoneEdit=(EditText) findViewById(R.id.edit_phone);
	}

	@Override
	public void onClick(View v) {
		// The enter and exit tracing calls must stay paired, which is why the early return below
		// calls the exit hook itself.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_commit://提交
			// Both fields are required; an empty name or phone shows a toast and returns without
			// sending anything.
			if(!ToastUtils2.isNotEmpty(personEdit.getText().toString())||!ToastUtils2.isNotEmpty(phoneEdit.getText().toString())){
				ToastUtils2.showToast(SendGoodsTwoActivity.this, "请输入送过人姓名电话");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			submitDelivery();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * The text is sent exactly as typed, with no trimming or phone format check, and a
	 * JSONException while filling the body is only printed.
	 */
	public void submitDelivery(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("access_token",PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("tid", tid);
			jsonObject.put("delivery_name", personEdit.getText().toString());
			jsonObject.put("delivery_mobile", phoneEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		RequestUtils.requestJsonWithLoginCheck(SendGoodsTwoActivity.this,1, UrlConfig.currentAppUrl+UrlConfig.PATH_DO_DELIVERY, jsonObject, requestQueue, handler12, 18);
	}
	
	Handler handler12=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result="";
			result=(String)msg.obj;
			switch (msg.what) {
			case 18:
				Log.i("TEST", "提交发货-=-=->"+result);
				try {
					// Parsing sits inside the try, so a reply that is not JSON is printed and
					// produces no toast. optString returns an empty string when "code" is absent,
					// so that case counts as a failure.
					JSONObject json=NBSJSONObjectInstrumentation.init(result);
					String code=json.optString("code");
					if(code.equals("0000")){
						ToastUtils2.showToast(SendGoodsTwoActivity.this, "提交成功");
						// The screen closes only on success, so after a failure the entered values
						// stay in place for another try.
						finish();
					}else{
						ToastUtils2.showToast(SendGoodsTwoActivity.this, "提交失败，请检查物流信息");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};
}
