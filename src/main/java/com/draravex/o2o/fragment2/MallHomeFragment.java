/*
 * Hosts the mall home page in a WebView and turns its links into native screens or tab switches.
 * initViews binds the header views and installs a page client and a progress client; onWebReady
 * then loads the shop-top page, built from the stored shop id and parent shop id. Each URL the
 * page tries to open goes through one ordered chain of substring tests, so the first test that
 * matches decides what happens. Many routes first check the "IsOn" preference and send a
 * logged-out user to the login screen instead.
 */
package com.draravex.o2o.fragment2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.ActivityListsActivity;
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.expert.ExpertHomeActivity;
import com.draravex.o2o.fragment.web.WebPayFragment;
import com.draravex.o2o.mallty.MallGoodListActivity;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.mallty.MallSearchActivity;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.personalcenter.MessagesActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.special.SpecialDetailActivity;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

// 商城首页
@NBSInstrumented
public class MallHomeFragment extends WebPayFragment implements View.OnClickListener {

	protected String webUrl;
	private LinearLayout searchLayout;
	private RelativeLayout shopCarLayout, messLayout;
	private LinearLayout topLayout;
	private ProgressBar progressBar;
	/**
	 * Cast copy of the inherited host activity, used for the MainActivity-only calls behind the
	 * tab and fragment routes.
	 */
	private MainActivity activity;
	/**
	 * Prefix for every page this fragment builds itself, copied from ApiEndpoints.authToken in
	 * initViews.
	 */
	private String baseUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assumes the host is always a MainActivity; any other host throws ClassCastException
		// here.
		activity = (MainActivity) super.activity;
		View view = LayoutInflater.from(activity).inflate(
				R.layout.fragment_mallhome, null);

		initViews(view);

		return view;
	}

	public void initViews(View view) {
		topLayout = (LinearLayout) view.findViewById(R.id.ll_top);

		shopCarLayout = (RelativeLayout) view.findViewById(R.id.rl_shopcar);
		shopCarLayout.setOnClickListener(this);

		messLayout = (RelativeLayout) view.findViewById(R.id.rl_mess);
		messLayout.setOnClickListener(this);

		searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);

		webView = (WebView) view.findViewById(R.id.web_view);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		// Sets the bar's range to match WebView progress, which runs from 0 to 100.
		progressBar.setMax(100);

		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.color_progressbar));

		// Set before either client is attached, because onPageFinished and the login-success route
		// add paths to baseUrl.
		baseUrl = ApiEndpoints.authToken;

		setupWebSettings(webView);

		webView.setWebViewClient(new NBSWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("TEST", "url-=-=>" + url);
				String tempurl = url;

				// Only a plain item list opens natively; a URL that also contains "topage" falls
				// through to the later, more specific tests.
				if (url.contains("itemList.html") && !url.contains("topage")) {
					Intent intent = new Intent(activity,
							MallInterActivity.class);
					intent.putExtra("url_wai", url);
					startActivity(intent);

				} else if (url.contains("topage?page=urlgoodsdetail")) {

					// Everything after the "urlgoodsdetail" marker becomes the inner URL, minus
					// one separator character. Example: "...page=urlgoodsdetail=a/b" gives "=a/b",
					// then "a/b".
					String url_wai = url.split("urlgoodsdetail")[1]
							.substring(1);

					Intent intent = new Intent(activity,
							MallInterActivity.class);
					intent.putExtra("url_wai", url_wai);
					startActivity(intent);

				} else if (url.contains("wap/item.html")) {
					// 商城首页的商品详情
					String[] goods_url = url.split("html")[1].split("&");

					// Both ids are read by position, not by name. The part after "html" is split
					// on "&"; the shop id drops nine characters from the first piece and the item
					// id drops eight from the third. Fewer than three pieces throws an index
					// error.
					String shop_id = goods_url[0].substring(9);
					String item_id = goods_url[2].substring(8);
					Log.i("TEST", "item_id--=->" + item_id);
					Log.i("TEST", "shop_id--=->" + shop_id);
					Intent intent = new Intent(activity,
							MallInterActivity.class);
					intent.putExtra("item_id", item_id);
					intent.putExtra("shop_id", shop_id);
					startActivity(intent);

				} else if (url.contains("topage?page=homegoodsdetail")) {
					// 商城首页的商品详情
					String item_id = url.split("=")[2].split("&")[0];

					Intent intent = new Intent(activity,
							MallInterActivity.class);
					intent.putExtra("item_id", item_id);
					startActivity(intent);

				} else if (url.contains("wap/point/pointItemList")) {

					// 积分商品列表
					Intent intent = new Intent(activity,
							MallInterActivity.class);
					intent.putExtra("url_wai", url);
					startActivity(intent);

				} else if (url.contains("signin")) {
					// A logged-out user only gets the login screen. Otherwise a LoginManager is
					// created whose callback reloads this same URL once it reports success.
					if (!PrefUtils.getString(activity, "Login", "IsOn")
							.equals("1")) {
						Intent intent = new Intent(activity,
								CodeLoginVipActivity.class);
						startActivity(intent);
					} else {
						LoginManager refreshToken = new LoginManager(activity);
						refreshToken.setCallback(new SuccessListener() {
							@Override
							public void onSuccess() {
								Log.i("TEST", "触发回调重新获取token-=-=->");
								view.loadUrl(url);
							}
						});
					}

				} else if (url.contains("topage?page=shequActivity")) {

					// 活动专区
					Intent intent = new Intent(activity,
							ActivityListsActivity.class);
					startActivity(intent);

				} else if (url.contains("topage?page=shequlingquan")) {

					// 优惠券
					Intent intent = new Intent(activity,
							MallInterActivity.class);
					// The coupon page is not taken from the clicked URL. It is rebuilt from the
					// base URL plus the stored shop id and parent shop id.
					String coupons_url = ApiEndpoints.authToken + "shopn/#/yx/coupon?devicetype=1"
							+ "&shop_id="
							+ PrefUtils.getString(activity, "Login", "shopId")
							+ "&pshop_id="
							+ PrefUtils.getParentShopId(activity);
					intent.putExtra("url_wai", coupons_url);
					startActivity(intent);

				} else if (url
						.contains("topage?page=abroadShopping")) {

					// 全球捡漏
					Intent intent = new Intent(activity,
							MallGoodListActivity.class);
					intent.putExtra("item_type", "overseas");
					intent.putExtra("Type", "2");
					getActivity().startActivity(intent);

				} else if (url.contains("topage?page=explosionsSale")) {

					// 爆款清仓
					Intent intent = new Intent(activity,
							MallGoodListActivity.class);
					intent.putExtra("promotion_tag", "explosion");
					intent.putExtra("Type", "1");
					getActivity().startActivity(intent);

				} else if (url.contains("topage?page=newcomerRightSale")) {

					// 新人专享
					String newcomerRight_url = ApiEndpoints.authToken + "shopn/#/yx/xrzx?devicetype=1"
							+ "&shop_id="
							+ PrefUtils.getString(activity, "Login", "shopId")
							+ "&pshop_id="
							+ PrefUtils.getParentShopId(activity);
					// Unlike the other list routes, this page is loaded in place in this WebView
					// instead of opening a new screen.
					view.loadUrl(newcomerRight_url);

				} else if (url.contains("grouplist")) {
					// 拼团
					if (PrefUtils.getString(activity, "Login", "IsOn")
							.equals("1")) {

						// Adds the device flag only when it is missing. Example: "x/grouplist"
						// becomes "x/grouplist?devicetype=1". A URL that already has a query
						// string would get a second "?".
						if (!url.contains("devicetype")) {
							tempurl = url + "?devicetype=1";
						}
						view.loadUrl(tempurl);
						// Hides the host's bottom tabs while the group-buy page fills this
						// WebView.
						activity.setRadioGroupVisible(false);
					} else {
						Intent intent = new Intent(activity,
								CodeLoginVipActivity.class);
						startActivity(intent);
					}

				} else if (url.contains("topage?page=ExpertSystem")) {

					// 跳入专家系统
					getActivity().startActivity(
							new Intent(activity, ExpertHomeActivity.class));

				} else if (url
						.contains("topage?page=communityEvent")) {

					// 跳入社区
					Fragment circle = activity.getCircleFragment();
					// Sets currentIndex and the selected tab first, then shows the community
					// fragment. That fragment is created and stored in the host only on first use,
					// so later visits reuse the same instance.
					activity.currentIndex = 1;
					activity.selectTab(2);
					if (circle != null) {
						activity.switchFragment(MallHomeFragment.this, circle);
					} else {
						activity.setCircleFragment(new CommunityHomeFragment());
						activity.switchFragment(MallHomeFragment.this,
								activity.getCircleFragment());
					}

				} else if (url.contains("topage?page=projectTOPIC")) {
					// 跳入会员说
					Fragment circle = activity.getShoppingFragment();
					// Same lazy pattern as the community route, using the host's shopping fragment
					// slot for the SpecialFragment.
					activity.selectTab(3);
					if (circle != null) {
						activity.switchFragment(MallHomeFragment.this, circle);
					} else {
						activity.setShoppingFragment(new SpecialFragment());
						activity.switchFragment(MallHomeFragment.this,
								activity.getShoppingFragment());
					}

				} else if (url.contains("topage?page=projectDetail")) {

					// 跳转到会员说详情
					String channelId = url.split("&")[1].substring(10);
					Log.i("TEST", "channelId-=-=->" + channelId);
					Intent intent = new Intent(activity,
							SpecialDetailActivity.class);
					intent.putExtra("postId", channelId);
					startActivity(intent);
				} else if (url.contains("topage?page=communityPostsDetail")) {

					// 跳转到社区帖子详情
					String[] post = url.split("&");
					// Ids are read by position: the second piece drops seven characters, the third
					// drops nine. Long.valueOf and Integer.valueOf throw NumberFormatException if
					// anything but digits remains.
					String postId = post[1].substring(7);
					String postType = post[2].substring(9);
					Log.i("TEST", "postId-=-=->" + postId);
					Log.i("TEST", "postType-=-=->" + postType);
					Intent intent = new Intent(activity,
							PostVipDetailActivity.class);
					intent.putExtra("postId", Long.valueOf(postId));
					intent.putExtra("postType", Integer.valueOf(postType));
					startActivity(intent);
				} else if (url.contains("tonative://wxpay?")) {
					startWxPay(url);
				}
                //登录失败
                else if (url.equals("tonative://loginfailed?errorcode=533")){
                    // This exact error code is only logged; the page stays where it is.
                    LogUtils.d("first 登录失败");
                }
                else if(url != null && url.contains("tonative://share?")){ //更多分享
                    shareProduct(url);
                }
                else if(url != null && url.equals("tonative://topage?page=usercenter")){
					//跳转个人中心
					startActivity(new Intent(getActivity(), PersonalSpaceActivity.class));
				}
				else {

					if (url != null && url.contains("logout.html")) {
						// Clears the stored user before the logout page loads, so the app's login
						// state follows the web logout.
						UserInfoStore.getInstance().clearUserInfo(activity);
					}

					if (url.contains("tonative")) {
                        LogUtils.d("first 登录成功 url = " + url);
						// Only "loginsuccess" is acted on; any other "tonative" URL that reached
						// this point is swallowed without loading.
						if (url.contains("loginsuccess?")) {
							// The URL is decoded and parsed on a background thread. Meanwhile the
							// WebView goes straight to the shop center, so that load does not wait
							// for the login to finish.
							new Thread() {
								@Override
								public void run() {
									try {
										String enurl = URLDecoder.decode(url,
												"UTF-8");
										UserInfo loginUserInfo = parseUserInfo(
												activity, enurl);
										Log.i("TEST", "");
										loginUser(loginUserInfo);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}.start();
							view.loadUrl(baseUrl + "wap/shopcenter.html?devicetype=1");
						}
					} else {
						view.loadUrl(url);
					}

				}
				// Returning true for every URL means the WebView never navigates by itself; every
				// page change above is an explicit loadUrl.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.i("TEST", "onPageStarted-=-=-=-=>" + url);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("TEST", "onPageFinished-=-=-=-=>" + url);

				// The native header shows only on the shop-top page and is hidden on every other
				// page.
				if (url.contains("shopn/#/shopTop")) {
					topLayout.setVisibility(View.VISIBLE);
				} else {
					topLayout.setVisibility(View.GONE);
				}

				// When the home-top route finishes loading, it is replaced by the shop-top page
				// with the stored shop ids, the same URL that onWebReady builds.
				if (url.contains("shopn/#/home/top")) {
					view.loadUrl(baseUrl + "shopn/#/shopTop?devicetype=1"
							+ "&shop_id="
							+ PrefUtils.getString(activity, "Login", "shopId")
							+ "&pshop_id="
							+ PrefUtils.getParentShopId(activity));

				}
				super.onPageFinished(view, url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				progressBar.setProgress(newProgress);

				// The bar stays visible while loading is below 100. Example: 40 shows it; 100
				// hides it.
				if ((progressBar != null) && (newProgress != 100)) {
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
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {

				// Asks the user each time a page requests location. The last invoke argument is
				// false, so the WebView does not remember the answer.
				new AlertDialog.Builder(activity)
						.setMessage("是否允许 " + origin + " 获取位置信息?")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										callback.invoke(origin, true, false);
									}
								})
						.setNegativeButton(android.R.string.cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										callback.invoke(origin, false, false);
									}
								})
						.show();

				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

		});

	}

	@Override
	public void onWebReady() {
		// Builds the first page from baseUrl and the shop ids stored at login; both values are
		// read fresh on each call.
		webUrl = baseUrl + "shopn/#/shopTop?devicetype=1"
				+ "&shop_id="
				+ PrefUtils.getString(activity, "Login", "shopId")
				+ "&pshop_id="
				+ PrefUtils.getParentShopId(activity);

		Log.i("TEST", "webUrlNew11-=-=-=>" + webUrl);
		webView.loadUrl(webUrl);
	}

	@Override
	public void onClick(View view) {
		// The click body sits between the trace enter and exit calls; this break-out switch keeps
		// that pair balanced.
		NBSEventTraceEngine.onClickEventEnter(view,this);
		switch (view.getId()) {

		case R.id.ll_search:
			Intent search_intent = new Intent(activity,
					MallSearchActivity.class);
			startActivity(search_intent);
			break;

		case R.id.rl_mess:

			// Messages need a logged-in user. Otherwise a confirm dialog is shown, and the login
			// screen opens only if the user confirms.
			if (PrefUtils.getString(activity, "Login", "IsOn").equals("1")){
				getActivity().startActivity(new Intent(getActivity(), MessagesActivity.class));
			}
			else {
				new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						startActivity(new Intent(activity, CodeLoginVipActivity.class));
					}
				});
			}

			break;
		case R.id.rl_shopcar:

			if (PrefUtils.getString(activity, "Login", "IsOn").equals("1")) {
				Intent shopCar_intent = new Intent(activity,
						MallInterActivity.class);
				// The cart opens in MallInterActivity with its URL passed as "url_wai", the same
				// extra used by the web list routes.
				String shopCar_url = ApiEndpoints.authToken + "/wap/cart.html?devicetype=1";
				shopCar_intent.putExtra("url_wai", shopCar_url);
				startActivity(shopCar_intent);
			} else {
				new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						startActivity(new Intent(activity,
								CodeLoginVipActivity.class));
					}
				});
			}

			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
