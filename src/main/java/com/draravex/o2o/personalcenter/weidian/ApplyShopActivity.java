/*
 * Screen for applying to open a personal shop. onCreate reads the "isOpen" extra, and initViews
 * uses it to show either the waiting panel or the application form. Tapping commit checks the
 * name, phone and agreement box before submitApply posts the form with the stored token. The reply
 * arrives in applyCallback, which dismisses the progress dialog and shows server errors; on an
 * unauthorized reply it starts a LoginManager whose success retries the submit. loadApplyStatus
 * posts an empty map to a separate endpoint through infoCallback, which only dismisses the dialog.
 */
package com.draravex.o2o.personalcenter.weidian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.modelvip.StoreGoodsBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ApplyShopActivity extends BasePostActivity implements View.OnClickListener {
	/*
	 * 界面元素申明
	 */
	private TextView titleView, agreementView;
	private RelativeLayout backLayout;
	private TextView commitView;
	private EditText nameEdit, phoneEdit, reasonEdit;
	private CheckBox agreeCheckBox;
	private LinearLayout waitLayout,applyLayout;
	
	/*
	 * 数据申明
	 */
	private String openFlag; // 已申请为1，未申请为0
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		// Read before initViews, which branches on this value to pick the visible panel.
		openFlag = getIntent().getStringExtra("isOpen");
		setContentView(R.layout.activity_applyshop);
		
		initViews();
		
	}
	/*
	 * 功能：初始化界面控件
	 */
	public void initViews() {
		waitLayout = (LinearLayout) findViewById(R.id.ll_wait);
		applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
		// Any value other than "0" or "1" leaves both panels at the visibility set in the layout.
		if (openFlag.equals("0")) {
			waitLayout.setVisibility(View.GONE);
			applyLayout.setVisibility(View.VISIBLE);
		} else if (openFlag.equals("1")) {
			waitLayout.setVisibility(View.VISIBLE);
			applyLayout.setVisibility(View.GONE);
		}
		
		// 协议按钮
		agreementView = (TextView) findViewById(R.id.tv_xieyi);
		agreementView.setOnClickListener(this);
		// 头部标题部分
		titleView = (TextView) findViewById(R.id.tv_title);
		// 头部返回按钮
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView.setText("申请开店");

		// 提交按钮
		commitView = (TextView) findViewById(R.id.tv_commit);
		commitView.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		reasonEdit = (EditText) findViewById(R.id.edit_reason);

		agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
	    case R.id.tv_xieyi:
	    	intent = new Intent(this, MallInterActivity.class);
	        // The license page path is appended to ApiEndpoints.authToken and passed to
	        // MallInterActivity under the key "url_wai".
	        intent.putExtra("url_wai", ApiEndpoints.authToken+"shopn/#/pshop/license?devicetype=1");
	        startActivity(intent);
	        break;
		case R.id.tv_commit:
			String name = nameEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			String reason = reasonEdit.getText().toString();
			// Name and phone are required, but the reason may be empty. Checks run in order (empty
			// fields, phone format, agreement), and the first failure shows a message and stops.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
				ToastUtils2.show(this, "请填写完整的信息");
				return;
			}
			if (!validatePhone()) {
				return;
			}
			if (!agreeCheckBox.isChecked()) {
				ToastUtils2.show(this, "请先同意个人微店协议");
				return;
			}
			submitApply(name, phone, reason);
			break;
		case R.id.rl_back:
			finish();
			break;
		}
	}
	
	/*
	 * 功能：处理申请开店请求，若失败则提示错误信息
	 */
	public void submitApply(String name, String phone, String reason) {
		// The dialog comes from BasePostActivity; each of applyCallback's three branches dismisses
		// it.
		progressDialog.show();
		String times = Long.toString((new Date().getTime()) / 1000);
		
		String url = ApiEndpoints.authToken + ApiEndpoints.pshopRegisterPath;
		String token = PrefUtils.getToken(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("mobile", phone);
		map.put("apply_reason", reason);
		// This point is reached only after the agreement box was checked, and license is always
		// sent as "1".
		map.put("license", "1");
		// The call returns at once; the outcome is delivered to applyCallback.
		HttpClient2.getInstance().post(token, map, url, applyCallback);

	}
	/**
	 * Parses the reply as StoreGoodsBean. onSuccess only dismisses the dialog, so the screen stays
	 * open after a successful submit.
	 */
	ApiCallback applyCallback = new ApiCallback<StoreGoodsBean>(this, StoreGoodsBean.class,new ResultCallback() {

		@Override
		public void onSuccess(Object result, String percent) {
			progressDialog.dismiss();

		}

		@Override
		public void onError(String code, String error) {
			progressDialog.dismiss();
			// For code "0001" the error text is parsed as JSON holding "code" and "msg". For
			// example, {"code":"17000000","msg":"..."} shows msg and closes the screen, while any
			// other code only shows msg. Invalid JSON is printed and shows nothing. For "17000005"
			// the raw error text is shown, and other codes show nothing.
			if (code.equals("0001")) {
				try {
					JSONObject json = new JSONObject(error);
					String errorCode = json.optString("code");
					String message = json.optString("msg");
					if (errorCode.equals("17000000")) {
						ToastUtils2.show(ApplyShopActivity.this, message);
						finish();
					} else {
						ToastUtils2.show(ApplyShopActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (code.equals("17000005")) {
				ToastUtils2.show(ApplyShopActivity.this, error);
			}
		}

		@Override
		public void onUnauthorized() {
			// The callback logs and sends the request again with the current field values.
			progressDialog.dismiss();
			// submitApply shows the dialog again and reuses applyCallback, so another unauthorized
			// reply starts a further login round.
			LoginManager refr=new LoginManager(ApplyShopActivity.this);
			refr.setCallback(new SuccessListener() {

				@Override
				public void onSuccess() {
					Log.i("TEST", "触发回调重新获取token-=-=->");
					submitApply(nameEdit.getText().toString(), phoneEdit.getText().toString(),
							reasonEdit.getText().toString());
				}
			});
		}
	});

	/**
	 * Posts an empty parameter map with the stored token to the apply-status path; the returned
	 * data is not read.
	 */
	public void loadApplyStatus() {
		progressDialog.show();
		String times = Long.toString((new Date().getTime()) / 1000);

		String url = ApiEndpoints.authToken + ApiEndpoints.pshopApplyPath;
		String token = PrefUtils.getToken(this);
		Map<String, String> map = new HashMap<String, String>();
		HttpClient2.getInstance().post(token, map, url, infoCallback);

	}

	/**
	 * Unlike applyCallback, this re-login listener only logs, so nothing is requested again after
	 * a new token is obtained.
	 */
	ApiCallback infoCallback = new ApiCallback<StoreGoodsBean>(this, StoreGoodsBean.class,new ResultCallback() {

		@Override
		public void onSuccess(Object result, String percent) {
			progressDialog.dismiss();

		}

		@Override
		public void onError(String code, String error) {
			progressDialog.dismiss();
		}

		@Override
		public void onUnauthorized() {
			LoginManager refr=new LoginManager(ApplyShopActivity.this);
			refr.setCallback(new SuccessListener() {

				@Override
				public void onSuccess() {
					Log.i("TEST", "触发回调重新获取token-=-=->");
				}
			});
		}
	});
		
	private boolean validatePhone() {
		boolean isValid = false;
		// Matches exactly 11 digits: a 1, then one of 3, 5, 7 or 8, then nine digits.
		// "13812345678" passes; "12812345678" and "1381234567" fail, because matches() must cover
		// the whole string.
		String expression = "[1][3578]\\d{9}";
		// Trimmed, so surrounding spaces do not fail the check.
		String inputStr = phoneEdit.getText().toString().trim();
		if (!inputStr.matches(expression)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}
}
