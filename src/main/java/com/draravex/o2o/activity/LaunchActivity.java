/*
 * Pass-through entry screen that does all its work inside onCreate and then closes itself. It
 * starts JPush, copies a stored preference into AppConstants.baseUrl and records the app's version
 * code for AppUpdater. It then starts loading a shop page into a WebView that is never attached to
 * the layout. Finally it forwards any "msg" extra to WelcomeActivity and finishes.
 */
package com.draravex.o2o.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.service.AppUpdater;
import com.draravex.o2o.utils.PrefUtils;
import com.draravex.o2o.utils.VersionUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

public class LaunchActivity extends InstrumentedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView; Android rejects window feature requests once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.i("TEST", "lauchactivty-=--=->onCreate");
		setContentView(R.layout.activity_launch2);
		JPushInterface.init(getApplicationContext());
		// Reads the preference stored under "cookie", with an empty string as default, and casts
		// it to String, so the stored value must be a String.
		AppConstants.baseUrl = (String) PrefUtils.get(LaunchActivity.this,
			"cookie", "");

		String msg = getIntent().getStringExtra("msg");

		try {
			// If the package lookup fails, the exception is only printed and currentVersionCode
			// keeps whatever value it held before.
			AppUpdater.currentVersionCode = VersionUtils
				.getVersionCode(this);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String webUrl = ApiEndpoints.baseUrl;
		WebView  webView = new WebView(this);
		String webUrlNew = webUrl+"wap/shopcenter.html?devicetype=1";

		Log.i("TEST","login--=webUrlNew-=-=-=>"+webUrlNew);
		webView.loadUrl(webUrlNew);
		webView.setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {


				// Every followed link is loaded in this same WebView instead of being handed to
				// another app.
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
			}
		});
		Intent intent = new Intent(LaunchActivity.this, WelcomeActivity.class);
		// The extra is copied only when it is non-empty, so a null or "" message reaches
		// WelcomeActivity without a "msg" extra.
		if (!TextUtils.isEmpty(msg)) {
			intent.putExtra("msg", msg);
		}
		startActivity(intent);
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("TEST", "lauchactivty-=--=->nDestroy");
	}
}
