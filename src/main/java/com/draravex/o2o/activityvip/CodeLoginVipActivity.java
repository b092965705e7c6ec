/*
 * Logs a user in with a phone number and an SMS code, after a captcha image drawn on the device
 * has been matched. Taps on the send and login buttons are checked against the phone and captcha
 * fields, then sendSmsCode and parseQuery issue GET requests through HttpClient2 whose replies
 * land in the sendCodeRequest and loginRequest callbacks. Both requests show the inherited
 * progressDialog, and each callback path dismisses it. On a "login" reply the tokens and user data
 * go to preferences, a push tag is set, and an off-screen WebView loads an entrance page with the
 * token, closing the screen once it loads; a "register" reply hands the phone number to
 * XieyiActivity.
 */
package com.draravex.o2o.activityvip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draravex.o2o.net.api.LoginTokenManager;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.prefs.CaptchaGenerator;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.mallty.Login.XieyiActivity;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.modelvip.LoginItemBean;
import com.draravex.o2o.modelvip.StoreGoodsBean;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.utils.CountDownButton;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CodeLoginVipActivity extends com.draravex.o2o.activity.BasePostActivity implements View.OnClickListener{

	private TextView titleView;
	private TextView loginButton;
	private TextView xieyiView;
	private RelativeLayout backLayout;
	private EditText phoneEdit,captchaEdit,smsCodeEdit;
	private ImageView captchaView;
	/**
	 * Text of the captcha image on screen, replaced on each tap of the image; send and login both
	 * compare the typed captcha to it with an exact, case-sensitive equals.
	 */
	private String captchaCode;
	private Button sendCodeButton;
	
	/**
	 * Read from the "tag" intent extra in onCreate and -1 when absent; only the value 1 makes a
	 * successful login also start MainActivity.
	 */
	private int loginTag;
	
	//发送验证码
	com.draravex.o2o.request.ApiCallback sendCodeRequest = new com.draravex.o2o.request.ApiCallback<StoreGoodsBean>(this, StoreGoodsBean.class, new com.draravex.o2o.request.ResultCallback() {
		// Receives the reply to sendSmsCode; onUnauthorized does nothing, and onSuccess only
		// closes the dialog.
		@Override
		public void onUnauthorized() {	
		}
		@Override
		public void onSuccess(Object resp,String jsons) {
			progressDialog.dismiss();
			
		}
		
		@Override
		public void onError(String code,String message) {
			
			progressDialog.dismiss();
			JSONObject json = null;
			// If the message is not JSON, json stays null and the message (the server's refusal
			// or the network error) is shown as is.
			try {
				json = NBSJSONObjectInstrumentation.init(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The send-code reply is handled in onError. When the body's "code" is "17000000", it
			// is shown as sent and this screen stays open for the code.
			if(json != null && json.optString("code").equals("17000000")){
				ToastUtils2.showToast(CodeLoginVipActivity.this, "短信发送成功");
			}else if(json == null){
				ToastUtils2.showToast(CodeLoginVipActivity.this, message);
			}
		}
	});	
	//登录
		com.draravex.o2o.request.ApiCallback loginRequest = new com.draravex.o2o.request.ApiCallback<LoginItemBean>(this, LoginItemBean.class, new com.draravex.o2o.request.ResultCallback() {
			// Receives the reply to parseQuery as a LoginItemBean; its type field picks the
			// branch, and a type other than "login" or "register" only closes the dialog.
			@Override
			public void onUnauthorized() {	
			}
			@Override
			public void onSuccess(Object resp,String jsons) {
				progressDialog.dismiss();
				LoginItemBean mLoginInfo = (LoginItemBean) resp;
				String type = mLoginInfo.getType();				
				if(type.equals("login")){
					String token = mLoginInfo.getAccess_token();
					String refresh_token = mLoginInfo.getRefresh_token();
					
					
					// The UserInfo built below reads user_id, shopId and area from the "Login"
					// preference group, not from mLoginInfo.
					PrefUtils.saveRefreshToken(CodeLoginVipActivity.this, refresh_token);
					PrefUtils.saveAccessToken(CodeLoginVipActivity.this, token);
					PrefUtils.saveLoginFlag(CodeLoginVipActivity.this, "1");
					PrefUtils.saveUserCode(CodeLoginVipActivity.this, mLoginInfo.getCode());
					PrefUtils.saveUserInfo(CodeLoginVipActivity.this, mLoginInfo.getUser_info());
				
					//封装个人信息
					UserInfo userInfo = new UserInfo();		
					// Needs user_id in the "Login" preferences to be a decimal integer;
					// Integer.valueOf throws otherwise.
					userInfo.setUserid(Integer.valueOf(PrefUtils.getString(CodeLoginVipActivity.this, "Login", "user_id")));
					userInfo.setPshop_id(PrefUtils.getString(CodeLoginVipActivity.this, "Login", "shopId"));
					userInfo.setTop_shop_addr(PrefUtils.getString(CodeLoginVipActivity.this, "Login", "area"));
					int userID = userInfo.getUserid();
					// Sets a single JPush tag made of "c_" plus the user id, so user 42 gets
					// "c_42"; the result callback only logs the status code.
					String tags = "c_"+userID;
					Set<String> sets = new HashSet<>();
					sets.add(tags);
					JPushInterface.setTags(CodeLoginVipActivity.this, sets, new TagAliasCallback() {
						
						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
							Log.i("TEST","Jpush status: "+arg0);
						}
					});
					
					// The point balance is optional: yd_left is set only when the stored string is
					// non-empty, and it must then parse as an integer.
					String doudou = PrefUtils.getString(CodeLoginVipActivity.this, "Login", "community_point_balance");
					if (ToastUtils2.isNotEmpty(doudou)) {
						userInfo.setYd_left(Integer.valueOf(doudou));
					}
					// The assembled userInfo goes to LoginTokenManager and is then stored in
					// UserInfoStore.
					new LoginTokenManager().fetchToken(userInfo,CodeLoginVipActivity.this);
					UserInfoStore.getInstance().saveUserInfo(CodeLoginVipActivity.this,userInfo);
					
					// Only loginTag 1 starts MainActivity; in every case this screen closes after
					// the entrance page loads.
					if(loginTag == 1){
						Intent intent = new Intent(CodeLoginVipActivity.this,MainActivity.class);
						startActivity(intent);
					}
					
					// The entrance page gets devicetype=1 and the access token as query
					// parameters; the log line leaves the token out.
					String webUrl = com.draravex.o2o.api.ApiEndpoints.authToken;
					WebView webView = new WebView(CodeLoginVipActivity.this);
					String webUrlNew = webUrl+"api/member/entrance.html?devicetype=1&token="+token;				
					Log.i("TEST", "login--=webUrlNew-=-=-=>"+webUrl+"api/member/entrance.html?devicetype=1");
					webView.loadUrl(webUrlNew);
					// Every redirect stays inside this WebView, and onPageFinished waits 500 ms
					// and then finishes the activity, so the screen closes once a page has loaded.
					webView.setWebViewClient(new NBSWebViewClient(){
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							view.loadUrl(url);
							return true;
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							CodeLoginVipActivity.this.finish();
						}
					});
					
					
				}else if (type.equals("register")) {
					
					// A "register" reply opens XieyiActivity with tag "2" and the trimmed phone
					// number, and this screen closes.
					Intent intent = new Intent(CodeLoginVipActivity.this,XieyiActivity.class);
					intent.putExtra("tag","2");
					intent.putExtra("mobile",phoneEdit.getText().toString().trim());
					startActivity(intent);
					finish();
				}
					
				
			}
			@Override
			public void onError(String code,String message) {
				// Login failures show the message handed to onError unchanged.
				progressDialog.dismiss();
				ToastUtils2.showToast(CodeLoginVipActivity.this, message);
			}
		});	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	
		// Stored before the layout is set so that loginRequest can check it later.
		loginTag = getIntent().getIntExtra("tag",-1);
		
		setContentView(R.layout.activity_login);

		initViews();
	}
	

	/**
	 * Binds views and click listeners and draws the first captcha; it must run before any click,
	 * since onClick and the request methods read the three EditText fields and captchaCode.
	 */
	public void initViews(){
		xieyiView = (TextView) findViewById(R.id.tv_xieyi);
		xieyiView.setOnClickListener(this);
		captchaCode = CaptchaGenerator.getInstance().generateCode();
		
		loginButton = (TextView) findViewById(R.id.tv_login);
		loginButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("登录");
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		captchaView = (ImageView) findViewById(R.id.iv_code);
		captchaView.setOnClickListener(this);
		captchaView.setImageBitmap(CaptchaGenerator.getInstance().createImage(captchaCode));
		
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		captchaEdit = (EditText) findViewById(R.id.edit_randowcode);
		smsCodeEdit = (EditText) findViewById(R.id.edit_sercode);
		
		sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each early return below calls onClickEventExit before returning, so every enter is
		// paired with an exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		
		case R.id.tv_xieyi:
			Intent intent = new Intent(CodeLoginVipActivity.this,XieyiActivity.class);
			intent.putExtra("tag","1");
			startActivity(intent);
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.iv_code:
			// A tap makes a new code and redraws the image, so a captcha typed for the old image
			// no longer matches.
			captchaCode = CaptchaGenerator.getInstance().generateCode();
			captchaView.setImageBitmap(CaptchaGenerator.getInstance().createImage(captchaCode));
			break;
		case R.id.btn_send_code:
			// The phone is checked first, then the captcha; either failure shows a toast and
			// returns before any request is sent.
			String randowcode  = captchaEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			if(TextUtils.isEmpty(phone)|| !ToastUtils2.isMobile(phone)){
				ToastUtils2.showToast(CodeLoginVipActivity.this, "请填写正确手机号码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if(TextUtils.isEmpty(randowcode) || !randowcode.equals(captchaCode)){
				ToastUtils2.showToast(CodeLoginVipActivity.this, "请填写正确图形验证码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			// After the request goes out, a CountDownButton with the label "重新发送" starts on the
			// send button; its finish listener does nothing.
			sendSmsCode();
			Toast.makeText(CodeLoginVipActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
			CountDownButton helper = new CountDownButton(sendCodeButton, "重新发送", 60, 1);  
            helper.setOnFinishListener(new CountDownButton.OnFinishListener() {  
                  
                @Override  
                public void onFinish2() {  
                    
                }  
            });  
            helper.start();  
			break;
			
		case R.id.tv_login:
			
			// Login repeats the phone and captcha checks and also needs a non-empty SMS code;
			// whether that code is right is left to the server reply.
			String sercode = smsCodeEdit.getText().toString().trim();
			String phones = phoneEdit.getText().toString().trim();
			String randowcodes  = captchaEdit.getText().toString().trim();
			if(TextUtils.isEmpty(phones)|| !ToastUtils2.isMobile(phones)){
				ToastUtils2.showToast(CodeLoginVipActivity.this, "请填写正确手机号码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if(TextUtils.isEmpty(randowcodes) || !randowcodes.equals(captchaCode)){
				ToastUtils2.showToast(CodeLoginVipActivity.this, "请填写正确图形验证码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if(TextUtils.isEmpty(sercode)){
				ToastUtils2.showToast(CodeLoginVipActivity.this, "请填写短信验证码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			parseQuery(sercode);
			
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
	
	// 发送短信验证码
	public void sendSmsCode() {
		
		// The phone is read again here from the field, trimmed the same way as in onClick.
		String mobile = phoneEdit.getText().toString().trim();	
		
		progressDialog.show();
		// Unix time in whole seconds, for example 12345678 ms becomes "12345".
		String timestamp = Long.toString(new Date().getTime() / 1000);
		// The mobile number goes both into the query string and into mBodyParams; the GET carries
		// the stored client token, and its reply arrives in sendCodeRequest.
		String path = com.draravex.o2o.api.ApiEndpoints.authToken + com.draravex.o2o.api.ApiEndpoints.smsVcodePath + "?timestamp=" + timestamp + "&mobile=" + mobile;
		String clientToken = PrefUtils.getToken(this);
		
		Map<String, String> mBodyParams = new HashMap<String, String>();
		mBodyParams.put("mobile", mobile);
		HttpClient2.getInstance().get(clientToken, mBodyParams, path, sendCodeRequest);	
	}
	
	//登录请求
		public void parseQuery(String sms_vcode) {			

			// Follows the same steps as sendSmsCode but targets loginPath and adds sms_vcode to
			// both the query and the params; the reply goes to loginRequest.
			String mobile = phoneEdit.getText().toString().trim();	
			
			progressDialog.show();
			String timestamp = Long.toString(new Date().getTime() / 1000);
			String path = com.draravex.o2o.api.ApiEndpoints.authToken + com.draravex.o2o.api.ApiEndpoints.loginPath + "?timestamp=" + timestamp + "&mobile=" + mobile
					+ "&sms_vcode=" + sms_vcode;
			String clientToken = PrefUtils.getToken(this);
			
			Map<String, String> mBodyParams = new HashMap<String, String>();
			mBodyParams.put("mobile", mobile);
			mBodyParams.put("sms_vcode", sms_vcode);
			HttpClient2.getInstance().get(clientToken, mBodyParams, path, loginRequest);	
		}
}
