/*
 * Lets a user look up distribution figures in one of three modes (order count, sales or
 * commission) for a date range and an optional phone number, and pages the results into three
 * pull-to-refresh lists. A search click checks the dates, resets the chosen mode's page to 1 and
 * its refresh flag to true, then calls one of three request methods, each of which hands its reply
 * to messageHandler tagged 17, 18 or 19. The handler decodes each reply by that tag, replaces or
 * extends the matching item list and notifies its adapter, which reads that same list instance.
 * Pulling up on a list sets its flag to false and asks for the next page.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.FXOrderItemBean;
import com.draravex.o2o.modellicheng.FXOrderTotalBean;
import com.draravex.o2o.modellicheng.FXXiaoshouItemBean;
import com.draravex.o2o.modellicheng.FXXiaoshouTotalBean;
import com.draravex.o2o.modellicheng.FXYongjinItemBean;
import com.draravex.o2o.modellicheng.FXYongjinTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshBase.OnRefreshListener;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.DateTimePickerDialog;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FenXiaoActivity extends BasePostActivity implements View.OnClickListener{

	private TextView titleView;
	private RelativeLayout backLayout;
	private EditText phoneEdit;
	private TextView searchButton;
	private TextView typeView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView searchPhoneView;
	/**
	 * Selected query mode: 1 is orders, 2 is sales and 3 is commission. The search branch of
	 * onClick rejects any other value. The field starts at 0, but initViews sets it to 1, so a
	 * search works before the popup is ever opened.
	 */
	private int searchType = 0;
	
	//查询类型popwin
	PopupWindow popupWindow;
	/**
	 * Rows of the mode popup, reassigned each time showPopupWindow inflates a new layout.
	 */
	private TextView orderSearchView;
	private TextView salesSearchView;
	private TextView commissionSearchView;
	
	//订单部分
	private LinearLayout orderLayout;
	private PullToRefreshListView orderListView;
	private TextView orderNumView;
	/**
	 * Last decoded order reply, overwritten by every tag-17 response.
	 */
	FXOrderTotalBean orderTotalBean;
	OrderAdapter orderAdapter;
	
	//销量部分
	private LinearLayout salesLayout;
	private PullToRefreshListView salesListView;
	FXXiaoshouTotalBean salesTotalBean;
	SalesAdapter salesAdapter;
	
	//佣金部分
	private LinearLayout commissionLayout;
	private PullToRefreshListView commissionListView;
	private TextView commissionView;
	FXYongjinTotalBean commissionTotalBean;
	CommissionAdapter commissionAdapter;
	
	/**
	 * Backing lists shared by reference with the adapters built in initViews. The handler only
	 * clears and appends to them, so notifyDataSetChanged is enough to redraw a list. Page
	 * counters start at 1, and each refresh flag decides whether the next reply replaces (true) or
	 * is appended to (false) its list.
	 */
	List<FXXiaoshouItemBean> salesItems = new ArrayList<FXXiaoshouItemBean>();
	int salesPage = 1;
	boolean salesRefresh = true;
	List<FXOrderItemBean> orderItems = new ArrayList<FXOrderItemBean>();
	int orderPage = 1;
	boolean orderRefresh = true;
	List<FXYongjinItemBean> commissionItems = new ArrayList<FXYongjinItemBean>();
	int commissionPage = 1;
	boolean commissionRefresh = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenxiao);
		
		initViews();
	}

	/**
	 * Receives replies from the three request methods: msg.what carries the tag given to
	 * RequestUtils and msg.obj the raw JSON text. A code of "0000" counts as success. Any other
	 * code shows an error toast and stops that list's refresh indicator.
	 */
	Handler messageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result = (String)msg.obj;
			switch (msg.what) {
			case 17: //请求订单数量列表
				Log.i("TEST", "订单查询-=-=->"+result);
				orderTotalBean = GsonUtils.fromJson(result, FXOrderTotalBean.class);
				if (orderTotalBean.getCode().equals("0000")) {
					// A fresh search replaces the list and reveals the result layout that
					// hideResultLists hid. If the data block is null, a toast is shown and the
					// layout stays hidden.
					if (orderRefresh) {
						if (orderTotalBean.getData() == null) {
							ToastUtils2.showToast(FenXiaoActivity.this, "无信息");
							orderListView.onRefreshComplete();
							break;
						}
						orderLayout.setVisibility(View.VISIBLE);
						orderItems.clear();
						orderItems.addAll(orderTotalBean.getData().getList());
						orderAdapter.notifyDataSetChanged();
						// The total order count comes from the reply, not from the number of
						// loaded rows.
						orderNumView.setText(orderTotalBean.getData().getOrder_num());
					}else {
						if (orderTotalBean.getData() != null) {
							orderItems.addAll(orderTotalBean.getData().getList());
							orderAdapter.notifyDataSetChanged();
							orderNumView.setText(orderTotalBean.getData().getOrder_num());
						}
					}
					orderListView.onRefreshComplete();
				}else {
					ToastUtils2.showToast(FenXiaoActivity.this, "请求失败");
					orderListView.onRefreshComplete();
				}
				break;
			case 18: //请求销量列表
				Log.i("TEST", "销量查询-=-=->"+result);
				salesTotalBean = GsonUtils.fromJson(result, FXXiaoshouTotalBean.class);
				if (salesTotalBean.getCode().equals("0000")) {
					if (salesRefresh) {
						if (salesTotalBean.getData() == null) {
							ToastUtils2.showToast(FenXiaoActivity.this, "无信息");
							break;
						}
						salesLayout.setVisibility(View.VISIBLE);
						salesItems.clear();
						salesItems.addAll(salesTotalBean.getData().getList());
						salesAdapter.notifyDataSetChanged();
					}else {
						if (salesTotalBean.getData() != null) {
							// Unlike the order branch, a page load here also makes the layout
							// visible.
							salesLayout.setVisibility(View.VISIBLE);
							salesItems.addAll(salesTotalBean.getData().getList());
							salesAdapter.notifyDataSetChanged();
						}
					}
					salesListView.onRefreshComplete();
				}else {
					ToastUtils2.showToast(FenXiaoActivity.this, "没有找到该商品");
					salesListView.onRefreshComplete();
				}
				break;
			case 19: //请求佣金列表
				Log.i("TEST", "佣金查询-=-=->"+result);
				commissionTotalBean = GsonUtils.fromJson(result, FXYongjinTotalBean.class);
				if (commissionTotalBean.getCode().equals("0000")) {
					if (commissionRefresh) {
						if (commissionTotalBean.getData() == null) {
							ToastUtils2.showToast(FenXiaoActivity.this, "无信息");
							break;
						}
						commissionLayout.setVisibility(View.VISIBLE);
						commissionItems.clear();
						commissionItems.addAll(commissionTotalBean.getData().getList());
						commissionAdapter.notifyDataSetChanged();
					}else {
						if (commissionTotalBean.getData() != null) {
							commissionLayout.setVisibility(View.VISIBLE);
							commissionItems.addAll(commissionTotalBean.getData().getList());
							commissionAdapter.notifyDataSetChanged();
						}
					}
					commissionListView.onRefreshComplete();
				}else {
					ToastUtils2.showToast(FenXiaoActivity.this, "没有找到该商品");
					commissionListView.onRefreshComplete();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Binds the views, sets default dates, and wires each of the three lists to its adapter,
	 * item-click target and pull-up pager. It must run after setContentView. It ends by hiding all
	 * result layouts and preselecting order mode.
	 */
	public void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.fenxiao_m2));
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		searchButton = (TextView) findViewById(R.id.tv_search);
		searchButton.setOnClickListener(this);
		typeView = (TextView) findViewById(R.id.tv_type);
		typeView.setOnClickListener(this);
		searchPhoneView = (TextView) findViewById(R.id.tv_search_phone);
		searchPhoneView.setOnClickListener(this);
		
		startTimeView = (TextView) findViewById(R.id.tv_start_time);
		startTimeView.setOnClickListener(this);
		endTimeView = (TextView) findViewById(R.id.tv_end_time);
		endTimeView.setOnClickListener(this);
		
		//添加默认开始结束时间
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd"); 
		Date curDate =new Date(System.currentTimeMillis());//获取当前时间 
		String todayText=formatter.format(curDate); 
		// Seven days is 604,800,000 ms, which fits in an int, so the int product does not overflow
		// before it is subtracted from the long time. Both defaults use yyyy/MM/dd, the same
		// pattern onClick parses and the requests send back as text.
		Date curDate2 =new Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);//获取一周前的时间 
		String weekAgoText = formatter.format(curDate2);
		startTimeView.setText(weekAgoText);
		endTimeView.setText(todayText);
		
		//添加订单部分
		orderLayout = (LinearLayout) findViewById(R.id.ll_order);
		orderListView = (PullToRefreshListView) findViewById(R.id.lv_order);
		orderAdapter = new OrderAdapter(orderItems);
		orderListView.setAdapter(orderAdapter);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is used directly as the index into orderItems, and the tid of the tapped
				// row opens the order detail screen.
				startActivity(new Intent(FenXiaoActivity.this, OrderDetailActivity2.class).putExtra("tid", orderItems.get(arg2).getTid()));
			}
		});
		orderListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			// Pull-down does nothing here; a new first page only comes from the search button.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A false flag makes the handler append. The page number grows before the request
				// so that the reply is the next page.
				orderRefresh = false;
				orderPage ++;
				requestOrders();
			}
		});
		
		//添加销量部分
		salesLayout = (LinearLayout) findViewById(R.id.ll_xiaoliang);
		salesListView = (PullToRefreshListView) findViewById(R.id.lv_xiaoliang);
		salesAdapter = new SalesAdapter(salesItems);
		salesListView.setAdapter(salesAdapter);
		// Looked up in the sales block, but only written by the order branch of the handler.
		orderNumView = (TextView) findViewById(R.id.tv_order);
		salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Sales rows open InternetActivity with the row's item_id.
				startActivity(new Intent(FenXiaoActivity.this,InternetActivity.class).putExtra("itemid", salesItems.get(arg2).getItem_id()));
			}
		});
		salesListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				salesRefresh = false;
				salesPage ++;
				requestSales();
			}
		});
		
		//添加佣金部分
		commissionLayout = (LinearLayout) findViewById(R.id.ll_yongjin);
		commissionListView = (PullToRefreshListView) findViewById(R.id.lv_yongjin);
		commissionAdapter = new CommissionAdapter(commissionItems);
		commissionListView.setAdapter(commissionAdapter);
		commissionView = (TextView) findViewById(R.id.tv_yongjin);
		commissionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Commission rows open the same order detail screen as orders, keyed by tid.
				startActivity(new Intent(FenXiaoActivity.this, OrderDetailActivity2.class).putExtra("tid", commissionItems.get(arg2).getTid()));
			}
		});
		commissionListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				commissionRefresh = false;
				commissionPage ++;
				requestCommissions();
			}
		});
		
		// Start with every result layout hidden; the handler shows one when its first page
		// arrives.
		hideResultLists();
		searchType = 1;
		typeView.setText("订单数量查询");
	}
	
	/**
	 * Single click handler for the activity's own views and for the popup rows, which
	 * showPopupWindow also registers with this activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_search:
			//判断时间
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			try {
				Date d1 = df.parse(startTimeView.getText().toString());
				Date d2 = df.parse(endTimeView.getText().toString());
				// diff is start minus end in milliseconds, so a positive value means the start is
				// later. For example, a start one day after the end gives 86,400,000 and is
				// rejected. Equal dates give 0 and pass, so a single-day range is allowed.
				long diff = d1.getTime() - d2.getTime();
				
				if (diff > 0) {
					ToastUtils2.showToast(this, "结束时间不能小于开始时间");
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				ToastUtils2.showToast(this, "请输入正确的查询时间");
				return;
			}
			
			
			// Each mode hides all layouts and resets its own paging to page 1 with replace
			// behaviour before requesting. The other modes' lists keep their old items but stay
			// hidden.
			if (searchType == 1) {
				hideResultLists();
				orderRefresh = true;
				orderPage = 1;
				requestOrders();
			}else if (searchType == 2) {
				hideResultLists();
				salesRefresh = true;
				salesPage = 1;
				requestSales();
			}else if (searchType == 3) {
				hideResultLists();
				commissionRefresh = true;
				commissionPage = 1;
				requestCommissions();
			}else {
				ToastUtils2.showToast(this, "请输入查询信息");
				return;
			}
			// Only reached after a request was sent; hides the keyboard the phone field may have
			// opened.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.tv_start_time:
			DateTimePickerDialog dateDialog = new DateTimePickerDialog(FenXiaoActivity.this, null);
			dateDialog.show4(startTimeView);
			break;
		case R.id.tv_end_time:
			DateTimePickerDialog endDateDialog = new DateTimePickerDialog(FenXiaoActivity.this, null);
			endDateDialog.show4(endTimeView);
			break;
		case R.id.tv_type:
			showPopupWindow(typeView);
			break;
		// Popup rows only change the mode and its label; the search still waits for the search
		// button.
		case R.id.tv_order_search:
			searchType = 1;
			popupWindow.dismiss();
			typeView.setText("订单数量查询");
			break;
		case R.id.tv_xiaoshou_search:
			searchType = 2;
			popupWindow.dismiss();
			typeView.setText("销量查询");
			break;
		case R.id.tv_yongjin_search:
			searchType = 3;
			popupWindow.dismiss();
			typeView.setText("佣金查询");
			break;

		default:
			break;
		}
	}
	
	public void hideResultLists(){
		orderLayout.setVisibility(View.GONE);
		salesLayout.setVisibility(View.GONE);
		commissionLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * Inflates a new popup on each call and stores it in popupWindow, which the row cases in
	 * onClick dismiss. Focusable and outside-touchable with a non-null background let a touch
	 * outside the popup close it.
	 */
	public void showPopupWindow(View parent){
		View layout = LayoutInflater.from(this).inflate(R.layout.popwin_fenxiao, null);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		orderSearchView = (TextView) layout.findViewById(R.id.tv_order_search);
		salesSearchView = (TextView) layout.findViewById(R.id.tv_xiaoshou_search);
		commissionSearchView = (TextView) layout.findViewById(R.id.tv_yongjin_search);
		orderSearchView.setOnClickListener(this);
		salesSearchView.setOnClickListener(this);
		commissionSearchView.setOnClickListener(this);
	}
	
	//请求订单
	public void requestOrders(){
		// Body for one page of order counts. page_size is sent as the string "10", the dates as
		// the displayed text, and mobile as the phone field's text, which may be empty. A
		// JSONException is only printed, so the request still goes out with whatever fields were
		// set.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("page_no", orderPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("start_time", startTimeView.getText().toString());
			jsonObject.put("end_time", endTimeView.getText().toString());
			jsonObject.put("mobile", phoneEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The reply reaches messageHandler as tag 17. requestQueue is inherited from
		// BasePostActivity.
		RequestUtils.requestJsonWithLoginCheck(FenXiaoActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_ORDER_NUM_LIST, jsonObject, requestQueue, messageHandler, 17);
	}
	//请求销量
	public void requestSales(){
		// Same body as requestOrders, but paged by salesPage; the reply comes back as tag 18.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("page_no", salesPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("start_time", startTimeView.getText().toString());
			jsonObject.put("end_time", endTimeView.getText().toString());
			jsonObject.put("mobile", phoneEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestUtils.requestJsonWithLoginCheck(FenXiaoActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_SALES_NUM_LIST, jsonObject, requestQueue, messageHandler, 18);
	}
	//请求佣金
	public void requestCommissions(){
		// Same body again, paged by commissionPage; the reply comes back as tag 19.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("page_no", commissionPage);
			jsonObject.put("page_size", "10");
			jsonObject.put("start_time", startTimeView.getText().toString());
			jsonObject.put("end_time", endTimeView.getText().toString());
			jsonObject.put("mobile", phoneEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestUtils.requestJsonWithLoginCheck(FenXiaoActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_EXPENSE_LIST, jsonObject, requestQueue, messageHandler, 19);
	}
	
	/**
	 * Works on the activity's orderItems list itself, so the handler's changes appear after
	 * notifyDataSetChanged. The position doubles as the item id.
	 */
	class OrderAdapter extends BaseAdapter{

		List<FXOrderItemBean> items;
		
		public OrderAdapter(List<FXOrderItemBean> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in; its child views are
			// looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(FenXiaoActivity.this).inflate(R.layout.adapter_fenxiao_order, null);
			}
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_states = (TextView) convertView.findViewById(R.id.tv_states);
			TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			
			
			// created_time is a numeric string converted to a long for formatTime. A non-numeric
			// value would make Long.parseLong throw NumberFormatException.
			tv_time.setText(ToastUtils2.formatTime(Long.parseLong(items.get(position).getCreated_time())));
			tv_no.setText(items.get(position).getTid());
			tv_money.setText(items.get(position).getPayment());
			tv_states.setText(items.get(position).getStatus_name());
			
			return convertView;
		}
		
	}
	/**
	 * Each row shows the picture, title and sales count of one salesItems entry.
	 */
	class SalesAdapter extends BaseAdapter{

		List<FXXiaoshouItemBean> items;
		
		public SalesAdapter(List<FXXiaoshouItemBean> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FenXiaoActivity.this).inflate(R.layout.adapter_fenxiao_xiaoshou, null);
			}
			ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			
			// Glide loads the picture asynchronously into the recycled ImageView and falls back to
			// moren_fang if the load fails.
			Glide.with(FenXiaoActivity.this).load(items.get(position).getPic_path()).error(R.drawable.moren_fang).into(iv_pic);
			tv_name.setText(items.get(position).getTitle());
			tv_no.setText(items.get(position).getSales_num());
			return convertView;
		}
		
	}
	
	/**
	 * Each row shows the expense, shop name and tid of one commissionItems entry.
	 */
	class CommissionAdapter extends BaseAdapter{

		List<FXYongjinItemBean> items;
		
		public CommissionAdapter(List<FXYongjinItemBean> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FenXiaoActivity.this).inflate(R.layout.adapter_fenxiao_yongjin, null);
			}
			TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			
			tv_money.setText(items.get(position).getExpense());
			tv_name.setText(items.get(position).getPshop_name());
			tv_no.setText(items.get(position).getTid());
			
			return convertView;
		}
		
	}
}
