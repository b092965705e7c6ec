/*
 * Shows a merchant's orders in one pull-to-refresh list whose contents follow the chosen status
 * tab, a phone-number search or a row of the "more" popup. A tab or search click records
 * currentTab, resets that mode's page counter and refresh flag, and sends a JSON request through
 * RequestUtils. The reply returns to responseHandler under a message code that names the mode, and
 * either replaces orderList (refresh) or appends to it (next page). Pull-up paging, a successful
 * cancel and a pay broadcast all read currentTab to decide which request to send again. Order
 * counts and cancel reasons load once when the view is created, and the counts reload whenever the
 * fragment is shown again.
 */
package com.draravex.o2o.goods;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activitylicheng.CommentOrderActivity;
import com.draravex.o2o.activitylicheng.OrderDetailActivity;
import com.draravex.o2o.activitylicheng.SearWuliuActivity;
import com.draravex.o2o.activitylicheng.SendgoodsActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.OrderCloseRTotalBean;
import com.draravex.o2o.modellicheng.OrderListDetailBean;
import com.draravex.o2o.modellicheng.OrderListDetailZiBean;
import com.draravex.o2o.modellicheng.OrderListNumberBean;
import com.draravex.o2o.modellicheng.OrderListNumberItemBean;
import com.draravex.o2o.modellicheng.OrderListTotalBean;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ChildListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the request senders, the reply handler and three adapters; context,
 * progressDialog and requestQueue are not declared here and come from BaseFragment.
 */
public class OrderListFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView tvTitle, tvOrderAll, tvOrderPendingPay,
	tvOrderPendingShip, tvOrderPendingReceive, tvOrderMore;
	private ChildListView lvOrders;
	private PullToRefreshScrollView refreshScroll;
	private OrderListAdapter orderListAdapter;
	private ImageView ivAll, ivPendingPay, ivPendingShip, ivPendingReceive, ivMore;
	/**
	 * The only list the order adapter shows; every list reply clears it or appends to it,
	 * whichever tab sent the request.
	 */
	private List<OrderListDetailBean> orderList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> pendingPayOrders = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> pendingShipOrders = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> pendingReceiveOrders = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> cancelledOrders = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> completedOrders = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> closedOrders = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> searchOrderList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> pendingPickupOrders = new ArrayList<OrderListDetailBean>();
	/**
	 * Each value is sent as the "s" field of an order-list request; statusAll is sent as an empty
	 * string, and statusClosed puts two codes in one comma-separated value.
	 */
	private String statusAll = "", statusPendingPay = "1", statusPendingShip = "2", statusPendingReceive = "3", statusCancelled = "5", statusCompleted = "4", statusClosed = "5,6",
	statusPendingPickup = "7";
	/**
	 * currentTab picks what a pull-up, a cancel or a pay broadcast sends again: 0 all, 1 pending
	 * pay, 2 pending ship, 3 pending receive, 4 cancelled, 5 completed, 6 closed, 7 pickup, and
	 * any other value (8 after a search) means the phone search. Each page counter starts at 1,
	 * rises by one per pull-up and goes back to 1 when its mode is chosen again.
	 */
	private int currentTab = 0, pageAll = 1, pagePendingPay = 1, pagePendingShip = 1, pagePendingReceive = 1, pageCancelled = 1,
	pageCompleted = 1, pageClosed = 1, pagePendingPickup = 1, pageSearch = 1;															// 0、全部；1、待付款；2、待发货；3、待收货；5、已完成；6、已关闭
	/**
	 * A true flag makes the next reply for that mode replace orderList; a pull-up sets it false so
	 * the reply is appended as the next page.
	 */
	private boolean refreshAll = true, refreshPendingPay = true, refreshPendingShip = true;
	private boolean refreshPendingReceive = true, refreshCancelled = true, refreshCompleted = true, refreshClosed = true,
	refreshPendingPickup = true, refreshSearch = true;
	/**
	 * Holds the receiver phone number that searchOrders sends.
	 */
	private EditText etPhone;
	private TextView tvSearch;
	/**
	 * Count badges filled from the count reply, one per status "0" to "3".
	 */
	private TextView tvCount0, tvCount1, tvCount2, tvCount3;
	private RelativeLayout rlCode;
	private RelativeLayout rlAll, rlPendingPickup, rlPendingShip, rlPendingReceive, rlMore;
	/**
	 * Built again on each press of the more tab; its rows send clicks to onClick, which dismisses
	 * it.
	 */
	PopupWindow morePopup;
	OrderCloseRTotalBean orderCloseReasons;
	OrderPayReceiver payReceiver;
	/**
	 * Filled in place by the reason reply, so any dialog adapter holding this same list sees the
	 * new rows once notified.
	 */
	List<OrderCloseRTotalBean.OrderCloseRItemBean> cancelReasons = new ArrayList<OrderCloseRTotalBean.OrderCloseRItemBean>();
	/**
	 * Points at the adapter of the last opened cancel dialog so the reason reply can notify it; it
	 * stays null until a dialog is opened.
	 */
	CancelReasonAdapter cancelReasonAdapter;

	/**
	 * Receives every request's reply: msg.what is the code given to RequestUtils and msg.obj the
	 * JSON text.
	 */
	Handler responseHandler = new Handler() {

		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			// Codes 16 to 22 and 33 follow one pattern: a code other than "0000" only shows an
			// error toast. Otherwise the mode's refresh flag chooses between clearing orderList
			// and filling it with the page, or appending the page when it is not null. In both
			// cases the pull indicator and the progress dialog are closed afterwards.
			case 16:
				Log.i("TEST", "全部订单列表-=-=->" + result);
				allOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!allOrdersResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshAll) {
						orderList.clear();
						orderList.addAll(allOrdersResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (allOrdersResult.getData().getList() != null) {
							orderList.addAll(allOrdersResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 17:
				Log.i("TEST", "代付款订单列表-=-=->" + result);
				pendingPayResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!pendingPayResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshPendingPay) {
						orderList.clear();
						orderList.addAll(pendingPayResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (pendingPayResult.getData().getList() != null) {
							orderList.addAll(pendingPayResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 18:
				Log.i("TEST", "待发货订单列表-=-=->" + result);
				pendingShipResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!pendingShipResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshPendingShip) {
						orderList.clear();
						orderList.addAll(pendingShipResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (pendingShipResult.getData().getList() != null) {
							orderList.addAll(pendingShipResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 19:
				Log.i("TEST", "待收货订单列表-=-=->" + result);
				pendingReceiveResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!pendingReceiveResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshPendingReceive) {
						orderList.clear();
						orderList.addAll(pendingReceiveResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (pendingReceiveResult.getData().getList() != null) {
							orderList.addAll(pendingReceiveResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 20:
				Log.i("TEST", "已取消订单列表-=-=->" + result);
				cancelledResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!cancelledResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshCancelled) {
						orderList.clear();
						orderList.addAll(cancelledResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (cancelledResult.getData().getList() != null) {
							orderList.addAll(cancelledResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 21:
				Log.i("TEST", "已完成订单列表-=-=->" + result);
				completedResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!completedResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshCompleted) {
						orderList.clear();
						orderList.addAll(completedResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (completedResult.getData().getList() != null) {
							orderList.addAll(completedResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 22:
				Log.i("TEST", "已关闭订单列表-=-=->" + result);
				closedResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!closedResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshClosed) {
						orderList.clear();
						orderList.addAll(closedResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (closedResult.getData().getList() != null) {
							orderList.addAll(closedResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 33:
				Log.i("TEST", "待提货订单-=-=->" + result);
				pendingPickupResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!pendingPickupResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
				}else{
					if (refreshPendingPickup) {
						orderList.clear();
						orderList.addAll(pendingPickupResult.getData().getList());
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (pendingPickupResult.getData().getList() != null) {
							orderList.addAll(pendingPickupResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}
					}
				}
				refreshScroll.onRefreshComplete();
				progressDialog.dismiss();
				break;
			// A null list in a refreshed search reply is shown as an empty result. This case never
			// dismisses progressDialog, because searchOrders does not show it.
			case 32:
				Log.i("TEST", "搜索详情-=-=->" + result);
				searchResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if(!searchResult.getCode().equals("0000")){
					ToastUtils2.showToast(context, "请求错误");
					refreshScroll.onRefreshComplete();
				}else{
					if (refreshSearch) {
						orderList.clear();
						if (searchResult.getData().getList() != null) {
							orderList.addAll(searchResult.getData().getList());
						}
						orderListAdapter.notifyDataSetChanged();
					} else {
						if (searchResult.getData().getList() != null) {
							orderList.addAll(searchResult.getData().getList());
							orderListAdapter.notifyDataSetChanged();
						}else{
							refreshScroll.onRefreshComplete();
						}
					}
					refreshScroll.onRefreshComplete();
				}
				break;
			// Each count item has a status from "0" to "3" that picks its badge, and counts above
			// 99 are capped: tradeNum "150" gives "99+", while "42" stays "42". Items with any
			// other status are skipped, and a failed code leaves all badges unchanged.
			case 25:
				Log.i("TEST", "订单数量-=-=->" + result);
				orderCounts = GsonUtils.fromJson(result, OrderListNumberBean.class);
				if(orderCounts.getCode().equals("0000")){
					for(OrderListNumberItemBean bean : orderCounts.getData()){
						if(bean.getStatus().equals("0")){
							if (Integer.parseInt(bean.getTradeNum()) > 99) {
								tvCount0.setText("99+");
							} else {
								tvCount0.setText(bean.getTradeNum());
							}
						}
						if(bean.getStatus().equals("1")){
							if (Integer.parseInt(bean.getTradeNum()) > 99) {
								tvCount1.setText("99+");
							} else {
								tvCount1.setText(bean.getTradeNum());
							}
						}
						if(bean.getStatus().equals("2")){
							if (Integer.parseInt(bean.getTradeNum()) > 99) {
								tvCount2.setText("99+");
							} else {
								tvCount2.setText(bean.getTradeNum());
							}
						}
						if(bean.getStatus().equals("3")){
							if (Integer.parseInt(bean.getTradeNum()) > 99) {
								tvCount3.setText("99+");
							} else {
								tvCount3.setText(bean.getTradeNum());
							}
						}
					}
				}
				break;
			// Replaces the shared reason list and notifies the dialog adapter if one has been
			// opened, so a dialog shown before this reply arrives fills in.
			case 23:
				Log.i("TEST", "取消订单原因列表-=-=->" + result);
				orderCloseReasons = GsonUtils.fromJson(result,
						OrderCloseRTotalBean.class);
				if (orderCloseReasons.getCode().equals("0000")) {
					cancelReasons.clear();
					cancelReasons.addAll(orderCloseReasons.getData());
					if (cancelReasonAdapter != null) {
						cancelReasonAdapter.notifyDataSetChanged();
					}
				} else {
					ToastUtils2.showToast(context, "请求错误");
				}
				break;
			// Only a success code reloads page 1: tabs 0 and 1 reload their status list, and any
			// other tab reloads through searchOrders. A reply that cannot be parsed only prints
			// its stack trace.
			case 24:
				Log.i("TEST", "订单取消动作结果-=-=->" + result);
				try {
					JSONObject object = NBSJSONObjectInstrumentation.init(result);
					String code = object.optString("code");
					if (code.equals("0000")) {
						ToastUtils2.showToast(context, "订单取消成功");
						if (currentTab == 0) {
							refreshAll = true;
							pageAll = 1;
							loadOrders(statusAll, pageAll, 16);
						} else if (currentTab == 1) {
							refreshPendingPay = true;
							pagePendingPay = 1;
							loadOrders(statusPendingPay, pagePendingPay, 17);

						} else {
							refreshSearch = true;
							pageSearch = 1;
							searchOrders();
						}
					} else {
						ToastUtils2.showToast(context, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}

		}
	};

	/**
	 * When the fragment becomes visible again through show or hide, only the count badges are
	 * refreshed; the list on screen is left as it is.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			loadOrderCounts();
		}
	}
	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	public void initViews(View view) {
		// Must run before any request is sent, because the handler and the adapters use the views
		// and orderListAdapter assigned here.
		etPhone=(EditText) view.findViewById(R.id.edit_phone);
		tvSearch=(TextView) view.findViewById(R.id.tv_search);
		tvSearch.setOnClickListener(this);
		
		tvCount0 = (TextView) view.findViewById(R.id.tv_0);
		tvCount1 = (TextView) view.findViewById(R.id.tv_1);
		tvCount2 = (TextView) view.findViewById(R.id.tv_2);
		tvCount3 = (TextView) view.findViewById(R.id.tv_3);
		
		tvTitle=(TextView) view.findViewById(R.id.tv_title);
		rlCode=(RelativeLayout) view.findViewById(R.id.rl_code);
		tvTitle.setText(context.getResources()
				.getString(R.string.order_m1));
		rlCode.setVisibility(View.GONE);
		
		refreshScroll=(PullToRefreshScrollView) view.findViewById(R.id.scroview_order);
		// 订单
		
		rlPendingPickup=(RelativeLayout) view.findViewById(R.id.rl_daitihuo);
		rlPendingPickup.setOnClickListener(this);
		
		rlPendingShip=(RelativeLayout) view.findViewById(R.id.rl_daifa);
		rlPendingShip.setOnClickListener(this);
		
		rlPendingReceive=(RelativeLayout) view.findViewById(R.id.rl_daishou);
		rlPendingReceive.setOnClickListener(this);
		
		rlMore=(RelativeLayout) view.findViewById(R.id.rl_more);
		rlMore.setOnClickListener(this);
		
		rlAll = (RelativeLayout) view
				.findViewById(R.id.rl_all);
		rlAll.setOnClickListener(this);
		

		tvOrderAll=(TextView) view.findViewById(R.id.tv_order_all);
		tvOrderPendingPay=(TextView) view.findViewById(R.id.tv_order_daifu);
		tvOrderPendingShip=(TextView) view.findViewById(R.id.tv_order_daifa);
		tvOrderPendingReceive=(TextView) view.findViewById(R.id.tv_order_daishou);
		tvOrderMore=(TextView) view.findViewById(R.id.tv_order_more);
		ivAll=(ImageView) view.findViewById(R.id.iv_all);
		ivPendingPay=(ImageView) view.findViewById(R.id.iv_daifu);
		ivPendingShip=(ImageView) view.findViewById(R.id.iv_daifa);
		ivPendingReceive=(ImageView) view.findViewById(R.id.iv_daishou);
		ivMore=(ImageView) view.findViewById(R.id.iv_more);
		lvOrders=(ChildListView) view.findViewById(R.id.lv_order);
		// The adapter wraps orderList itself, so the handler only has to change that list and call
		// notifyDataSetChanged.
		orderListAdapter = new OrderListAdapter(context, orderList);
		lvOrders.setAdapter(orderListAdapter);
		lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Log.i("TEST", "-=-==-=>" + position);
				// Opens details for the tapped order, passing its tid, status text and dlytmpl_id;
				// position indexes orderList directly because the adapter shows that list in
				// order.
				startActivity(new Intent(context, OrderDetailActivity.class).putExtra("tid", orderList.get(position).getTid()).putExtra("states", orderList.get(position).getStatus()).putExtra("dlytmpl_id", orderList.get(position).getDlytmpl_id()));
			}
		});

		refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down sends no request; it only closes the indicator after 2000 ms, and a
				// tab is reloaded by tapping it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshScroll.onRefreshComplete();
					}
				}, 2000);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up loads the next page of the current mode: it clears the refresh flag so
				// the reply is appended, then raises the page. For example, on tab 2 after two
				// pull-ups pagePendingShip is 3, so page 3 is requested with status "2" under code
				// 18.
				if (currentTab == 0) {
					refreshAll = false;
					pageAll++;
					loadOrders(statusAll, pageAll, 16);
				} else if (currentTab == 1) {
					refreshPendingPay = false;
					pagePendingPay++;
					loadOrders(statusPendingPay, pagePendingPay, 17);
				} else if (currentTab == 2) {
					refreshPendingShip = false;
					pagePendingShip++;
					loadOrders(statusPendingShip, pagePendingShip, 18);
				} else if (currentTab == 3) {
					refreshPendingReceive = false;
					pagePendingReceive++;
					loadOrders(statusPendingReceive, pagePendingReceive, 19);
				} else if (currentTab == 4) {
					refreshCancelled = false;
					pageCancelled++;
					loadOrders(statusCancelled, pageCancelled, 20);
				} else if (currentTab == 5) {
					refreshCompleted = false;
					pageCompleted++;
					loadOrders(statusCompleted, pageCompleted, 21);
				} else if (currentTab == 6) {
					refreshClosed = false;
					pageClosed++;
					loadOrders(statusClosed, pageClosed, 22);
				} else if (currentTab == 7) {
					refreshPendingPickup = false;
					pagePendingPickup++;
					loadToShipOrders(statusPendingPickup, pagePendingPickup);
				}else {
					refreshSearch = false;
					pageSearch++;
					searchOrders();
				}

			}

		});

	}

	/**
	 * Requests page pageSearch of orders whose receiver_mobile is the typed text, with an empty
	 * status; unlike loadOrders, it shows no progress dialog.
	 */
	public void searchOrders(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("s", "");
			jsonObject.put("page_no", pageSearch);
			jsonObject.put("page_size", "10");
			jsonObject.put("receiver_mobile", etPhone.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply is handled by case 32, which replaces or appends according to refreshSearch.
		RequestUtils
		.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_ORDER_LIST,
				jsonObject, requestQueue, responseHandler,
				32);
	}
	
	/**
	 * Asks for the per-status totals that fill the four count badges; the reply is handled by case
	 * 25.
	 */
	public void loadOrderCounts(){
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(context, "Login", "access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestUtils
		.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_ORDER_LIST_NUM,
				jsonObject, requestQueue, responseHandler,
				25);
		
	}
	/**
	 * 加载订单
	 */
	public void loadOrders(String states, int page_no, int Hander_which) {
		// The dialog is dismissed by the matching handler case, whether or not the reply code is a
		// success.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("s", states);
			jsonObject.put("page_no", page_no);
			// Ten orders per page; callers pass page numbers that count from 1.
			jsonObject.put("page_size", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestUtils
		.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_ORDER_LIST,
				jsonObject, requestQueue, responseHandler,
				Hander_which);
	}

	/**
	 * Same request as loadOrders, except that dlytmpl_id is fixed to "0" and the reply code is
	 * always 33, the pickup tab's case.
	 */
	public void loadToShipOrders(String states, int page_no){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(context, "Login", "access_token"));
			// "0" is the dlytmpl_id value that the row adapter labels as a pickup order.
			jsonObject.put("dlytmpl_id", "0");
			jsonObject.put("s", states);
			jsonObject.put("page_no", page_no);
			jsonObject.put("page_size", "10");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestUtils
		.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_ORDER_LIST,
				jsonObject, requestQueue, responseHandler,
				33);
	}

	/**
	 * 获取订单取消原因
	 */
	public void loadCancelReasons() {

		// Called once from onCreateView; the reply is handled by case 23, which refills
		// cancelReasons.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(context, "Login", "access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestUtils
		.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_ORDER_CANCEL_REASON,
				jsonObject, requestQueue, responseHandler,
				23);
	}

	/**
	 * 
	 * 取消订单
	 * 
	 * @param tid
	 */
	public void cancelOrder(String tid, String reasonid) {
		// reasonid is the chosen row's cancel_reason value; on success, the reply under code 24
		// reloads the list.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("tid", tid);
			jsonObject.put("cancel_reason", reasonid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestUtils
		.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_ORDER_CANCEL_2,
				jsonObject, requestQueue, responseHandler,
				24);
	}

	/* 订单列表 */

	class OrderListAdapter extends BaseAdapter {

		Context context;
		/**
		 * This is the fragment's orderList itself, as passed in initViews, so changes the handler
		 * makes to that list show up here.
		 */
		List<OrderListDetailBean> orders;

		public OrderListAdapter(Context context, List<OrderListDetailBean> orders) {
			this.context = context;
			this.orders = orders;
		}

		@Override
		public int getCount() {
			// Both branches return the list size.
			return orders.size() == 0 ? 0 : orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Rows are reused when convertView is given, so every field below is set again for the
			// current order, including the button's visibility and text.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_vipdetail, null);
			}

			TextView tv_order_number = (TextView) convertView
					.findViewById(R.id.tv_order_number);

			TextView tv_order_tihuo = (TextView) convertView
					.findViewById(R.id.tv_order_tihuo);

			TextView tv_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state);

			TextView tv_order_size = (TextView) convertView
					.findViewById(R.id.tv_order_size);

			TextView tv_order_money = (TextView) convertView
					.findViewById(R.id.tv_order_money);

			final TextView tv_order_button1 = (TextView) convertView
					.findViewById(R.id.tv_order_button1);
			
			ChildListView lv_goods = (ChildListView)convertView.findViewById(R.id.lv_goods);
			lv_goods.setFocusable(false);
			lv_goods.setClickable(false);
			lv_goods.setPressed(false);
			lv_goods.setEnabled(false);
			
			// A new goods adapter is built on each bind from this order's item list.
			OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(orders.get(position).getOrder());
			lv_goods.setAdapter(goodsAdapter);
			
			tv_order_number.setText(orders.get(position).getTid());
			// dlytmpl_id "0" gets the pickup label; any other value gets the ordinary-delivery
			// label.
			if(orders.get(position).getDlytmpl_id().equals("0")){
				tv_order_tihuo.setText("自提");
			}else{
				tv_order_tihuo.setText("普通");
			}
			
			// The status text chooses the action button: pending pay offers a cancel, pending ship
			// offers a pickup scan or shipping, pending receive shows logistics and completed
			// shows reviews. Refunding and any other status (shown as closed) hide the button.
			if (orders.get(position).getStatus().equals("待付款")) {
				tv_order_state.setText("待付款");
				tv_order_button1.setVisibility(View.VISIBLE);
				tv_order_button1.setText("取消订单");
			} else if(orders.get(position).getStatus().equals("待发货")){
				tv_order_state.setText("待发货");
				tv_order_button1.setVisibility(View.VISIBLE);
				if(orders.get(position).getDlytmpl_id().equals("0")){
					tv_order_button1.setText("自提扫码");
				}else{
					tv_order_button1.setText("发货");
				}
			}else if(orders.get(position).getStatus().equals("待收货")){
				tv_order_state.setText("待收货");
				tv_order_button1.setVisibility(View.VISIBLE);
				tv_order_button1.setText("查看物流");
			}else if(orders.get(position).getStatus().equals("已完成")){
				tv_order_state.setText("已完成");
				tv_order_button1.setVisibility(View.VISIBLE);
				tv_order_button1.setText("查看评价");
			} else if(orders.get(position).getStatus().equals("退款中")){
				tv_order_button1.setVisibility(View.GONE);
				tv_order_state.setText("退款中");
			}else{
				tv_order_state.setText("已关闭");
				tv_order_button1.setVisibility(View.GONE);
			}
			tv_order_size.setText("共" + orders.get(position).getItemnum()	+ "件产品");
			tv_order_money.setText("¥" + orders.get(position).getPayment() + "(含运费¥" + orders.get(position).getPost_fee() + ")");
			// The tag and the captured position both hold this row's index at bind time; the click
			// handler reads the status through the tag and the tid through position.
			tv_order_button1.setTag(position);
			tv_order_button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int po = (Integer) v.getTag();
					Log.i("TEST", "11111");
					if (orders.get(po).getStatus().equals("待付款")) {
						// Opens the reason picker; the cancel request is sent only after a reason
						// row is tapped.
						showCancelReasonDialog(orders.get(position).getTid());
					}else if(orders.get(po).getStatus().equals("待发货")){
						if(orders.get(position).getDlytmpl_id().equals("0")){
							// Pickup orders open the QR scanner with states "-1" instead of the
							// shipping screen.
							startActivity(new Intent(context,	MipcaActivityCapture.class).putExtra("states", "-1"));
						}else{
							startActivity(new Intent(context, SendgoodsActivity.class).putExtra("tid", orders.get(position).getTid()));
						}
						
					}else if(orders.get(po).getStatus().equals("待收货")){
						startActivity(new Intent(context, SearWuliuActivity.class).putExtra("tid", orders.get(position).getTid()).putExtra("dlytmpl_id", orders.get(position).getDlytmpl_id()));
					}else if(orders.get(po).getStatus().equals("已完成")){
						startActivity(new Intent(context, CommentOrderActivity.class).putExtra("tid", orders.get(position).getTid()));
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * A tab handler resets the tab colours, highlights its own tab where it has one, sets
	 * currentTab, resets that mode's page and refresh flag, and sends page 1. The popup-row cases
	 * also dismiss morePopup, which exists by then because those rows can only be reached after
	 * showMorePopup has run.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			resetTabColors();
			// A search only runs for text that passes the mobile-number check. It becomes the mode
			// a pull-up pages, reset to page 1 before sending, and the keyboard is hidden afterwards.
			if(!ToastUtils2.isMobileNumber(etPhone.getText().toString())){
				ToastUtils2.showToast(context, "请输入要搜索订单的手机号码");
				return;
			}
			refreshSearch = true;
			currentTab = 8;
			pageSearch = 1;
			searchOrders();
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.rl_all: // 全部

			resetTabColors();

			ivAll.setBackgroundResource(R.drawable.vip_order_all);
			tvOrderAll.setTextColor(getResources().getColor(R.color.blue_tootal));

			refreshAll = true;
			currentTab = 0;
			pageAll = 1;
			loadOrders(statusAll, pageAll, 16);
			break;
		case R.id.rl_daitihuo:
			resetTabColors();
			ivPendingPay.setBackgroundResource(R.drawable.vip_order_daifu);
			tvOrderPendingPay.setTextColor(getResources().getColor(R.color.blue_tootal));
			refreshPendingPickup = true;
			currentTab = 7;
			pagePendingPickup = 1;
			loadToShipOrders("2", pagePendingPickup);
			break;
		case R.id.rl_daifa:
			resetTabColors();
			ivPendingShip.setBackgroundResource(R.drawable.vip_order_daifa);
			tvOrderPendingShip.setTextColor(getResources().getColor(R.color.blue_tootal));
			refreshPendingShip = true;
			pagePendingShip = 1;
			currentTab = 2;
			loadOrders(statusPendingShip, pagePendingShip, 18);
			break;
		case R.id.rl_daishou:
			resetTabColors();
			pagePendingReceive = 1;
			refreshPendingReceive = true;
			ivPendingReceive.setBackgroundResource(R.drawable.vip_order_daishou);
			tvOrderPendingReceive.setTextColor(getResources().getColor(R.color.blue_tootal));
			currentTab = 3;
			loadOrders(statusPendingReceive, pagePendingReceive, 19);
			break;
		case R.id.rl_more:
			// Only opens the popup; the tab is chosen when one of its rows is clicked.
			showMorePopup(tvOrderMore);
			break;
		case R.id.ll_daifu:
			resetTabColors();
			morePopup.dismiss();
			refreshPendingPay = true;
			currentTab = 1;
			pagePendingPay = 1;
			loadOrders(statusPendingPay, pagePendingPay, 17);
			break;
		case R.id.ll_wancheng:
			refreshCompleted = true;
			resetTabColors();
			pageCompleted = 1;
			currentTab = 5;
			morePopup.dismiss();
			loadOrders(statusCompleted, pageCompleted, 21);	
			break;
		case R.id.ll_close:
			refreshClosed = true;
			resetTabColors();
			pageClosed = 1;
			currentTab = 6;
			morePopup.dismiss();
			loadOrders(statusClosed, pageClosed, 22);
			break;
		default:
			break;
		}
	}

	public void showMorePopup(View parent) {
		// A new view and popup are made on every call, so the listeners are bound to the new rows
		// each time, and morePopup always refers to the latest popup.
		View view = LayoutInflater.from(context).inflate(R.layout.popwin_vipdetail, null);
		morePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// 如果希望显示的窗口可以被点击则，要做如下配置
		// 设置弹出窗体可点击
		morePopup.setFocusable(true);

		morePopup.setOutsideTouchable(true);

		// 给popwindow设置一个空的drawable，否则setOutsideTouchable(true)无效
		morePopup.setBackgroundDrawable(new BitmapDrawable());

		morePopup.showAsDropDown(parent);		

		
		// These rows send clicks to this fragment's onClick, under the cases ll_daifu, ll_wancheng
		// and ll_close.
		LinearLayout ll_daifu = (LinearLayout) view.findViewById(R.id.ll_daifu);
		LinearLayout ll_wancheng = (LinearLayout)view.findViewById(R.id.ll_wancheng);
		LinearLayout ll_close = (LinearLayout) view.findViewById(R.id.ll_close);
		
		ll_daifu.setOnClickListener(this);
		ll_wancheng.setOnClickListener(this);
		ll_close.setOnClickListener(this);
	}

	/**
	 * Sets every tab's text back to black and its icon to the unselected drawable; tab handlers
	 * call it first and then highlight their own tab.
	 */
	public void resetTabColors(){
		tvOrderAll.setTextColor(Color.parseColor("#000000"));
		tvOrderPendingPay.setTextColor(Color.parseColor("#000000"));
		tvOrderPendingShip.setTextColor(Color.parseColor("#000000"));
		tvOrderPendingReceive.setTextColor(Color.parseColor("#000000"));
		tvOrderMore.setTextColor(Color.parseColor("#000000"));
		ivAll.setBackgroundResource(R.drawable.vip_order_all2);
		ivPendingPay.setBackgroundResource(R.drawable.vip_order_daifu2);
		ivPendingShip.setBackgroundResource(R.drawable.vip_order_daifa2);
		ivPendingReceive.setBackgroundResource(R.drawable.vip_order_daishou2);
		ivMore.setBackgroundResource(R.drawable.vip_order_more2);
	}
	
	/**
	 * The dialog lists the reasons fetched by loadCancelReasons when the view was created. If that
	 * request failed, the list is empty and no cancel can be chosen; if it has not returned yet,
	 * the rows appear when it does.
	 */
	public void showCancelReasonDialog(final String tid){
		// The dialog is shown before its window is set up; the inflated view then replaces the
		// window's content, centred and sized to wrap it.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_orderclose, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setContentView(view);
		ListView lv_close = (ListView)view.findViewById(R.id.lv_close);
		// The adapter reads cancelReasons directly and is kept in a field so a later reason reply
		// can refresh this dialog.
		CancelReasonAdapter adapter = new CancelReasonAdapter(cancelReasons);
		lv_close.setAdapter(adapter);
		cancelReasonAdapter = adapter;
		lv_close.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// position indexes the same shared list the adapter shows, and the dialog closes
				// right after the request is sent.
				cancelOrder(tid, cancelReasons.get(position).getCancel_reason());
				alertDialog.dismiss();
			}
		});
	}
	
	class CancelReasonAdapter extends BaseAdapter{

		/**
		 * Holds the fragment's shared reason list, so a refill in place shows up once the fragment
		 * notifies this adapter.
		 */
		List<OrderCloseRTotalBean.OrderCloseRItemBean> reasons;
		
		public CancelReasonAdapter(List<OrderCloseRTotalBean.OrderCloseRItemBean> reasons) {
			this.reasons = reasons;
		}
		@Override
		public int getCount() {
			return reasons.size();
		}

		@Override
		public Object getItem(int position) {
			return reasons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_orderclose, null);
			}
			TextView tv_reason = (TextView)convertView.findViewById(R.id.tv_reason);
			tv_reason.setText(reasons.get(position).getCancel_reason_name());
			return convertView;
		}
	}
	
	/**
	 * Lists one order's items inside that order's row; a new one is created on each bind from
	 * getOrder().
	 */
	class OrderGoodsAdapter extends BaseAdapter{

		List<OrderListDetailZiBean> goods;
		
		public OrderGoodsAdapter(List<OrderListDetailZiBean> goods) {
			this.goods = goods;
		}
		
		@Override
		public int getCount() {
			// Both branches return the list size.
			return goods.size()==0?0:goods.size();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_goods, null);
			}
			
			ImageView iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
			TextView tv_good_name = (TextView)convertView.findViewById(R.id.tv_good_name);
			TextView tv_good_guige = (TextView)convertView.findViewById(R.id.tv_good_guige);
			TextView tv_now_price = (TextView)convertView.findViewById(R.id.tv_now_price);
			TextView tv_old_price = (TextView)convertView.findViewById(R.id.tv_old_price);
			TextView tv_size = (TextView)convertView.findViewById(R.id.tv_size);
			
			// image loading library call: load the picture with a placeholder into iv_pic
			com.bumptech.glide.Glide.with(context).load(goods.get(position).getPic_path()).error(R.drawable.moren_fang).into(iv_pic);
			tv_good_name.setText(goods.get(position).getTitle());
			tv_good_guige.setText(goods.get(position).getSpec_nature_info());
			tv_now_price.setText(goods.get(position).getPrice());
			tv_old_price.setText(goods.get(position).getPrice());
			// The quantity gets an X prefix, so a num of 3 is shown as "X3".
			tv_size.setText("X" + goods.get(position).getNum());
			return convertView;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, null);

		// The views must be bound before the requests below, because their replies write to them.
		// The first list load uses the all tab's page 1 with refreshAll still true, so its reply
		// replaces the list.
		initViews(view);

		loadOrders(statusAll, pageAll, 16);

		loadCancelReasons();
		
		loadOrderCounts();
		
		// Paired with the unregister call in onDestroy.
		registerPayReceiver();
		
		return view;
	}

	/**
	 * Listens for the "shop-order-pay" action on the fragment's context.
	 */
	public void registerPayReceiver() {
		payReceiver = new OrderPayReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("shop-order-pay");
		context.registerReceiver(payReceiver, intentFilter);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregisters the receiver that onCreateView registered.
		context.unregisterReceiver(payReceiver);
	}

	/**
	 * Reacts only when the intent's "name" extra equals "1"; any other value, and a missing extra,
	 * is ignored because the comparison is made on the literal.
	 */
	public class OrderPayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent.getStringExtra("name");
			Log.i("TEST", "str-=-=-==>" + str);
			if("1".equals(str)){
				reloadCurrentTab();
			}
		}
		
	}
	/**
	 * Reloads page 1 of the current tab (or search), replacing the shown list, so a new paid order
	 * shows at the top.
	 */
	public void reloadCurrentTab(){
		// Uses the same branches as a pull-up, but sets every flag to true and every page to 1;
		// tab 7 goes through loadToShipOrders, and any value outside 0 to 7 goes through
		// searchOrders.
		if (currentTab == 0) {
			refreshAll = true;
			pageAll = 1;
			loadOrders(statusAll, pageAll, 16);
		} else if (currentTab == 1) {
			refreshPendingPay = true;
			pagePendingPay = 1;
			loadOrders(statusPendingPay, pagePendingPay, 17);

		} else if (currentTab == 2) {
			refreshPendingShip = true;
			pagePendingShip = 1;
			loadOrders(statusPendingShip, pagePendingShip, 18);

		} else if (currentTab == 3) {
			refreshPendingReceive = true;
			pagePendingReceive = 1;
			loadOrders(statusPendingReceive, pagePendingReceive, 19);

		} else if (currentTab == 4) {
			refreshCancelled = true;
			pageCancelled = 1;
			loadOrders(statusCancelled, pageCancelled, 20);

		} else if (currentTab == 5) {
			refreshCompleted = true;
			pageCompleted = 1;
			loadOrders(statusCompleted, pageCompleted, 21);

		} else if (currentTab == 6) {
			refreshClosed = true;
			pageClosed = 1;
			loadOrders(statusClosed, pageClosed, 22);

		} else if (currentTab == 7){
			refreshPendingPickup = true;
			pagePendingPickup = 1;
			loadToShipOrders(statusPendingPickup, pagePendingPickup);
		}else{
			refreshSearch = true;
			pageSearch = 1;
			searchOrders();
		}
	}
	
	/**
	 * Hold the last parsed replies; each is overwritten by the next reply with the same code and
	 * is read only inside responseHandler.
	 */
	OrderListNumberBean orderCounts;
	private OrderListTotalBean allOrdersResult, pendingPayResult, pendingShipResult, pendingReceiveResult, cancelledResult, completedResult, closedResult, pendingPickupResult, searchResult;
}
