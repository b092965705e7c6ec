/*
 * Loads a payment page from the "payUrl" extra in a JavaScript-enabled WebView and watches its
 * navigations. When a navigation hits the success URL, result code 1 is set and the screen closes.
 * Any other intercepted URL is reloaded inside the same WebView, so the flow never leaves the app.
 * Any SSL error cancels the load. The back button finishes without setting a result, so the caller
 * receives the default cancelled result.
 */
package com.draravex.o2o.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

public class PayWebViewActivity extends BasePostActivity {

	private TextView titleView;
	private WebView webView;
	private final String tag = this.getClass().getSimpleName();

	private String payUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_web_view);
		ViewUtils.inject(this);
		payUrl = getIntent().getStringExtra("payUrl");
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webview);
		titleView.setText(R.string.pay);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		LogUtils.d("pay payurl = " + payUrl);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.d("pay webview url = " + url);
				// A substring test, so the success URL still matches with extra parameters or a
				// prefix around it.
				if (url.contains("tonative://purchase?status=success")) {
					PayWebViewActivity.this.setResult(1);
					PayWebViewActivity.this.finish();
				} else {
					view.loadUrl(url);
				}
				// Returning true marks every URL as handled here, whether it closed the screen or
				// was reloaded.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Every SSL error stops the page from loading; nothing is shown to the user.
				handler.cancel();
			}
		});
		// The client is installed before this call so the first page's redirects also pass through
		// it.
		webView.loadUrl(payUrl);
	}
}
