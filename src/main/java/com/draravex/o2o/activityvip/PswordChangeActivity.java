/*
 * Lets the user set a new password. onCreate stores the key, user_id and mobile extras from the
 * launching intent. onClick accepts a submit only when both password fields are filled and equal,
 * and then calls resetPassword, which posts a passport.FindPwdTwo request. resultHandler takes the
 * reply under what value 17: it closes the screen on code "0000" and otherwise shows a toast, and
 * in both cases it dismisses the progress dialog opened before sending.
 */
package com.draravex.o2o.activityvip;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 * 
 *
 */
@NBSInstrumented
public class PswordChangeActivity extends BasePostActivity implements OnClickListener {

	private RelativeLayout backLayout;
	private TextView commitView;
	private EditText password1Edit;
	private EditText password2Edit;
	
	private String userId;
	private String key;
	
	private String mobile;
	
	private TextView titleView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_pswchange_vip);
		// Each of these extras is null if the caller did not supply it. JSONObject.put with a null
		// value removes that key, so a missing extra is simply left out of the request.
		key = getIntent().getStringExtra("key");
		userId = getIntent().getStringExtra("user_id");
		
		mobile = getIntent().getStringExtra("mobile");
		initViews();
	}
	
	/**
	 * 初始化页面控件
	 */
	public void initViews(){
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		commitView = (TextView) findViewById(R.id.tv_commit);
		commitView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("更改密码");
		
		password1Edit = (EditText) findViewById(R.id.edit_pass1);
		password2Edit = (EditText) findViewById(R.id.edit_pass2);
	}
	
	/**
	 * 处理页面点击事件
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_commit:
				// The empty check comes first, so a blank pair gets the "fill in everything" toast
				// rather than the mismatch one. Each early return calls onClickEventExit itself
				// because it skips the call at the end of the method.
				if(!(ToastUtils2.isNotEmpty(password1Edit.getText().toString())&&
						ToastUtils2.isNotEmpty(password2Edit.getText().toString()))){
					ToastUtils2.showToast(this, "请填写完整的信息");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Exact string comparison, so letter case and any trailing spaces must match.
				if(!password1Edit.getText().toString().equals(password2Edit.getText().toString())){
					ToastUtils2.showToast(this, "两次输入的密码不一致");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				resetPassword(userId, mobile, key);
				//提交修改并返回
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 更改密码接口方法
	 */
	public void resetPassword(String user_id,String account,String key){
		// progressDialog comes from BasePostActivity. It is dismissed only in resultHandler, so it
		// stays up until a what-17 message arrives.
		progressDialog.show();
		JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("service", "passport.FindPwdTwo");
			requestJson.put("user_id", user_id);
			requestJson.put("account", account);
			// Both fields are read again when sending; onClick has already checked that they hold
			// the same text.
			requestJson.put("password", password1Edit.getText().toString());
			requestJson.put("confirmpwd", password2Edit.getText().toString());
			requestJson.put("key", key);
		} catch (JSONException e) {
			// On a JSONException the trace is printed and the request is still sent with whatever
			// keys were already added.
			e.printStackTrace();
		}
		RequestUtils.sendRequest(this, 1, ApiEndpoints.authToken + ApiEndpoints.memberPassportPath,
				requestJson, requestQueue, resultHandler, 17);
	}
	
	Handler resultHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result = (String)msg.obj;
			switch(msg.what){
				case 17:
					Log.i("TEST", "发送修改密码返回-=-=->"+result);
					JSONObject jsonObject = null;
					try {
						jsonObject = NBSJSONObjectInstrumentation.init(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A body that fails to parse leaves jsonObject null and is handled like any
					// non-"0000" code: the network toast is shown and the screen stays open for
					// another try.
					if(jsonObject != null && jsonObject.optString("code").equals("0000")){
						ToastUtils2.showToast(PswordChangeActivity.this, "修改成功");
						finish();
					}else{
						ToastUtils2.showToast(PswordChangeActivity.this, "请检查网络连接");
					}
					progressDialog.dismiss();
				break;
		}
		};
	};
}
