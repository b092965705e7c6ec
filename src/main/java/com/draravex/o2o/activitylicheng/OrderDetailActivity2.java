/*
 * Shows the details of one order whose id arrives as the "tid" intent extra. onCreate binds the
 * views and hooks the shared orders list into the goods adapter. It then posts the access token
 * and tid to the order-detail endpoint while a progress dialog is shown. The reply comes back to
 * handler10 as message 17. On code "0000" it fills the receiver, payment, delivery and fee fields
 * and swaps the goods rows into the list the adapter reads; otherwise it shows a failure toast,
 * and the dialog is dismissed in both branches.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.OrderDetailTotalBean;
import com.draravex.o2o.modellicheng.OrderDetailZiBean;
import com.draravex.o2o.modellicheng.OrderDetailZiorderBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ChildListView;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderDetailActivity2 extends BasePostActivity implements View.OnClickListener {

	/**
	 * Order id read from the launching intent and sent unchanged as "tid" in the detail request;
	 * it is null if the caller passed no such extra.
	 */
	private String tid;
	
	private RelativeLayout backLayout;//返回
	
	private TextView titleText,operaText;
////头部
	private TextView promotionText;
////订单信息
	private TextView receiverNameText;//收货人
	private TextView receiverPhoneText;
	private TextView receiverAddressText;
	private TextView orderNoText;
	private TextView orderSourceText;
	private TextView createTimeText;//下单时间
	
	private TextView deliveryStyleText;//配送方式
	private TextView payStyleText;//支付方式
	private TextView payStatusText;//支付状态
	private TextView orderStatusText;//订单状态
	private TextView buyerMessageText;
	
////配送信息
	private TextView deliveryNameText;//配送方式
	private TextView vipNameText;
	private TextView shopNameText;
	private TextView pickupAddressText;//自提地址
	
	private ChildListView goodsListView;
	private TextView goodsFeeText;
	private TextView postFeeText;
	private TextView paymentText;
	
	OrderDetailAdapter orderAdapter;
	private OrderDetailTotalBean orderTotal;
	
	/**
	 * This is the same list instance the adapter holds, so the handler refills it in place;
	 * assigning a new list to this field would leave the adapter showing the old one.
	 */
	private List<OrderDetailZiorderBean> orders=new ArrayList<OrderDetailZiorderBean>();//商品列表
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_orderdetaillicheng2);
		tid=getIntent().getStringExtra("tid");
		Log.i("TEST", "tid-=-=-"+tid);
		// initViews must run before requestDetail because the response handler writes into the
		// views and the adapter that initViews creates.
		initViews();
		requestDetail();
	}
	
	public void initViews(){
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.order_m2));
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		operaText = (TextView) findViewById(R.id.tv_opera);
		operaText.setOnClickListener(this);
		
		promotionText=(TextView) findViewById(R.id.tv_huodong);
		receiverNameText=(TextView) findViewById(R.id.tv_shouhuoren);
		receiverPhoneText=(TextView) findViewById(R.id.tv_phone);
		receiverAddressText=(TextView) findViewById(R.id.tv_adress);
		orderNoText=(TextView) findViewById(R.id.tv_order_no);
		orderSourceText=(TextView) findViewById(R.id.tv_laiyuan);
		createTimeText=(TextView) findViewById(R.id.tv_xiadan_time);
		deliveryStyleText=(TextView) findViewById(R.id.tv_peisong_style);
		payStyleText=(TextView) findViewById(R.id.tv_pay_style);
		payStatusText=(TextView) findViewById(R.id.tv_pay_states);
		orderStatusText=(TextView) findViewById(R.id.tv_order_states);
		buyerMessageText=(TextView) findViewById(R.id.tv_yonghu_liulan);
		deliveryNameText=(TextView) findViewById(R.id.tv_songhuo_style);
		vipNameText=(TextView) findViewById(R.id.tv_vip_name);
		shopNameText=(TextView) findViewById(R.id.tv_order_mendian);
		pickupAddressText=(TextView) findViewById(R.id.tv_tihuo_mendian);
		goodsFeeText=(TextView) findViewById(R.id.tv_goods_money);
		postFeeText=(TextView) findViewById(R.id.tv_goods_yunfei);
		paymentText=(TextView) findViewById(R.id.tv_shiji_money);
		
		goodsListView=(ChildListView) findViewById(R.id.lv_good);
		orderAdapter=new OrderDetailAdapter(orders);
		goodsListView.setAdapter(orderAdapter);
	}

	@Override
	public void onClick(View v) {
		// The enter and exit tracing calls bracket the whole switch so that each tap is recorded
		// as one paired event.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		case R.id.rl_back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Builds the JSON body from the stored access token and tid. A JSONException while putting is
	 * only printed, so the request still goes out with whatever keys were added. The last
	 * argument, 17, is the what code that handler10 matches when the asynchronous reply arrives.
	 */
	public void requestDetail(){
		progressDialog.show();
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("access_token",PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("tid", tid);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		RequestUtils.requestJsonWithLoginCheck(OrderDetailActivity2.this,1, UrlConfig.currentAppUrl+UrlConfig.PATH_ORDER_DETAIL, jsonObject, requestQueue, handler10, 17);
	}
	
	/**
	 * Receives the raw response string in msg.obj; only message 17 is handled, and any other code
	 * falls through without touching the views or the progress dialog.
	 */
	Handler handler10=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result="";
			result=(String)msg.obj;
			Log.i("TEST", "订单详情-=-=->"+result);
			switch (msg.what) {
			case 17:
				// The reply is parsed with Gson into the bean tree, and code "0000" is the only
				// value treated as success.
				orderTotal=GsonUtils.fromJson(result, OrderDetailTotalBean.class);
				String code=orderTotal.getCode();
				if("0000".equals(code)){
					OrderDetailZiBean orderDetail=orderTotal.getData().getTrade();
					promotionText.setText(orderDetail.getPromotion_tag());
					receiverNameText.setText(orderDetail.getReceiver_name());
					receiverPhoneText.setText(orderDetail.getReceiver_mobile());
					receiverAddressText.setText(orderDetail.getReceiver_address());
					orderNoText.setText(orderDetail.getTid());
					orderSourceText.setText(orderDetail.getOrder_source());
					// created_time has to be a numeric string, because it is parsed to a long
					// before being handed to ToastUtils2.formatTime.
					createTimeText.setText(ToastUtils2.formatTime(Long.parseLong(orderDetail.getCreated_time())));
					payStyleText.setText(orderDetail.getPay_display_name());
					payStatusText.setText(orderDetail.getStatus());
					orderStatusText.setText(orderDetail.getStatus());
					buyerMessageText.setText(orderDetail.getBuyer_message());
					deliveryNameText.setText(orderDetail.getDelivery_name());
					vipNameText.setText(orderDetail.getReceiver_name());
					shopNameText.setText(orderDetail.getOrder_shop_name());
					pickupAddressText.setText(orderDetail.getZiti_addr());
					goodsFeeText.setText(orderDetail.getTotal_fee());
					postFeeText.setText(orderDetail.getPost_fee());
					paymentText.setText(orderDetail.getPayment());
					// When the trade carries no orders list, the rows from any earlier load stay
					// on screen. Otherwise the list is cleared and refilled, so 3 old rows and 2
					// new ones leave exactly 2, and notifyDataSetChanged makes the ListView query
					// getCount and getView again.
					if(orderDetail.getOrders()!=null){
						orders.clear();
						orders.addAll(orderDetail.getOrders());
						orderAdapter.notifyDataSetChanged();
					}
					progressDialog.dismiss();
				}else {
					ToastUtils2.showToast(OrderDetailActivity2.this, "请求失败");
					progressDialog.dismiss();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Adapter over the goods rows of the order. It reads the list handed to its constructor, which
	 * is the activity's orders field, so every change made there shows after notifyDataSetChanged.
	 */
	class OrderDetailAdapter extends BaseAdapter{
		
		List<OrderDetailZiorderBean> orders;
		
		public OrderDetailAdapter(List<OrderDetailZiorderBean> orders) {
			super();
			this.orders = orders;
		}

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int arg0) {
			return orders.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id, so an id only identifies a row while the list stays
			// unchanged.
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Reuses a recycled row when the ListView offers one and inflates a new one otherwise;
			// the child views are looked up again on every call because no holder is cached.
			if(arg1==null){
				// Inflated with a null parent, so the row layout's root gets no parent to resolve
				// its layout parameters against.
				arg1=LayoutInflater.from(OrderDetailActivity2.this).inflate(R.layout.adapter_orderdetail, null);
			}
			ImageView iv_goods=(ImageView) arg1.findViewById(R.id.iv_goods);
			TextView tv_goods_name=(TextView) arg1.findViewById(R.id.tv_goods_name);
			TextView tv_size=(TextView) arg1.findViewById(R.id.tv_size);
			TextView tv_goods_guige=(TextView) arg1.findViewById(R.id.tv_goods_guige);
			TextView tv_goods_price=(TextView) arg1.findViewById(R.id.tv_goods_price);
			
			// Glide loads the picture path asynchronously into the row's image and shows
			// moren_fang if loading fails. Because rows are reused, each call rebinds the image
			// for its current position.
			Glide.with(OrderDetailActivity2.this).load(orders.get(arg0).getPic_path()).error(R.drawable.moren_fang).into(iv_goods);
			tv_goods_name.setText(orders.get(arg0).getTitle());
			tv_size.setText(orders.get(arg0).getNum());
			tv_goods_guige.setText(orders.get(arg0).getSpec_nature_info());
			tv_goods_price.setText(orders.get(arg0).getPrice());
			
			return arg1;
		}
		
	}
}
