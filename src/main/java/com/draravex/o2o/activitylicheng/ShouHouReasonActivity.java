/*
 * Collects a rejection reason for the after-sales request whose number arrives in the
 * "aftersales_bn" extra, then posts it to the server together with the stored access token. On a
 * "0000" reply it sets result code 2 with a non-null Intent and closes, and the detail screen
 * treats that as its signal to close as well. An empty reason is refused with a toast and no
 * request is sent.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写拒绝理由
 * 
 */
public class ShouHouReasonActivity extends BasePostActivity implements OnClickListener {
	private TextView titleView;
	private EditText reasonEdit;
	private Button commitButton;
	private RelativeLayout backLayout;
	private String aftersalesBn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shouhoureason);
		aftersalesBn = getIntent().getStringExtra("aftersales_bn");
		initViews();
	}
	
	public void initViews(){
		titleView= (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.fenxiao_m2));
		backLayout= (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		reasonEdit= (EditText) findViewById(R.id.edit_reason);
		commitButton= (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);

		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit://提交


			// The text is checked before sending, so an empty reason never reaches the server.
			if (ToastUtils2.isNotEmpty(reasonEdit.getText().toString())) {
				submitReason();
			}else {
				ToastUtils2.showToast(ShouHouReasonActivity.this, "请填写拒绝理由");
				return;
			}	

			break;		
		case R.id.rl_back://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	public void submitReason(){
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("aftersales_bn", aftersalesBn);
			jsonObject.put("shop_explanation", reasonEdit.getText().toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives in handler18 with message code 17.
		RequestUtils.requestJsonWithLoginCheck(this, 1, (UrlConfig.currentAppUrl+UrlConfig.PATH_AFTERSALES_DEAL) , jsonObject, requestQueue, handler18, 17);
	}

	
	Handler handler18= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result=(String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "拒绝详情-=-=->"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status=jsonObject.optString("code");
					if ("0000".equals(status)) {
						// The caller only checks that the result Intent is non-null, so the
						// content of this extra is not read.
						Intent intent = new Intent();
						intent.putExtra("1", "1");
						setResult(2, intent);
						ToastUtils2.showToast(ShouHouReasonActivity.this, "拒绝成功");
						finish();
					} else {
						// On failure no result is set and the screen stays open, so the user can
						// edit the reason and submit again.
						ToastUtils2.showToast(ShouHouReasonActivity.this, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
					break;	
			}
		}
	};
	
	
}
