/*
 * Shows the web page named by the "postUrl" extra in a WebView, with "advTitle" as the title bar
 * text. The WebView has JavaScript, DOM storage, database storage, the app cache and geolocation
 * turned on. When a page asks for the user's location, a dialog that cannot be dismissed asks the
 * user. Links the page opens are loaded in the same WebView rather than handed to another app.
 */
package com.draravex.o2o.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

public class InterCommuActivity extends BasePostActivity{
	private WebView webView;
	private RelativeLayout backLayout;
	private TextView titleView;
	private String postUrl,advTitle;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_internetvip);
		postUrl=getIntent().getStringExtra("postUrl");
		advTitle=getIntent().getStringExtra("advTitle");
		initViews();
	}
	public void initViews(){
		titleView=(TextView)findViewById(R.id.tv_title);
		titleView.setText(advTitle);
		backLayout=(RelativeLayout)findViewById(R.id.rl_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		webView=(WebView)findViewById(R.id.webview);
		webView.loadUrl(postUrl);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启DomStorage缓存
		webSettings.setDomStorageEnabled(true);
		// 开启数据库缓存
		webSettings.setDatabaseEnabled(true);
		// 开启 Application Caches 功能
		webSettings.setAppCacheEnabled(true);
		// The geolocation database is stored in the app's private "database" directory.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setGeolocationEnabled(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
														   final GeolocationPermissions.Callback callback) {
				// Because the dialog cannot be cancelled, the user has to press OK or Cancel, and
				// either button answers the callback once. Since the answer is never retained, the
				// same origin will prompt again on its next request.
				new AlertDialog.Builder(InterCommuActivity.this)
						.setMessage(origin + " 请求获取您的位置信息")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);// 注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}
		});
		// Every link is loaded in this same WebView, and returning true stops the system from
		// handling it. Each URL is logged under the TEST tag.
		webView.setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("TEST", "url=-=--==-=->" + url);
				webView.loadUrl(url);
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
