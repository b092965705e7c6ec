/*
 * Shows a shop page in a WebView, loading the URL given in the "shop_url" intent extra. Navigation
 * is intercepted: sign-in URLs send a logged-out user to the login screen, or, when logged in, set
 * up a LoginManager whose success callback reloads the URL. Payment and share bridge URLs go to
 * inherited handlers, and every other URL is loaded in the same view. Geolocation requests are
 * granted only to origins matching the shop URL's scheme, host and port.
 */
package com.draravex.o2o.special;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.prefs.PrefUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

public class GoodsDetailActivity extends BasePostActivity  {
	private RelativeLayout backView;
	private TextView titleView;
	private WebView webView;
	private String shopUrl;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_internetvip);
		// The page address from the intent; isShopOrigin also compares against it, so geolocation
		// is granted only to the page's own site.
		shopUrl=getIntent().getStringExtra("shop_url");
		initViews();
		initShareListeners();
	}
	public void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("商品详情");
		backView = (RelativeLayout) findViewById(R.id.rl_back);
		backView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				GoodsDetailActivity.this.finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		webView = (WebView) this.findViewById(R.id.webview);
		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			// JavaScript, DOM storage, the database and the app cache are enabled so the shop
			// page's scripts can run and keep local state. Form data is saved, but passwords are
			// not.
			webSettings.setJavaScriptEnabled(true);// 设置js可用
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//打开窗口
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小
			
			webSettings.setUseWideViewPort(true);//调整到适合webView大小
			webSettings.setLoadWithOverviewMode(true);// 适应屏幕
			
			webSettings.setSaveFormData(true);// 设置webView保存表单数据
			webSettings.setSavePassword(false);// 不保存密码
			webSettings.setRenderPriority(RenderPriority.HIGH);// 提高渲染的优先级
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);//开启DOM,本地存储
			webSettings.setDatabaseEnabled(true);//开启数据库  
		    webSettings.setAppCacheEnabled(true);//开启缓存
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedIcon(WebView view, Bitmap icon) {
					super.onReceivedIcon(view, icon);
				}
				@Override
				public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
					// 仅允许商品页所在站点定位
					callback.invoke(origin, isShopOrigin(origin), false);
					super.onGeolocationPermissionsShowPrompt(origin, callback);
				}

			});
			webView.loadUrl(shopUrl);
			Log.i("TEST", "1111url=-=--==-=->"+shopUrl);
			webView.setWebViewClient(new NBSWebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
					Log.i("TEST", "url=-=--==-=->"+url);
					// Any URL containing "signin" is taken over by the app. A logged-out user goes
					// to the code-login screen, and a logged-in one gets a LoginManager whose
					// success callback reloads the intercepted URL.
					if (url.contains("signin")) {//登录
						if (!PrefUtils.getString(GoodsDetailActivity.this, "Login", "IsOn").equals("1")) {
							Intent intent = new Intent(GoodsDetailActivity.this,CodeLoginVipActivity.class);
							startActivity(intent);
						} else {
							final LoginManager refreshToken = new LoginManager(GoodsDetailActivity.this);
							refreshToken.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST", "触发回调重新获取token-=-=->");
									view.loadUrl(url);

								}
							});
						}
					}else if(url.contains("tonative://wxpay?")){
						handlePayUrl(url);
					}else if(url !=null && url.contains("tonative://share?")){
						shareFromUrl(url);
					}
					else {
						webView.loadUrl(url);
					}
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
		}
	}
	/**
	 * Scheme and host are compared case-insensitively and ports exactly; a null origin or shop URL
	 * gives false. Uri.getPort returns -1 when no port is written, so an origin with an explicit
	 * :443 does not match a shop URL without one (443 against -1).
	 */
	private boolean isShopOrigin(String origin) {
		if (origin == null || shopUrl == null) {
			return false;
		}
		Uri o = Uri.parse(origin);
		Uri s = Uri.parse(shopUrl);
		return o.getHost() != null && o.getHost().equalsIgnoreCase(s.getHost())
				&& o.getScheme() != null && o.getScheme().equalsIgnoreCase(s.getScheme())
				&& o.getPort() == s.getPort();
	}


}
