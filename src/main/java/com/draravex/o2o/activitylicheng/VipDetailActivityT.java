/*
 * Shows one member's profile, order counts and a paged order list filtered by status tab, with
 * order search and order cancelling. Each load method sends a request tagged with a numeric code,
 * and responseHandler switches on that code, parses the reply with GsonUtils, checks for the
 * "0000" code and updates the views. All tabs and the search share orderList, which backs
 * OrderAdapter, and a reply either replaces that list or appends to it, depending on the
 * first-page flag of the tab that asked. currentTab decides which page counter and request a
 * pull-up advances, so a tab's flag and page must be set before its load starts. Row buttons open
 * other screens or a cancel dialog whose reasons come from the shared closeReasons list.
 */
package com.draravex.o2o.activitylicheng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.OrderCloseRTotalBean;
import com.draravex.o2o.modellicheng.OrderCloseRTotalBean.OrderCloseRItemBean;
import com.draravex.o2o.modellicheng.OrderListDetailBean;
import com.draravex.o2o.modellicheng.OrderListDetailZiBean;
import com.draravex.o2o.modellicheng.OrderListNumberBean;
import com.draravex.o2o.modellicheng.OrderListNumberItemBean;
import com.draravex.o2o.modellicheng.OrderListTotalBean;
import com.draravex.o2o.modellicheng.VipDetailTotalBean;
import com.draravex.o2o.modellicheng.VipMenberBean;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshBase.OnRefreshListener;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ChildListView;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the back button, the search button, the tabs and the popup
 * rows, and onClick dispatches on the view id.
 */
public class VipDetailActivityT extends BasePostActivity implements OnClickListener {
	private RelativeLayout backLayout, pickupLayout, shipLayout, receiveLayout,
			moreLayout;
	
	private TextView titleText, nameText, phoneText, timeText;
	private ImageView avatarImage;
	
	private LinearLayout topLayout; // TAB布局
	private RelativeLayout allLayout;
	private TextView allTabText, payTabText, shipTabText,
												receiveTabText, moreTabText;
	private ImageView allIcon, payIcon, shipIcon, receiveIcon,
																	moreIcon;
	
	private PullToRefreshScrollView refreshScrollView;
	private ChildListView orderListView;
	
	/**
	 * The member whose details and orders are shown. It is taken from the "user_id" intent extra
	 * in onCreate and sent with the member, count, list and search requests.
	 */
	private String userId; // 会员   user ID
	
	/**
	 * Rebuilt by each showPopupWindow call. Its three rows dismiss it from onClick.
	 */
	PopupWindow popupWindow;
	/**
	 * The only list the order ListView shows. OrderAdapter holds this same instance, so the
	 * handler clears it or appends to it in place and then notifies the adapter, rather than
	 * assigning a new list.
	 */
	private List<OrderListDetailBean> orderList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> payList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> shipList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> receiveList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> cancelList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> doneList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> closedList = new ArrayList<OrderListDetailBean>();
	private List<OrderListDetailBean> closedDetailList = new ArrayList<OrderListDetailBean>();
	
	private List<OrderListDetailBean> pickupList = new ArrayList<OrderListDetailBean>(); // 待提货订单
	
	private OrderAdapter orderAdapter;
	
	private VipMenberBean member;
	
	/**
	 * Last parsed replies. Each is overwritten by the matching case in responseHandler.
	 */
	OrderListNumberBean orderCountResult;
	private OrderListTotalBean allOrdersResult, payOrdersResult, shipOrdersResult,
			receiveOrdersResult, cancelOrdersResult, doneOrdersResult,
			closedOrdersResult, searchResult, pickupOrdersResult;
	OrderCloseRTotalBean closeReasonResult;
	
	// 订单数量
	private TextView unpaidCount, unshippedCount, unreceivedCount, completedCount;
	// 搜索
	private EditText searchEdit;
	private TextView searchButton;
	
	// TAB状态
	private String allStatus = "", payStatus = "1", shipStatus = "2",
			receiveStatus = "3", cancelStatus = "4",
			doneStatus = "4", closedStatus = "5,6", pickupStatus="7";
	
	/**
	 * The selected tab, 0 to 7, or -1 after a search. The pull-up handler picks its request from
	 * this value, and any value outside 0 to 7 falls through to search paging.
	 */
	private int currentTab = 0;
	
	/**
	 * The next page to request for each tab, starting at 1. A pull-up adds one before loading, and
	 * selecting the tab or starting a search puts it back to 1.
	 */
	private int allPage = 1, payPage = 1, shipPage = 1, receivePage = 1,
			cancelPage = 1, donePage = 1, closedPage = 1, pickupPage = 1,searchPage=1;
	//第一页标志
	private boolean allFirstPage=true,payFirstPage=true,shipFirstPage=true,receiveFirstPage=true,
			cancelFirstPage=true,doneFirstPage=true,closedFirstPage=true,pickupFirstPage=true,searchFirstPage=true;
	/**
	 * Cancel reasons shown in the cancel dialog. Reply 23 fills this list, and every
	 * CloseReasonAdapter created here holds it.
	 */
	List<OrderCloseRItemBean> closeReasons = new ArrayList<OrderCloseRItemBean>();
	/**
	 * Adapter of the latest cancel dialog. It is null until the first dialog opens, and reply 23
	 * notifies it once it is set.
	 */
	CloseReasonAdapter closeReasonAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipdetail);
	
		userId = getIntent().getStringExtra("user_id");
		
		// Views and the order adapter are created first because the replies in responseHandler
		// write into them.
		initViews();
		loadMember();
		// Starts on the all-orders tab with currentTab 0, allPage 1 and allFirstPage true, so
		// reply 16 replaces the empty list.
		loadOrders(allStatus, allPage,16);
		loadCloseReasons();
		loadOrderCounts();
		
		
	}

	/**
	 * Finds the views, wires the click listeners, and builds the order adapter and the refresh
	 * listener. It must run before any load method.
	 */
	public void initViews() {
		searchEdit = (EditText) findViewById(R.id.edit_phone);
		
		searchButton = (TextView) findViewById(R.id.tv_search);
		searchButton.setOnClickListener(this);
		
		unpaidCount = (TextView) findViewById(R.id.tv_0);
		unshippedCount = (TextView) findViewById(R.id.tv_1);
		unreceivedCount = (TextView) findViewById(R.id.tv_2);
		completedCount = (TextView) findViewById(R.id.tv_3);
		
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("会员详情");
		
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		timeText = (TextView) findViewById(R.id.tv_time);
		avatarImage = (ImageView) findViewById(R.id.iv_pic);

		pickupLayout = (RelativeLayout) findViewById(R.id.rl_daitihuo);
		pickupLayout.setOnClickListener(this);
		
		shipLayout = (RelativeLayout) findViewById(R.id.rl_daifa);
		shipLayout.setOnClickListener(this);
		
		receiveLayout = (RelativeLayout) findViewById(R.id.rl_daishou);
		receiveLayout.setOnClickListener(this);
		moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
		moreLayout.setOnClickListener(this);
		allLayout=(RelativeLayout) findViewById(R.id.rl_all);
		allLayout.setOnClickListener(this);
		
		allTabText = (TextView) findViewById(R.id.tv_order_all);
		payTabText = (TextView) findViewById(R.id.tv_order_daifu);
		
		shipTabText = (TextView) findViewById(R.id.tv_order_daifa);
		receiveTabText = (TextView) findViewById(R.id.tv_order_daishou);
		moreTabText = (TextView) findViewById(R.id.tv_order_more);
		
		allIcon=(ImageView) findViewById(R.id.iv_all);
		payIcon = (ImageView) findViewById(R.id.iv_daifu);
		shipIcon = (ImageView) findViewById(R.id.iv_daifa);
		receiveIcon = (ImageView) findViewById(R.id.iv_daishou);
		moreIcon = (ImageView) findViewById(R.id.iv_more);
		
		
		orderListView = (ChildListView) findViewById(R.id.lv_order);
		orderAdapter = new OrderAdapter(this, orderList);
		// The adapter wraps orderList itself, so later in-place changes show after
		// notifyDataSetChanged.
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Log.i("TEST", "-=-==-=>" + position);
				// Opens the order detail with the tid, status and dlytmpl_id of the tapped row,
				// read from orderList at the clicked position.
				startActivity(new Intent(VipDetailActivityT.this,
						OrderDetailActivity.class).putExtra("tid",
						orderList.get(position).getTid()).putExtra("states",
						orderList.get(position).getStatus()).putExtra("dlytmpl_id",
							orderList.get(position).getDlytmpl_id()));
			}
		});
		
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroview_order);
		refreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshScrollView.onRefreshComplete();
					}
				}, 2000);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 加载更多数据
				if (currentTab == 0) {
					// 全部订单
					allFirstPage=false;
					// Every branch clears its tab's first-page flag and advances its page, so the
					// reply is appended. For example, after the first all-orders load allPage is
					// 1; a pull-up sets it to 2 and asks for page 2 with code 16, and case 16 adds
					// those rows to the end of orderList.
					allPage=allPage+1;
					loadOrders(allStatus, allPage,16); // 加载更多
				} else if (currentTab == 1) {
					// 代付款页面
					payFirstPage=false;
					payPage=payPage+1;
					loadOrders(payStatus, payPage,17);
				} else if (currentTab == 2) {
					// 待发货页面
					shipFirstPage=false;
					shipPage=shipPage+1;
					loadOrders(shipStatus, shipPage,18);
				} else if (currentTab == 3) {
					// 待收货页面
					receiveFirstPage=false;
					receivePage=receivePage+1;
					loadOrders(receiveStatus, receivePage,19);
				} else if (currentTab == 4) {
					// 已取消页面
					cancelFirstPage=false;
					cancelPage=cancelPage+1;
					loadOrders(cancelStatus, cancelPage,20);
				} else if (currentTab == 5) {
					// 已完成页面
					doneFirstPage=false;
					donePage=donePage+1;
					loadOrders(doneStatus, donePage,21);
				} else if (currentTab == 6) {
					// 已关闭页面
					closedFirstPage=false;
					closedPage=closedPage+1;
					loadOrders(closedStatus, closedPage,22);
				} else if(currentTab==7) {
					// 待提货页面
					pickupFirstPage=false;
					pickupPage=pickupPage+1;
					// The two-argument overload always replies with code 34, which is read using
					// pickupFirstPage.
					loadOrders(pickupStatus, pickupPage);
				}else{
					//搜索
					searchFirstPage=false;
					searchPage=searchPage+1;
					// Reached when currentTab is -1, which a search sets. searchPage has already
					// been advanced, so searchOrders asks for the next page of the same search
					// text.
					searchOrders();
				}

			}
		});
	}
	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_search:
			// Search resets the tab styles and sets currentTab to a value outside the tabs.
			resetTabs();
			currentTab = -1;
			// 2、切换标签显示数据
			 searchFirstPage=true;
			 searchPage=1;
			searchOrders();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//强制隐藏键盘;
			// Hides the soft keyboard using the search button's window token.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
			
			break;
		case R.id.rl_all:
			resetTabs();
			allFirstPage=true;
			// The flag and page are reset before the load, so reply 16 clears orderList instead of
			// adding to what the previous tab showed.
			allPage=1;
			// 2、切换标签显示数据
			allIcon.setBackgroundResource(R.drawable.vip_order_all);
			allTabText.setTextColor(getResources().getColor(R.color.blue_tootal));
			currentTab = 0;
		
			loadOrders(allStatus, allPage,16);
			break;

		case R.id.rl_daitihuo:
			resetTabs();
		
			// 2、切换标签显示数据
			payIcon.setBackgroundResource(R.drawable.vip_order_daifu);
			payTabText.setTextColor(getResources().getColor(R.color.blue_tootal));
			pickupFirstPage=true;
			currentTab = 7;
			pickupPage=1;
			// This goes through the two-argument overload, so the reply arrives as code 34 and is
			// read using pickupFirstPage.
			loadOrders("2",pickupPage);
			break;
			
		case R.id.rl_daifa:
			shipFirstPage=true;
			shipPage=1;
			resetTabs();
		
			// 2、切换标签显示数据
			shipIcon.setBackgroundResource(R.drawable.vip_order_daifa);
			shipTabText.setTextColor(getResources().getColor(R.color.blue_tootal));
			currentTab = 2;
	
			loadOrders(shipStatus, shipPage,18);
			break;
			
		case R.id.rl_daishou:
			resetTabs();
			receiveFirstPage=true;
			receivePage=1;
			// 2、切换标签显示数据
			receiveIcon.setBackgroundResource(R.drawable.vip_order_daishou);
			receiveTabText.setTextColor(getResources().getColor(R.color.blue_tootal));
			currentTab = 3;
			
			loadOrders(receiveStatus, receivePage,19);
			break;
		case R.id.rl_more:
			// Opens the popup under the "more" tab text. Its three rows are wired back to this
			// method.
			showPopupWindow(moreTabText);
			break;
			
		case R.id.ll_daifu:
			resetTabs();
	
			// popupWindow is set at this point, because these row ids only get this listener
			// inside showPopupWindow, which assigns the field first.
			popupWindow.dismiss();
			payFirstPage=true;
			payPage=1;
			
			// 2、切换标签显示数据
			
			currentTab = 1;
			
			loadOrders(payStatus, payPage,17);
			break;
		case R.id.ll_wancheng:
			doneFirstPage=true;
			donePage=1;
			resetTabs();
			
			// 2、切换标签显示数据
			
			
			currentTab = 5;
			popupWindow.dismiss();
			loadOrders(doneStatus, donePage,21);
			break;
			
		case R.id.ll_close:
			closedFirstPage=true;
			closedPage=1;
			resetTabs();
			
			// 2、切换标签显示数据
			
			currentTab = 6;
			popupWindow.dismiss();
			loadOrders(closedStatus, closedPage,22);
			break;
			
		}
	}

	public void showPopupWindow(View parent) {
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_vipdetail, null);
		// A new popup is built on each call and replaces the field. It is focusable, touchable
		// outside and given a background drawable, so a tap outside closes it.
		popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Shown below the anchor view passed in.
		popupWindow.showAsDropDown(parent);
		
		LinearLayout ll_daifu = (LinearLayout) view.findViewById(R.id.ll_daifu);
		LinearLayout ll_wancheng = (LinearLayout) view.findViewById(R.id.ll_wancheng);
		LinearLayout ll_close=(LinearLayout) view.findViewById(R.id.ll_close);
		ll_daifu.setOnClickListener(this);
		ll_wancheng.setOnClickListener(this);
		ll_close.setOnClickListener(this);
	}
	
	/**
	 * Sets all five tab texts back to black and all five icons to their plain drawables. Callers
	 * then highlight the chosen tab.
	 */
	public void resetTabs() {
		
		allTabText.setTextColor(Color.parseColor("#000000"));
		payTabText.setTextColor(Color.parseColor("#000000"));
		
		shipTabText.setTextColor(Color.parseColor("#000000"));
		receiveTabText.setTextColor(Color.parseColor("#000000"));
		
		moreTabText.setTextColor(Color.parseColor("#000000"));
		
	
		allIcon.setBackgroundResource(R.drawable.vip_order_all2);
		payIcon.setBackgroundResource(R.drawable.vip_order_daifu2);
		shipIcon.setBackgroundResource(R.drawable.vip_order_daifa2);
		receiveIcon.setBackgroundResource(R.drawable.vip_order_daishou2);
	
		moreIcon.setBackgroundResource(R.drawable.vip_order_more2);
	}

	
	// 1、加载会员详情
	public void loadMember() {
 
		// Every request in this activity sends this stored token, read through PrefUtils2 under
		// "Login" and "access_token".
		String token = PrefUtils2.getString(this, "Login", "access_token");
		
		// The token and the member id go in the query string. When the intent had no "user_id"
		// extra, userId is null and the concatenation writes the text "null".
		String url = UrlConfig.currentAppUrl + UrlConfig.PATH_MEMBER_DETAIL + "?access_token="
				+ token + "&user_id=" + userId + "&ugent=";

		// The reply comes back to responseHandler as case 33.
		RequestUtils.requestString(0, url, requestQueue, responseHandler, 33);
	}
	
	// 2、加载取消订单原因
	public void loadCloseReasons() {
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getString(this, "Login", "access_token"));
		} catch (JSONException e) {
			// On a JSONException only the stack trace is printed, and the request is still sent
			// with the fields set so far.
			e.printStackTrace();
		}

		// The reply is handled as case 23, which refills closeReasons.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ORDER_CANCEL_REASON,
				jsonObject, requestQueue, responseHandler, 23);
	}
	
	// 3-1、取消订单动作
	public void parseQuery(final String tid, String reason) {
		
		// This request cancels the order with the picked reason, with handler code 24.
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getString(this, "Login", "access_token"));
			// tid comes from the dialog's click listener. The reason is the entry's cancel_reason
			// value, not its display name.
			jsonObject.put("tid", tid);
			jsonObject.put("cancel_reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply is handled as case 24, which reloads the list on success.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ORDER_CANCEL_2,
				jsonObject, requestQueue, responseHandler, 24);
	}
	
	//3-2搜索订单
	public void searchOrders(){
		// Reply 32 closes this dialog, on success and on error alike.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getString(this, "Login", "access_token"));
			jsonObject.put("s", "");
			// searchPage is 1 for a new search and grows by one with each pull-up.
			jsonObject.put("page_no", searchPage);
			jsonObject.put("page_size", "3");
			// The typed text is sent as the tid to search for, limited to this member by user_id.
			jsonObject.put("tid", searchEdit.getText().toString());
			jsonObject.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ORDER_LIST,
				jsonObject, requestQueue, responseHandler, 32);
	}
	
	// 4、加载订单数量
	public void loadOrderCounts() {
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getString(this, "Login", "access_token"));
			jsonObject.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply is handled as case 25, which fills the four count badges.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ORDER_LIST_NUM_BY_MEMBER,
				jsonObject, requestQueue, responseHandler, 25);
	}
	
	// 5、加载待提货订单
	public void loadOrders(String states,int page_no) {
		// This two-argument form adds dlytmpl_id "0", asks for 10 rows per page, and always
		// replies as code 34.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getString(this, "Login", "access_token"));
			jsonObject.put("dlytmpl_id", "0");
			jsonObject.put("s", states);
			jsonObject.put("page_no", page_no);
			jsonObject.put("page_size", "10");
			jsonObject.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ORDER_LIST,
				jsonObject, requestQueue, responseHandler, 34);
	}
	
	// X、加载订单列表页面
	public void loadOrders(String states,int page_no, int handlerWhich) {
		// In this three-argument form the caller picks the reply code, 16 to 22. The caller must
		// pass the code whose case reads the matching tab's first-page flag; otherwise the reply
		// is merged using another tab's flag.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getString(this, "Login", "access_token"));
			jsonObject.put("s", states);
			jsonObject.put("page_no", page_no);
			// Rows per page for the tab lists. Each pull-up asks for the next page of this size.
			jsonObject.put("page_size", "2");
			jsonObject.put("user_id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_ORDER_LIST,
				jsonObject, requestQueue, responseHandler,handlerWhich);
	}
	
	// 取消订单
	public void showCloseDialog(final String tid) {
		
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_orderclose, null);
		// The dialog is shown before its window is changed, and then the inflated view replaces
		// its content.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
	
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		// The window size is set in raw pixels, 400 by 600, and is not scaled for screen density.
		lp.width = 400;
		lp.height=600;
		win.setAttributes(lp);
		win.setContentView(view);
		
		ListView lv_close = (ListView) view.findViewById(R.id.lv_close);
		// The adapter wraps the shared closeReasons list. The field keeps it so that reply 23 can
		// refresh an open dialog.
		CloseReasonAdapter adapter_1 = new CloseReasonAdapter(closeReasons);
		lv_close.setAdapter(adapter_1);
		closeReasonAdapter = adapter_1;
		lv_close.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Sends the cancel request for the order this dialog was opened for, then closes
				// the dialog.
				parseQuery(tid, closeReasons.get(position).getCancel_reason());
				alertDialog.dismiss();
			}
		});
		
	}

	/**
	 * This adapter keeps the list it is given. It does not copy it, so changes made in place show
	 * once the activity notifies it.
	 */
	class CloseReasonAdapter extends BaseAdapter {

		List<OrderCloseRItemBean> reasons;

		public CloseReasonAdapter(List<OrderCloseRItemBean> list) {
			reasons = list;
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
			if (convertView == null) {
				// convertView is reused when given, and a fresh row is inflated only when none is
				// passed in.
				convertView = LayoutInflater.from(VipDetailActivityT.this)
						.inflate(R.layout.adapter_orderclose, null);
			}

			TextView tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
			// Shows the reason's display name, while the click handler sends its cancel_reason
			// value instead.
			tv_reason.setText(reasons.get(position).getCancel_reason_name());

			return convertView;
		}
	}

	/**
	 * Lists the goods of one order inside an order row. OrderAdapter builds a new one for each row
	 * it binds.
	 */
	class GoodsAdapter extends BaseAdapter {
		
		List<OrderListDetailZiBean>		goods;
		
		public GoodsAdapter(List<OrderListDetailZiBean> list) {
			goods = list;
		}
		
		@Override
		public int getCount() {
			// Both branches return the list size, so an empty list gives 0 rows.
			return goods.size() == 0 ? 0 : goods.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(VipDetailActivityT.this).inflate(
						R.layout.adapter_order_goods, null);
			}
			
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			TextView	tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
			TextView	tv_good_guige = (TextView) convertView.findViewById(R.id.tv_good_guige);
			TextView	tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
			TextView	tv_old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
			TextView	tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			// Loads the goods image from pic_path and falls back to moren_fang if loading fails.
			Glide.with(VipDetailActivityT.this).load(goods.get(position).getPic_path())
					.error(R.drawable.moren_fang).into(iv_pic);
			
			tv_good_name.setText(goods.get(position).getTitle());
			tv_good_guige.setText(goods.get(position).getSpec_nature_info());
			tv_now_price.setText(goods.get(position).getPrice());
			tv_old_price.setText(goods.get(position).getPrice());
			// Quantity with an "X" prefix; for example, num 3 shows "X3".
			tv_size.setText("X" + goods.get(position).getNum());
			
			return convertView;
		}
	}
	
	/**
	 * Binds orders to rows. It holds orderList itself, so its count follows the in-place updates
	 * made in responseHandler.
	 */
	class OrderAdapter extends BaseAdapter {

		Context								context;
		List<OrderListDetailBean>	orders;

		public OrderAdapter(Context context, List<OrderListDetailBean> list) {
			this.context = context;
			orders = list;
		}

		@Override
		public int getCount() {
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_vipdetail, null);
			}
			
			TextView tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
			TextView tv_order_tihuo=(TextView) convertView.findViewById(R.id.tv_order_tihuo); 
			TextView tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			TextView tv_order_size = (TextView) convertView.findViewById(R.id.tv_order_size);
			TextView tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
			TextView tv_order_button1 = (TextView) convertView.findViewById(R.id.tv_order_button1);
			ChildListView lv_goods = (ChildListView) convertView.findViewById(R.id.lv_goods);
			
			// The nested goods list is switched off for focus, clicks and input, which leaves taps
			// to the outer order list.
			lv_goods.setFocusable(false);
			lv_goods.setClickable(false);
			lv_goods.setPressed(false);
			lv_goods.setEnabled(false);
			// A new GoodsAdapter is made on every bind, over this row's goods from getOrder().
			GoodsAdapter adapter = new GoodsAdapter(orders.get(position).getOrder());
			lv_goods.setAdapter(adapter);
			tv_order_number.setText(orders.get(position).getTid());
			// dlytmpl_id "0" labels the order as self pickup, and any other value labels it as
			// normal delivery.
			if(orders.get(position).getDlytmpl_id().equals("0")){
				tv_order_tihuo.setText("自提");
			}else{
				tv_order_tihuo.setText("普通");
			}
			
				// The server's status text picks the label and the single action button. "退款中" and
				// any unmatched status hide the button, and an unmatched one is labelled closed.
				// For example, "待发货" shows the pickup-scan button when dlytmpl_id is "0" and the
				// ship button otherwise.
				if (orders.get(position).getStatus().equals("待付款")) {
					tv_order_state.setText("待付款");
					
					tv_order_button1.setVisibility(View.VISIBLE);
					tv_order_button1.setText("取消订单");
					
				} else if(orders.get(position).getStatus().equals("待发货")) {
					tv_order_state.setText("待发货");
					tv_order_button1.setVisibility(View.VISIBLE);
					if(orders.get(position).getDlytmpl_id().equals("0")){
						tv_order_button1.setText("自提扫码");
					}else{
						tv_order_button1.setText("发货");
					}
					
					
				} else if(orders.get(position).getStatus().equals("待收货")) {
					tv_order_state.setText("待收货");
					
					tv_order_button1.setVisibility(View.VISIBLE);
					tv_order_button1.setText("查看物流");
					
				} else if(orders.get(position).getStatus().equals("已完成")) {
					tv_order_state.setText("已完成");
					
					tv_order_button1.setVisibility(View.VISIBLE);
					tv_order_button1.setText("查看评价");
					
				}else if(orders.get(position).getStatus().equals("退款中")){
					tv_order_button1.setVisibility(View.GONE);
					tv_order_state.setText("退款中");
				}else{
					tv_order_state.setText("已关闭");
					tv_order_button1.setVisibility(View.GONE);
				}
	
			// Item count line; for example, itemnum 2 gives "共2件产品".
			tv_order_size.setText("共" + orders.get(position).getItemnum()
					+ "件产品");
			// Payment with shipping; for example, payment 58.00 and post_fee 8.00 give
			// "¥58.00(含运费¥8.00)".
			tv_order_money.setText("¥" + orders.get(position).getPayment()
					+ "(含运费¥" + orders.get(position).getPost_fee() + ")");
			
			
		
			// Recycled rows get the current position as the tag and a new listener on every bind,
			// so a reused button acts on its new row.
			tv_order_button1.setTag(position);
			tv_order_button1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag and the captured position come from the same bind, so both name the
					// same order.
					int postition = (Integer) v.getTag();
					
					Log.i("TEST", "11111");
					// 判断当前订单所属类别，根据不同类型订单执行不同操作
					if (orders.get(postition).getStatus().equals("待付款")) {
						
						// For an unpaid order, opens the reason dialog for this tid.
						showCloseDialog(orders.get(position).getTid());
						

					} else if (orders.get(postition).getStatus().equals("待发货")) {
						// A self-pickup order awaiting shipment opens the QR scanner with states
						// "-1", and any other order opens the shipping screen with its tid.
						if(orders.get(position).getDlytmpl_id().equals("0")){
							startActivity(new Intent(context,MipcaActivityCapture.class).putExtra("states", "-1"));
						}else{
							
							startActivity(new Intent(context, SendgoodsActivity.class)
							.putExtra("tid", orders.get(position).getTid()));
						}
						
						

					} else if (orders.get(postition).getStatus().equals("待收货")) {
						// For an order awaiting receipt, opens the logistics screen with the tid
						// and dlytmpl_id.
						startActivity(new Intent(context, SearWuliuActivity.class)
						.putExtra("tid", orders.get(position).getTid()).putExtra("dlytmpl_id", orders.get(position).getDlytmpl_id()));

					} else if (orders.get(postition).getStatus().equals("已完成")){
						// For a completed order, opens the comment screen for the tid. Other
						// statuses do nothing here, and their button is hidden.
						startActivity(new Intent(context, CommentOrderActivity.class)
						.putExtra("tid", orders.get(position).getTid()));
						
					}
					
				}
			});
			
			return convertView;
		}
	
	}
	
	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity,
	 * the main thread, and its cases can update views.
	 */
	Handler responseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each reply carries the response body as a String in msg.obj and the request's code
			// in msg.what.
			String result = (String) msg.obj;
			JSONObject jsonObject;
			switch (msg.what) {
//			加载待提货订单
			case 34:
				Log.i("TEST", "待提货订单-=-=->" + result);
				pickupOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				// An order-list reply succeeds only with code "0000". Any other code shows an
				// error toast and leaves orderList unchanged.
				if (!pickupOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					// The first page replaces the list, and later pages are appended only when the
					// reply's list is not null.
					if(pickupFirstPage){
						orderList.clear();
						orderList.addAll(pickupOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(pickupOrdersResult.getData().getList()!=null){
							orderList.addAll(pickupOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
					}
					
				}

				// The refresh indicator and the progress dialog close on success and on error
				// alike.
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;
				
				
				//搜索
			case 32:
				Log.i("TEST", "搜索详情-=-=->" + result);
				searchResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if (!searchResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求失败");
				} else {
					
					// Same replace-or-append rule, keyed by searchFirstPage.
					if(searchFirstPage){
						orderList.clear();
						orderList.addAll(searchResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(searchResult.getData().getList()!=null){
							orderList.addAll(searchResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
					}
					

				}
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;	
//					会员详情
			case 33:
				Log.i("TEST", "会员详情-=-=->" + result);
				VipDetailTotalBean vipresult = GsonUtils.fromJson(result, VipDetailTotalBean.class);
				
				if(vipresult.getCode().equals("0000")){
				
					// The first entry of data is taken as the member.
					member=vipresult.getData().get(0);
					nameText.setText(member.getName());
					phoneText.setText(member.getMobile());
					// regtime is parsed as a long and formatted by ToastUtils2.formatTime. A
					// non-numeric value throws NumberFormatException here.
					timeText.setText(ToastUtils2.formatTime(Long.parseLong(member.getRegtime())));
					// The avatar is drawn round by CircleTransform, and moren_yuan is shown if
					// loading fails.
					Glide.with(VipDetailActivityT.this)
					.load(vipresult.getData().get(0).getPhoto())
					.error(R.drawable.moren_yuan)
					.transform(new CircleTransform(VipDetailActivityT.this))
					.into(avatarImage);
				}else{
					ToastUtils2.show(VipDetailActivityT.this, "请求失败");
				}
				break;
				
//			    取消订单原因列表
			case 23:
				
				// The list is cleared and refilled in place, because the adapter in the cancel
				// dialog keeps this same list. An open dialog is notified, and any opened afterwards
				// shows the latest reasons. On an error code the old reasons stay.
				Log.i("TEST", "取消订单原因列表-=-=->" + result);
				closeReasonResult = GsonUtils.fromJson(result,
						OrderCloseRTotalBean.class);
				if (!closeReasonResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					closeReasons.clear();
					closeReasons.addAll(closeReasonResult.getData());
					if (closeReasonAdapter != null) {
						closeReasonAdapter.notifyDataSetChanged();
					}
				}
				break;
				
//			   取消订单动作
			case 24:
				Log.i("TEST", "订单取消动作结果-=-=->" + result);
				try {
					// This reply is read with a plain JSONObject. A missing code is not "0000", so
					// it counts as a failure.
					jsonObject = new JSONObject(result);
					String code = jsonObject.optString("code");
					if (!code.equals("0000")) {
						ToastUtils2.show(VipDetailActivityT.this, "请求失败");
					} else {
						// 刷新当前页面
						ToastUtils2.show(VipDetailActivityT.this, "订单取消成功");
						// After a successful cancel, tabs 0 and 1 reload their first page. Any
						// other currentTab value, including -1 after a search, reruns searchOrders
						// from page 1 with the current search text.
						if(currentTab==0){
							allFirstPage=true;
							allPage=1;
							loadOrders(allStatus,allPage, 16);
							
						}else if(currentTab==1){
							payFirstPage=true;
							payPage=1;
							loadOrders(payStatus, payPage,17);
							
						}else{
							searchFirstPage=true;
							searchPage=1;
							searchOrders();
							
						}
					} 
				} catch (JSONException e) {
					// Malformed JSON only prints a stack trace, and nothing is reloaded.
					e.printStackTrace();
				}
				
				
				break;
				
//				订单数量
			case 25:
				Log.i("TEST", "订单数量-=-=->" + result);
				orderCountResult = GsonUtils.fromJson(result,
						OrderListNumberBean.class);
				if (orderCountResult.getCode().equals("0000")) {
					// Each entry's status, "0" to "3", picks one of the four badges, and entries
					// with other statuses are ignored.
					for (OrderListNumberItemBean number : orderCountResult
							.getData()) {
						if (number.getStatus().equals("0")) {
							// tradeNum must be a decimal integer string. A value above 99 shows
							// "99+", so 150 shows "99+" and 99 shows "99".
							if (Integer.parseInt(number.getTradeNum()) > 99) {
								unpaidCount.setText("99+");
							} else {
								unpaidCount.setText(number.getTradeNum());
							}
						}
						if (number.getStatus().equals("1")) {
							if (Integer.parseInt(number.getTradeNum()) > 99) {
								unshippedCount.setText("99+");
							} else {
								unshippedCount.setText(number.getTradeNum());
							}
						}
						if (number.getStatus().equals("2")) {
							if (Integer.parseInt(number.getTradeNum()) > 99) {
								unreceivedCount.setText("99+");
							} else {
								unreceivedCount.setText(number.getTradeNum());
							}
						}
						if (number.getStatus().equals("3")) {
							if (Integer.parseInt(number.getTradeNum()) > 99) {
								completedCount.setText("99+");
							} else {
								completedCount.setText(number.getTradeNum());
							}
						}
					}
				}
				break;
//				全部订单列表
			case 16:
				Log.i("TEST", "全部订单列表-=-=->" + result);
				// Same pattern as case 34. Cases 16 to 22 each read only their own tab's
				// first-page flag, and this one reads allFirstPage.
				allOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if (!allOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					
					if(allFirstPage){
						orderList.clear();
						orderList.addAll(allOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(allOrdersResult.getData().getList()!=null){
							orderList.addAll(allOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
						
					}
					
					
				}
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;		
//				待付款订单列表
			case 17:
				Log.i("TEST", "代付款订单列表-=-=->" + result);
				// Reply for the tab that loads payStatus orders, read with payFirstPage.
				payOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if (!payOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					
					if(payFirstPage){
						orderList.clear();
						orderList.addAll(payOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(payOrdersResult.getData().getList()!=null){
							orderList.addAll(payOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
					}
					
					
				}
				
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;	
//		   待发货订单列表
				
			case 18:
				Log.i("TEST", "待发货订单列表-=-=->" + result);
				// Reply for the shipStatus tab, read with shipFirstPage.
				shipOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if (!shipOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					
					if(shipFirstPage){
						orderList.clear();
						orderList.addAll(shipOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(shipOrdersResult.getData().getList()!=null){
							orderList.addAll(shipOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}else{
							refreshScrollView.onRefreshComplete();
						}
					}
					
					
					
				}
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;
			case 19:
				Log.i("TEST", "待收货订单列表-=-=->" + result);
				// Reply for the receiveStatus tab, read with receiveFirstPage.
				receiveOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if (!receiveOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					
					if(receiveFirstPage){
						orderList.clear();
						orderList.addAll(receiveOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(receiveOrdersResult.getData().getList()!=null){
							orderList.addAll(receiveOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
					}
					
				}
				
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;
				
			case 20:
				Log.i("TEST", "已取消订单列表-=-=->" + result);
				// Reply for code 20, read with cancelFirstPage.
				cancelOrdersResult = GsonUtils.fromJson(result,OrderListTotalBean.class);
				if (!cancelOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					
					
					if(cancelFirstPage){
						orderList.clear();
						orderList.addAll(cancelOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(cancelOrdersResult.getData().getList()!=null){
							orderList.addAll(cancelOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
					}
					
				}
				
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;
				
			case 21:
				Log.i("TEST", "已完成订单列表-=-=->" + result);
				// Reply for code 21, read with doneFirstPage.
				doneOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				if (!doneOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
				} else {
					
					if(doneFirstPage){
						orderList.clear();
						orderList.addAll(doneOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(doneOrdersResult.getData().getList()!=null){
							orderList.addAll(doneOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
					}
					
				}
				
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;
				
			case 22:
				Log.i("TEST", "已关闭订单列表-=-=->" + result);
				// Reply for the closedStatus tab, read with closedFirstPage.
				closedOrdersResult = GsonUtils.fromJson(result, OrderListTotalBean.class);
				
				if (!closedOrdersResult.getCode().equals("0000")) {
					ToastUtils2.show(VipDetailActivityT.this, "请求错误");
					
				} else {
					
					if(closedFirstPage){
						orderList.clear();
						orderList.addAll(closedOrdersResult.getData().getList());
						orderAdapter.notifyDataSetChanged();
					}else{
						if(closedOrdersResult.getData().getList()!=null){
							orderList.addAll(closedOrdersResult.getData().getList());
							closedDetailList .addAll(closedOrdersResult.getData().getList());
							orderAdapter.notifyDataSetChanged();
						}
					}
					
					
				}
				
				refreshScrollView.onRefreshComplete();
				progressDialog.dismiss();
				break;

			
			
			// Codes with no case are ignored.
			default:
			break;
			}
		}

	};

	

	

}
