package com.draravex.o2o.activityvip;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

/**
 * 使用webview页面来实现 在线会员的登录、注册；
 */
public class InterVipActivity extends BasePostActivity {

	private RelativeLayout backLayout;// 返回按钮
	private WebView webView;
	private TextView titleView;// 标题文字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internetvip);
		initViews();

	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("注册");

		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();

		// Pages may run scripts and open windows from script without a user gesture.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Geolocation data is kept in the app's private "database" directory.
		String appCacheDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(appCacheDir);
		webSettings.setGeolocationEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants location only to the sign-up site's own origin, without remembering it,
				// because the last argument is false, so the page asks again next time.
				Uri requester = Uri.parse(origin);
				Uri base = Uri.parse(ApiEndpoints.authToken);
				boolean sameSite = requester.getHost() != null
						&& requester.getHost().equalsIgnoreCase(base.getHost())
						&& requester.getScheme() != null
						&& requester.getScheme().equalsIgnoreCase(base.getScheme())
						&& requester.getPort() == base.getPort();
				callback.invoke(origin, sameSite, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});


		// The sign-up page sits under the same base used by the geolocation check.
		final String url = (ApiEndpoints.authToken + "wap/passport-signup.html");
        webView.loadUrl(url);
        Log.i("TEST", "1111url=-=--==-=->" + url);
        webView.setWebViewClient(new NBSWebViewClient() {

			// Every link is loaded again in this same WebView and true is returned, so nothing
			// opens outside the app. The success URLs are loaded too, and then the activity
			// finishes.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("TEST", "url=-=--==-=->" + url);
				webView.loadUrl(url);

				 if (url.contains("wap/shopcenter.html?shop_id=") || url.contains("tonative://loginsuccess?")) {
					 ToastUtils2.showToast(InterVipActivity.this, "注册成功");
					 finish();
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

	/**
	 * removeAllCookie empties the cookie store shared by every WebView in the app, so the session
	 * from this page does not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		/** 注销掉 */
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		super.onDestroy();
	}

}
