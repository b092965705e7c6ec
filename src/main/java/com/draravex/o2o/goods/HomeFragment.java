/*
 * Builds the merchant home screen: it inflates the layout, wires the tiles that open other
 * screens, and shows an earnings page in an embedded WebView. It also sends three login-checked
 * requests (shop info, monthly stats, app version), and their replies return to messageHandler
 * tagged 17, 18 and 19. The shop-info reply stores shop data and a derived user record, starts a
 * token fetch and registers a push alias. The stats reply fills the counters, and the version
 * reply may open an update dialog. A "shop-order-pay" receiver is registered when the view is
 * created and unregistered in onDestroy, which also unbinds the push account.
 */
package com.draravex.o2o.goods;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activitylicheng.FenXiaoActivity;
import com.draravex.o2o.activitylicheng.HeXiaoActivity;
import com.draravex.o2o.activitylicheng.MessageActivity;
import com.draravex.o2o.activitylicheng.ShopInfoActivity;
import com.draravex.o2o.activitylicheng.ShopRevenueActivity;
import com.draravex.o2o.activitylicheng.ShouHouActivity;
import com.draravex.o2o.activitylicheng.VipMemberActivity;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.broadcast.OrderNotifier;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.modellicheng.ShopInfoBean;
import com.draravex.o2o.service.AppUpdater2;
import com.draravex.o2o.net.api.LoginTokenManager;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.utils.PrefUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private TextView tvTitle;
	private TextView tvTodayVisitor;
	private TextView tvYesterdayVisitor;
	private TextView tvMonthOrder;
	private TextView tvReceivable;
	private LinearLayout vipLayout;
	private LinearLayout messLayout;
	private LinearLayout statLayout;
	private LinearLayout fenxiaoLayout;
	private LinearLayout codeLayout;
	private LinearLayout shopLayout;
	private RelativeLayout scanLayout;
	private WebView webView;
	ShopInfoBean shopInfo;
	ShopOrderPayReceiver orderPayReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.fragment_home, null);
		initViews(view);
		// The three requests are asynchronous, so their results arrive later through
		// messageHandler in whatever order the server answers.
		loadShopInfo();
		loadMonthOrderStats();
		loadVersionInfo();
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerOrderPayReceiver();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The callback fires when the fragment is hidden or shown through a transaction, so the
		// stats refresh only when it becomes visible again.
		if(!hidden){
			loadMonthOrderStats();
		}
	}

	public void initViews(View view){
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTodayVisitor  = (TextView) view.findViewById(R.id.tv_today_vistor);
		tvYesterdayVisitor = (TextView) view.findViewById(R.id.tv_yes_vistor);
		tvMonthOrder = (TextView) view.findViewById(R.id.tv_today_order);
		tvReceivable = (TextView) view.findViewById(R.id.tv_yingshou);
		tvReceivable.setOnClickListener(this);
		vipLayout = (LinearLayout) view.findViewById(R.id.ll_vip);
		messLayout = (LinearLayout) view.findViewById(R.id.ll_mess);
		statLayout = (LinearLayout) view.findViewById(R.id.ll_tongji);
		fenxiaoLayout = (LinearLayout) view.findViewById(R.id.ll_fenxiao);
		codeLayout = (LinearLayout) view.findViewById(R.id.ll_code);
		shopLayout = (LinearLayout) view.findViewById(R.id.ll_shop);
		vipLayout.setOnClickListener(this);
		messLayout.setOnClickListener(this);
		statLayout.setOnClickListener(this);
		fenxiaoLayout.setOnClickListener(this);
		codeLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		scanLayout = (RelativeLayout) view.findViewById(R.id.rl_code);
		scanLayout.setOnClickListener(this);


		// The page is loaded with JavaScript and zoom enabled, and the access token from the
		// "Login" preferences is appended as a query parameter.
		webView=(WebView)view.findViewById(R.id.webview);
  	    WebSettings webSettings=webView.getSettings();
  	    webSettings.setUseWideViewPort(true);
  	    webSettings.setLoadWithOverviewMode(true);
  	    webSettings.setJavaScriptEnabled(true);
  	    webSettings.setBuiltInZoomControls(true);
  	    webSettings.setSupportZoom(true);
  	    webView.requestFocusFromTouch();
  	    webView.loadUrl(UrlConfig.currentAppUrl+UrlConfig.PATH_INCOME_HTML+"?access_token="+PrefUtils2.getPrefValue(context, "Login", "access_token"));
  	    // The logged URL leaves out the token query.
  	    Log.i("TEST", "wenview-=-=-=->"+UrlConfig.currentAppUrl+UrlConfig.PATH_INCOME_HTML);
  	    // Links on the app's own origin stay inside this WebView, and any other link goes to an
  	    // external app via ACTION_VIEW. Returning true stops the WebView's default navigation in
  	    // both cases.
  	    webView.setWebViewClient(new NBSWebViewClient(){
  	    	@Override
  	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
  	    		if (isAppOrigin(url)) {
  	    			view.loadUrl(url);
  	    		} else {
  	    			try {
  	    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  	    			} catch (ActivityNotFoundException e) {
  	    				e.printStackTrace();
  	    			}
  	    		}
  	    		return true;
  	    	}
  	    });

	}

	/**
	 * Compares scheme and host case-insensitively and the port exactly. A null url, or a base
	 * without a host or scheme, gives false. An unspecified port is -1, so a base without a port
	 * and a target spelling out ":443" do not match even when the URLs are equivalent.
	 */
	private boolean isAppOrigin(String url) {
		if (url == null) {
			return false;
		}
		Uri base = Uri.parse(UrlConfig.currentAppUrl);
		Uri target = Uri.parse(url);
		return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
				&& base.getPort() == target.getPort();
	}

	@Override
	public void onClick(View v) {
		// The enter call and the exit call at the end bracket the switch, so every click is
		// traced, including ids with no case.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ll_shop:
			startActivity(new Intent(context, ShopInfoActivity.class));
			break;
		case R.id.rl_code:
			// Passes "states" = "2" as an extra to the scanner screen.
			startActivity(new Intent(context, MipcaActivityCapture.class).putExtra("states", "2"));
			break;
		case R.id.tv_yingshou:
			startActivity(new Intent(context, ShopRevenueActivity.class));
			break;
		case R.id.ll_vip:
			//会员管理
			startActivity(new Intent(context, VipMemberActivity.class));
			break;
		case R.id.ll_mess:
			//消息通知管理
			startActivity(new Intent(context, MessageActivity.class));
			break;
		case R.id.ll_tongji:
			//售后管理
			startActivity(new Intent(context, ShouHouActivity.class));
			break;
		case R.id.ll_fenxiao:
			//分销
			startActivity(new Intent(context, FenXiaoActivity.class));
			break;
		case R.id.ll_code:
			//核销
			startActivity(new Intent(context, HeXiaoActivity.class));
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Sends only the access token. The reply is tagged 17, and progressDialog comes from the base
	 * class.
	 */
	public void loadShopInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ACCOUNT_INFO, jsonObject, progressDialog, messageHandler, 17);
	}

	/**
	 * 加载订单数量
	 */
	public void loadMonthOrderStats() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Same body as loadShopInfo, but the reply is tagged 18 so the handler routes it to the
		// counter update.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ADD_NUM_2, jsonObject, progressDialog, messageHandler, 18);
	}

	/**
	 * 加载版本信息
	 */
	public void loadVersionInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply is tagged 19 and is handled by the update check.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ANDROID_VERSION, jsonObject, progressDialog, messageHandler, 19);
	}

	/**
	 * The handler dispatches on msg.what, the tag passed to each request, and treats msg.obj as
	 * the raw response text.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			//店铺信息
			case 17:
				Log.i("TEST", "店铺信息-=-=->"+result);
				// The reply is parsed with Gson, and only code "0000" counts as success.
				shopInfo = GsonUtils.fromJson(result, ShopInfoBean.class);
				String code = shopInfo.getCode();
				if (code.equals("0000")) {
					tvTitle.setText(shopInfo.getData().getShop_name());

					PrefUtils2.saveShopInfo(context, shopInfo.getData());
					UserInfo userInfo = new UserInfo();
					// The seller id is made negative by prefixing "-": "123" becomes "-123", which
					// parses to -123, while "0" becomes "-0", which is 0. A non-numeric id makes
					// Integer.valueOf throw NumberFormatException.
					userInfo.setUserid(Integer.valueOf("-" + shopInfo.getData().getSeller_id()));//这里设置的id为当前登录后台的id，设置负数
					userInfo.setPshop_id(shopInfo.getData().getShop_id());
					userInfo.setTop_shop_addr(shopInfo.getData().getShop_addr()); //当前登录店铺地址

					// 获取实时token
					LoginTokenManager loginTokenManager = new LoginTokenManager();
					// The token fetch starts with this record before the record is stored below.
					loginTokenManager.fetchToken(userInfo, context);

					UserInfoStore.getInstance().saveUserInfo(context, userInfo);

					PrefUtils.savePrefValue(context, "login_type", "b");
					AppConstants.currentWebUrl = "N";

					// 设置别名，推送用
					addPushAlias(shopInfo.getData().getSeller_id());

				} else {
					ToastUtils2.showToast(context, "请求失败");
				}
				break;
			//月订单数量
			case 18:
				Log.i("TEST", "月订单数量-=-=->"+result);
				try {
					// Parses the reply text, and malformed text throws the JSONException caught
					// below.
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
					String code2 = jsonObject.optString("code");
					if (code2.equals("0000")) {
						JSONObject data = jsonObject.optJSONObject("data");
						// optString gives "" for missing keys. today_member goes to the
						// today-visitor view, today_order to the yesterday-visitor view, and
						// month_order to the month-order view.
						String today_member = data.optString("today_member"); //今日到店的会员个数
						String month_order = data.optString("month_order"); //本月完成交易单数
						String today_order = data.optString("today_order");
						tvTodayVisitor.setText(today_member);
						tvYesterdayVisitor.setText(today_order);
						tvMonthOrder.setText(month_order);
					} else {
						ToastUtils2.showToast(context, "订单数量请求失败");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				break;
				//版本更新
			case 19:
				Log.i("TEST", "版本更新-=-=->"+result);
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
					String code3 = jsonObject.optString("code");
					if (code3.equals("0000")) {
						JSONObject data = jsonObject.optJSONObject("data");
						// The fields arrive as strings, and version_code is compared numerically
						// below.
						String version_code = data.optString("version_code");
						String link = data.optString("link");
						String version_name = data.optString("version_name");
						String force_update = data.optString("force_update");
						int VerCode = ToastUtils2.getVersionCode(context);
						Log.i("TEST", "VerCode-=-=>"+VerCode);
						// -1 from getVersionCode skips the check. If the installed code is 5 and
						// the server sends "7", the dialog shows. A non-numeric version_code
						// throws NumberFormatException, which the JSONException catch does not
						// handle, and a non-"0000" code is ignored silently.
						if ((VerCode != -1)&&(VerCode < Integer.parseInt(version_code))) {
							// force_update is handed over as its raw string.
							AppUpdater2 updateServiceT = new AppUpdater2(context, force_update);
							updateServiceT.showUpdateDialog(link, version_name);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				break;
			}
		}
	};


	/**
	 * 添加推送别名
	 */
	public void addPushAlias(String nickname) {
		// The log runs before the null check, so a null id logs the prefix followed by "null".
		Log.d("TEST", "别名-=-=->"+"t_alxy_sell_"+nickname);
		if (nickname != null) {
			// Registration is asynchronous, and both outcomes are only logged.
			PushServiceFactory.getCloudPushService().addAlias("t_alxy_sell_" +nickname, new CommonCallback() {
				@Override
				public void onSuccess(String s) {
					Log.d("TEST", "添加别名成功.");
				}

				@Override
				public void onFailed(String errorCode, String errorMessage) {
					Log.e("TEST", "添加别名失败，errorCode: " + errorCode + ", errorMessage：" + errorMessage);
				}
			});
		}
	}


	public void registerOrderPayReceiver() {
		orderPayReceiver = new ShopOrderPayReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("shop-order-pay");
		// Registered on the fragment's context, so it receives the broadcast only while
		// registered.
		context.registerReceiver(orderPayReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver from registerOrderPayReceiver before the base class is
		// destroyed.
		context.unregisterReceiver(orderPayReceiver);

		//解绑定
		PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Log.i("TEST", "解绑定成功" + PushServiceFactory.getCloudPushService().getDeviceId());
			}

			@Override
			public void onFailed(String s, String s1) {
				Log.i("TEST", "解绑定失败");
			}
		});
		super.onDestroy();
	}

	/**
	 * The "name" extra chooses the notification text: "1" gives msg1/msg2, "2" gives msg5/msg6 and
	 * "3" gives msg3/msg4. Any other value or a missing extra shows nothing, because
	 * "x".equals(null) is false.
	 */
	public class ShopOrderPayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String  str = intent.getStringExtra("name");
			Log.i("TEST", "1str-=-=-==>"+str);
			if ("1".equals(str)){
				showMessage(context.getString(R.string.msg1), context.getString(R.string.msg2));
			}else if("2".equals(str)){
				showMessage(context.getString(R.string.msg5), context.getString(R.string.msg6));
			}else if("3".equals(str)){
				showMessage(context.getString(R.string.msg3), context.getString(R.string.msg4));
			}
		}
	}

	public void showMessage(String title, String content) {
		// Delegates to the shared notifier with this fragment's context.
		OrderNotifier.showOrderNotification(context, title, content);
	}
}
