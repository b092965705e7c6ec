/*
 * Shows one order's details fetched from the server and offers a single action button whose label
 * and behaviour depend on the order status passed in by the launching screen. onCreate reads the
 * intent extras, initViews binds the views and picks the button mode, then requestOrderDetail
 * sends the detail request. All three network calls go through RequestUtils with handler9, and
 * their replies come back tagged 17 (detail), 18 (cancel reasons) or 19 (cancel result).
 * GoodsAdapter and CloseReasonAdapter render lists that the activity fills in place, so each
 * refresh only needs a notifyDataSetChanged.
 */
package com.draravex.o2o.activitylicheng;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.OrderCloseRTotalBean;
import com.draravex.o2o.modellicheng.OrderDetailTotalBean;
import com.draravex.o2o.modellicheng.OrderDetailZiBean;
import com.draravex.o2o.modellicheng.OrderDetailZiorderBean;
import com.draravex.o2o.qrcodeT.MipcaActivityCapture;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ChildListView;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderDetailActivity extends BasePostActivity implements
	View.OnClickListener {

    private RelativeLayout backLayout;
    private String tid;
    /**
     * Holds one of the four Chinese status labels compared in initViews and onClick; any other
     * value hides the action button and makes its click do nothing.
     */
    private String states;
    /**
     * Only read while states is 待发货: "0" selects the pickup-scan flow and any other value the
     * shipping screen.
     */
    private String dlytmplId;
    private TextView titleView;
    // 商品hezi
    private ChildListView goodsListView;
    /**
     * Built in initViews over the orders list below, so the handler refreshes it by mutating that
     * list rather than replacing the adapter.
     */
    GoodsAdapter goodsAdapter;
    // 按钮
    private TextView operaButton;
    private TextView promotionView;
    private TextView receiverNameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView orderNoView;
    private TextView sourceView;
    private TextView createdTimeView;
    private TextView deliveryStyleView;
    private TextView payStyleView;
    private TextView payStatesView;
    private TextView orderStatesView;
    private TextView buyerMessageView;
    private TextView deliveryNameView;
    private TextView vipNameView;
    private TextView shopNameView;
    private TextView pickupAddressView;
    private TextView goodsMoneyView;
    private TextView postFeeView;
    private TextView paymentView;
    //获得订单详情bean
    private OrderDetailTotalBean orderDetailBean;
    /**
     * Kept as one instance for the activity's lifetime because GoodsAdapter holds a reference to
     * it; reassigning the field would leave the adapter showing the old list.
     */
    private List<OrderDetailZiorderBean> orders = new ArrayList<OrderDetailZiorderBean>();
    OrderCloseRTotalBean closeReasonBean;
    /**
     * Shared by reference with every CloseReasonAdapter; case 18 of the handler refills it, and
     * the item click reads the chosen reason from it.
     */
    List<OrderCloseRTotalBean.OrderCloseRItemBean> closeReasons = new ArrayList<OrderCloseRTotalBean.OrderCloseRItemBean>();
    // Adapter of the most recently opened cancel dialog, notified when reasons arrive.
    CloseReasonAdapter closeReasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_orderdetaillicheng2);

	// These extras must be present: initViews and onClick call equals on states, and on dlytmplId
	// when states is 待发货, so a missing extra would throw NullPointerException.
	tid = getIntent().getStringExtra("tid");
	states = getIntent().getStringExtra("states");
	dlytmplId = getIntent().getStringExtra("dlytmpl_id");

	Log.i("TEST", "states-=-=-" + states);
	Log.i("TEST", "tid-=-=-" + tid);
	Log.i("TEST", "dlytmpl_id-=-=-" + dlytmplId);
	// Must run before the request, because the detail reply writes into these views and
	// goodsAdapter.
	initViews();
	// 获取详情界面
	requestOrderDetail();
    }

    public void initViews() {

	titleView = (TextView) findViewById(R.id.tv_title);
	titleView.setText(getResources().getString(R.string.order_m2));
	backLayout = (RelativeLayout) findViewById(R.id.rl_back);
	backLayout.setOnClickListener(this);

	operaButton = (TextView) findViewById(R.id.tv_opera);
	operaButton.setOnClickListener(this);

	promotionView = (TextView) findViewById(R.id.tv_huodong);
	receiverNameView = (TextView) findViewById(R.id.tv_shouhuoren);
	phoneView = (TextView) findViewById(R.id.tv_phone);
	addressView = (TextView) findViewById(R.id.tv_adress);
	orderNoView = (TextView) findViewById(R.id.tv_order_no);
	sourceView = (TextView) findViewById(R.id.tv_laiyuan);
	createdTimeView = (TextView) findViewById(R.id.tv_xiadan_time);
	deliveryStyleView = (TextView) findViewById(R.id.tv_peisong_style);
	payStyleView = (TextView) findViewById(R.id.tv_pay_style);
	payStatesView = (TextView) findViewById(R.id.tv_pay_states);
	orderStatesView = (TextView) findViewById(R.id.tv_order_states);
	buyerMessageView = (TextView) findViewById(R.id.tv_yonghu_liulan);
	deliveryNameView = (TextView) findViewById(R.id.tv_songhuo_style);

	vipNameView = (TextView) findViewById(R.id.tv_vip_name);
	shopNameView = (TextView) findViewById(R.id.tv_order_mendian);
	pickupAddressView = (TextView) findViewById(R.id.tv_tihuo_mendian);

	goodsMoneyView = (TextView) findViewById(R.id.tv_goods_money);
	postFeeView = (TextView) findViewById(R.id.tv_goods_yunfei);
	paymentView = (TextView) findViewById(R.id.tv_shiji_money);


	goodsListView = (ChildListView) findViewById(R.id.lv_good);
	goodsAdapter = new GoodsAdapter(orders);
	goodsListView.setAdapter(goodsAdapter);

	// For example, states 待发货 with dlytmplId "0" gives the label 自提扫码, and onClick then opens the
	// scanner.
	if (states.equals("待付款")) {
	    operaButton.setText("取消订单");
	    // Reasons are fetched early so the cancel dialog usually has rows when opened; if they
	    // arrive later, case 18 notifies the open dialog's adapter.
	    requestCloseReasons();
	} else if (states.equals("待发货")) {
	    if (dlytmplId.equals("0")) {
		operaButton.setText("自提扫码");
	    } else {
		operaButton.setText("发货");
	    }
	} else if (states.equals("待收货")) {
	    operaButton.setText("查看物流");
	} else if (states.equals("已完成")) {
	    operaButton.setText("查看评价");
	} else {
	    operaButton.setVisibility(View.GONE);
	}

    }

    @Override
    public void onClick(View v) {

	NBSEventTraceEngine.onClickEventEnter(v, this);// 统计点击事件
	switch (v.getId()) {

	case R.id.rl_back:
	    finish();
	    break;
	// Repeats the status branching from initViews so each label maps to its matching screen or
	// request.
	case R.id.tv_opera:
            //状态 为待付款
	    if (states.equals("待付款")) {
		// 取消订单按钮
		ToastUtils2.showToast(this, "取消订单");
		// Nothing is cancelled yet; the request is sent only after a reason is picked in the
		// dialog.
		parseQuery(tid);
	    } else if (states.equals("待发货")) {
	    //否则状态为待发货
		if (dlytmplId.equals("0")) {
		    // 去扫码
		    startActivity(new Intent(this,MipcaActivityCapture.class).putExtra(
			    "states", "-1"));
		} else {
		    // 发货
		    startActivity(new Intent(this,SendgoodsActivity.class).putExtra(
			    "tid", tid));
		}

	    } else if (states.equals("待收货")) {
	    //否则状态为待收货
		// 查看物流 进入查看物流界面
		startActivity(new Intent(this,SearWuliuActivity.class).putExtra("tid",
			tid).putExtra("dlytmpl_id", dlytmplId));
	    } else if (states.equals("已完成")) {
	    //否则状态为已完成
		// 查看评价 进入评价界面
		startActivity(new Intent(this,CommentOrderActivity.class).putExtra("tid",
			tid));
	    }
	    break;
	default:
	    break;
	}
	NBSEventTraceEngine.onClickEventExit();// 统计点击事件结束
    }

    // 请求订单详情
    public void requestOrderDetail() {

	JSONObject jsonObject = new JSONObject();

	try {
	    // The token is read from the "Login" preferences on every request rather than cached.
	    jsonObject.put("access_token", PrefUtils2.getPrefValue(this,"Login", "access_token"));
	    jsonObject.put("tid", tid);

	} catch (JSONException e) {
	    e.printStackTrace();
	}

	// The last argument becomes msg.what in handler9, which is how the reply is routed to case 17.
	RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
		+ UrlConfig.PATH_ORDER_DETAIL, jsonObject, requestQueue,
		handler9, 17);

    }
    //请求关闭订单的原因
    public void requestCloseReasons() {

	JSONObject jsonObject = new JSONObject();

	try {
	    jsonObject.put("access_token", PrefUtils2.getPrefValue(this,"Login", "access_token"));

	} catch (JSONException e) {
	    e.printStackTrace();
	}

	// Routed to case 18; no tid is sent, so the reason list does not depend on this order.
	RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
		+ UrlConfig.PATH_ORDER_CANCEL_REASON, jsonObject, requestQueue,
		handler9, 18);

    }

    //请求取消订单
    public void cancelOrder(String tid, String reasonid) {

	JSONObject jsonObject = new JSONObject();

	try {
	    jsonObject.put("access_token", PrefUtils2.getPrefValue(this,"Login", "access_token"));
	    jsonObject.put("tid", tid);
	    // Sends the reason's identifier from getCancel_reason, not the name shown in the dialog
	    // row.
	    jsonObject.put("cancel_reason", reasonid);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
		+ UrlConfig.PATH_ORDER_CANCEL_2, jsonObject, requestQueue,
		handler9, 19);

    }

    /**
     * Receives every reply from the three requests on the main thread, which lets each case update
     * views directly.
     */
    Handler handler9 = new Handler() {

	public void handleMessage(android.os.Message msg) {
	    // The response body arrives as a String in msg.obj and is parsed separately in each case.
	    String result = (String) msg.obj;
	    switch (msg.what) {
	        //对其进行匹配 结果为请求获取订单
	    case 17:
/*
 * 对一些信息进行设置
 */
		Log.i("TEST", "订单详情-=-=->" + result);
		orderDetailBean = GsonUtils.fromJson(result, OrderDetailTotalBean.class);
		String code = orderDetailBean.getCode();

		// 请求成功的话对界面进行设置
		if ("0000".equals(code)) {
		
		    OrderDetailZiBean detail = orderDetailBean.getData()
			    .getTrade();

		    promotionView.setText(detail.getPromotion_tag());
		    receiverNameView.setText(detail.getReceiver_name());
		    phoneView.setText(detail.getReceiver_mobile());
		    addressView.setText(detail.getReceiver_address());
		    orderNoView.setText(detail.getTid());
		    sourceView.setText(detail.getOrder_source());
		    // created_time must be a numeric string: "123456" parses, while an empty or
		    // non-numeric value throws NumberFormatException here.
		    createdTimeView.setText(ToastUtils2.formatTime(Long
			    .parseLong(detail.getCreated_time())));
		    payStyleView.setText(detail.getPay_display_name());
		    payStatesView.setText(detail.getStatus());
		    orderStatesView.setText(detail.getStatus());
		    buyerMessageView.setText(detail.getBuyer_message());

		    deliveryNameView.setText(detail.getDelivery_name());
		    vipNameView.setText(detail.getReceiver_name());

		    shopNameView.setText(detail.getOrder_shop_name());
		    pickupAddressView.setText(detail.getZiti_addr());

		    goodsMoneyView.setText(detail.getTotal_fee());
		    postFeeView.setText(detail.getPost_fee());
		    paymentView.setText(detail.getPayment());

		    // If the reply has no orders, the previously shown goods stay; otherwise the shared
		    // list is cleared and refilled in place.
		    if (detail.getOrders() != null) {
			orders.clear();
			orders.addAll(detail.getOrders());
			goodsAdapter.notifyDataSetChanged();
		    }
		} else {
		    ToastUtils2.showToast(OrderDetailActivity.this, "请求失败");
		}
		break;
	    case 18:
		Log.i("TEST", "取消订单原因列表-=-=->" + result);
		closeReasonBean = GsonUtils.fromJson(result,
			OrderCloseRTotalBean.class);
		// 设置界面
		if (!closeReasonBean.getCode().equals("0000")) {
		    ToastUtils2.showToast(OrderDetailActivity.this, "请求错误");
		} else {
		    // The reasons are copied into the existing list instead of assigning getData, so
		    // adapters built earlier keep seeing the current data.
		    closeReasons.clear();
		    closeReasons.addAll(closeReasonBean.getData());
		    // The adapter is null until parseQuery has opened a dialog at least once.
		    if (closeReasonAdapter != null) {
			closeReasonAdapter.notifyDataSetChanged();
		    }
		}
		break;
	    case 19:
		Log.i("TEST", "订单取消动作结果-=-=->" + result);
		try {
		    // optString returns "" when "code" is absent, so a reply without a code falls into the
		    // failure toast.
		    boolean requestCode = NBSJSONObjectInstrumentation.init(result).optString("code")
			    .equals("0000");
		    if (requestCode) {
			ToastUtils2.showToast(OrderDetailActivity.this, "订单取消成功");
			// On success the screen closes, because its status and button no longer match the
			// order.
			OrderDetailActivity.this.finish();
		    } else {
			ToastUtils2.showToast(OrderDetailActivity.this, "请求失败");
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}

	    }
	};
    };

    

    /**
     * Shows one row per sub-order with its image, title, quantity, spec and price, read straight
     * from the shared list by position.
     */
    class GoodsAdapter extends BaseAdapter {
	List<OrderDetailZiorderBean> orders;

	public GoodsAdapter(List<OrderDetailZiorderBean> orders) {
	    super();
	    this.orders = orders;
	}

	@Override
	public int getCount() {
	    return orders.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Rows are inflated only when no recycled view is offered; a recycled row has all its
	    // fields overwritten below.
	    if (convertView == null) {
		convertView = LayoutInflater.from(OrderDetailActivity.this)
			.inflate(R.layout.adapter_orderdetail, null);
	    }
	    // Child views are looked up on every call because no holder is cached on the row.
	    ImageView iv_goods = (ImageView) convertView
		    .findViewById(R.id.iv_goods);
	    TextView tv_goods_name = (TextView) convertView
		    .findViewById(R.id.tv_goods_name);
	    TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
	    TextView tv_goods_guige = (TextView) convertView
		    .findViewById(R.id.tv_goods_guige);
	    TextView tv_goods_price = (TextView) convertView
		    .findViewById(R.id.tv_goods_price);

	    // 设置数据
	    Glide.with(OrderDetailActivity.this)
		    .load(orders.get(position).getPic_path())
		    .error(R.drawable.moren_fang).into(iv_goods);
	    // 设置名称
	    tv_goods_name.setText(orders.get(position).getTitle());
	    // 设置数量
	    tv_size.setText(orders.get(position).getNum());
	    // 设置规格
	    tv_goods_guige.setText(orders.get(position).getSpec_nature_info());
	    tv_goods_price.setText(orders.get(position).getPrice());

	    return convertView;
	}

    }

    /*
     * 弹出取消订单原因的对话框
     */
    public void parseQuery(final String tid) {

	// Builds a centered, wrap-content dialog listing the cancel reasons; picking one sends
	// cancelOrder for tid and dismisses the dialog.
	LayoutInflater inflater = LayoutInflater.from(this);
	View alertDialogView = inflater.inflate(R.layout.dialog_orderclose,
		null);
	final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	// show runs before the window's content is replaced, so the custom layout and size set below
	// apply to the already-created dialog window.
	alertDialog.show();
	Window win = alertDialog.getWindow();
	WindowManager.LayoutParams lp = win.getAttributes();
	win.setGravity(Gravity.CENTER);
	lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	win.setAttributes(lp);
	win.setContentView(alertDialogView);

	ListView lv_close = (ListView) alertDialogView.findViewById(R.id.lv_close);
	CloseReasonAdapter adapter = new CloseReasonAdapter(closeReasons);
	lv_close.setAdapter(adapter);
	// Only the latest dialog's adapter is remembered, so a late reason reply refreshes the dialog
	// opened most recently.
	closeReasonAdapter = adapter;
	lv_close.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);//统计条目点击事件
		// request
		cancelOrder(tid, closeReasons.get(position)
			.getCancel_reason());
		// Dismissal does not wait for the cancel reply; case 19 of the handler reports the outcome
		// with a toast.
		alertDialog.dismiss();
		NBSEventTraceEngine.onItemClickExit();//统计条目点击事件结束
	    }
	});

    }

    /*
     *关闭原因适配器
     */
    class CloseReasonAdapter extends BaseAdapter {

	/**
	 * This is the activity's closeReasons instance, so rows reflect whatever has been loaded, and
	 * the activity notifies this adapter when the reasons arrive.
	 */
	List<OrderCloseRTotalBean.OrderCloseRItemBean> closeReasons;

	public CloseReasonAdapter(List<OrderCloseRTotalBean.OrderCloseRItemBean> closeReasons) {
	    super();
	    this.closeReasons = closeReasons;
	}

	@Override
	public int getCount() {
	    return closeReasons.size();
	}

	@Override
	public Object getItem(int position) {
	    return closeReasons.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//界面寻找布局和TextView
	    if (convertView == null) {
		convertView = LayoutInflater.from(OrderDetailActivity.this)
			.inflate(R.layout.adapter_orderclose, null);
	    }
	    TextView tv_reason = (TextView) convertView
		    .findViewById(R.id.tv_reason);
	    // Only the display name is shown; the identifier sent to the server is read from the same
	    // item on click.
	    tv_reason.setText(closeReasons.get(position).getCancel_reason_name());
	    return convertView;
	}

    }


}
