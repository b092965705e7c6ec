/*
 * Hosts an in-app WebView page whose start URL comes from the "url_wai" extra, or else is an item
 * page built from "item_id" and stored preferences, with pshop_id added unless that text already
 * appears. The WebViewClient intercepts each navigation. Sign-in pages lead to the login screen or
 * to a LoginManager whose success callback reloads currentUrl, and tonative pay and share links go
 * to handlePayUrl and shareFromUrl. A logout page clears the stored session and cookies and
 * returns to login, and every other URL loads in the same view. Both the back key and the back
 * button step through web history before closing the screen.
 */
package com.draravex.o2o.mallty;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.prefs.PrefUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

/**
 * webview的h5界面
 */
@NBSInstrumented
public class MallInterActivity extends BasePostActivity implements OnClickListener {

	private String itemId;
	private RelativeLayout backLayout;
	private String urlWai,title;
	private WebView webView;
	private String reserved,webUrl,shopId;
	private ProgressBar progressBar;
	private TextView titleView;
	/**
	 * This holds the last URL loaded, or the last one passed through the non-sign-in branch. The
	 * refresh callback reloads it, so the user returns to the page that was open before the
	 * sign-in redirect.
	 */
	private String currentUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_inter);
		urlWai = getIntent().getStringExtra("url_wai");
		itemId = getIntent().getStringExtra("item_id");
		shopId = getIntent().getStringExtra("shop_id"); 
		Log.i("TEST", "url_wai-===->"+urlWai);
		title = getIntent().getStringExtra("title");
		
		initViews();
		initShareListeners();
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		
		// Without a title extra, the header keeps the layout's text; titles reported later by
		// pages only reach the super call and are not copied into it.
		if(!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
		
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.web_view);
		
		configWebSettings(webView);
		webView.setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,final String url) {
				Log.i("TEST", "url_wai-===->"+urlWai);
				// The sign-in test runs before currentUrl is assigned, so the sign-in URL never
				// replaces the page to return to.
				if(url.contains("passport-signin")) {
					Log.i("TEST", "url-===->"+url);
					if (!PrefUtils.getString(MallInterActivity.this, "Login", "IsOn").equals("1")) {
						Intent intent = new Intent(MallInterActivity.this, CodeLoginVipActivity.class);
						startActivity(intent);
					} else {
						// The only success action is to reload currentUrl in the same WebView.
						final LoginManager refreshToken=new LoginManager(MallInterActivity.this);
						refreshToken.setCallback(new SuccessListener() {
							
							@Override
							public void onSuccess() {
								Log.i("TEST", "触发回调重新获取token-=-=->"+currentUrl);
								view.loadUrl(currentUrl);
							}
						});
					}
				}else {
					currentUrl = url;
					// Pay and share links are handed to the native handlers and are never loaded
					// in the page.
					if (url.contains("tonative://wxpay?")) {
						handlePayUrl(url);
					} else if (url != null && url.contains("tonative://share?")) {
						shareFromUrl(url);
					} else if (url.contains("passport-logout.html")) { 
						Log.i("TEST", "111退出登录");
						// The logout path clears the base URL, the stored user info, the login
						// preferences and all cookies. It then opens login with tag 1 and
						// finishes, so going back cannot return to this logged-out page.
						AppConstants.baseUrl="";
						UserInfoStore.getInstance().clearUserInfo(MallInterActivity.this);
						PrefUtils.clearLogin(MallInterActivity.this);
						CookieSyncManager.createInstance(MallInterActivity.this);
						CookieManager.getInstance().removeAllCookie();
						startActivity(new Intent(MallInterActivity.this, CodeLoginVipActivity.class)
						.putExtra("tag", 1));
						finish();
					} else {
						view.loadUrl(url);  
					}
				}
				
				// Returning true stops the WebView from loading the URL itself, so a page appears
				// only where a branch above calls view.loadUrl.
				return true;
			}
		});

		if(TextUtils.isEmpty(urlWai)) {
			// For example, itemId "12", stored shopId "3" and pshop id "5" give authToken +
			// "wap/item.html?item_id=12&shop_id=3&devicetype=1&pshop_id=5".
			webUrl = ApiEndpoints.authToken+"wap/item.html?item_id="+itemId+"&shop_id="+PrefUtils.getString(MallInterActivity.this, "Login", "shopId")+"&devicetype=1&pshop_id="+PrefUtils.getPShopId(MallInterActivity.this);
		}else {
			// The check looks for "pshop_id" anywhere in the text. Otherwise "a/b" becomes
			// "a/b?pshop_id=5", and "a/b?x=1" becomes "a/b?x=1&pshop_id=5".
			if(urlWai.contains("pshop_id")) {
				webUrl = urlWai;
			}else {
				if(urlWai.contains("?")) {
					webUrl = urlWai+"&pshop_id="+PrefUtils.getPShopId(MallInterActivity.this);
				}else {
					webUrl = urlWai+"?pshop_id="+PrefUtils.getPShopId(MallInterActivity.this);
				}
			}
			
		}
		
		Log.i("TEST", "Weburl-=-=->"+webUrl);
		// currentUrl is seeded with the start URL, so a sign-in redirect from the first page
		// reloads the start URL after the refresh.
		currentUrl = webUrl;
		webView.loadUrl(webUrl);
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);// 加载页面时，将进度条显示出来
				// The bar stays visible while progress is below 100 and is hidden once it reaches
				// 100.
				if (progressBar != null && newProgress != 100) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {

				// Location is granted only when isAppOrigin accepts the origin, and retain is
				// false, so the WebView asks again on later requests.
				callback.invoke(origin, isAppOrigin(origin), false); // 注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
	}

	/**
	 * Only hosts are compared, ignoring case; scheme and port are not checked. An empty origin or
	 * an empty authToken always yields false, and so does an origin whose host cannot be parsed.
	 */
	private boolean isAppOrigin(String origin) {
		if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(ApiEndpoints.authToken)) {
			return false;
		}
		String appHost = Uri.parse(ApiEndpoints.authToken).getHost();
		return appHost != null && appHost.equalsIgnoreCase(Uri.parse(origin).getHost());
	}

	@Override
	public void configWebSettings(WebView webView) {
		if (null != webView) {
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
			settings.setSaveFormData(true);
			// Form data is saved, but passwords are not.
			settings.setSavePassword(false);
			settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setDomStorageEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setAppCacheEnabled(true);
		}
	}

	/**
	 * The back key follows the same rule as the rl_back button: step back in web history while
	 * possible, otherwise close.
	 */
	@Override
	public void onBackPressed() {
		if (canWebGoBack()) {
			goWebBack();
		}else{
			finish();
		}
	}

	public boolean canWebGoBack() {
		// This returns false when the view has not been created yet, so callers fall back to
		// finish().
		return (webView != null) && webView.canGoBack();
	}

	public void goWebBack() {
		if (webView != null) {
			webView.goBack();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			if(canWebGoBack()) {
				goWebBack();
			}else {
				finish();
			}
			
				break;
			
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
