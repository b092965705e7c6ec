/*
 * Shows one after-sales request and lets the user reject or agree to it. onCreate reads the
 * request number, progress code and order id from the launching Intent, then asks the server for
 * the detail. The detail reply and the agree reply both arrive in handler17, where msg.what tells
 * them apart: 17 is detail and 18 is agree. Reject and agree do nothing until a detail reply with
 * code "0000" has been stored in detailBean. Reject opens ShouHouReasonActivity with request code
 * 2, and this screen closes when that activity returns result data.
 */
package com.draravex.o2o.activitylicheng;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.ShouHouDetailTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.HorizontalListView;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后详情
 * 
 */
public class ShouHouDetailActivity extends BasePostActivity implements OnClickListener {
	private TextView titleView;
	private RelativeLayout backLayout;
	private String aftersalesBn;
	private String progress;
	private String tid;
	private TextView typeView;
	private TextView nameView;
	private TextView phoneView;
	private TextView orderNoView;
	private TextView moneyView;
	private TextView goodsNameView;
	private TextView goodsMoneyView;
	private TextView reasonView;
	private ImageView goodsImage;
	private Button rejectButton;
	private Button agreeButton;	
	private ShouHouDetailTotalBean detailBean;	
	private HorizontalListView evidenceList;
	private ImageListAdapter evidenceAdapter;
	/**
	 * Set only when the detail reply has evidence pictures. The adapter is given this same array,
	 * so a list position is also an index into it.
	 */
	String []pictures;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A progress of "0", "1" or "2" shows the action buttons. Any other value hides them, and
		// so does a missing extra, which gives null.
		aftersalesBn = getIntent().getStringExtra("aftersales_bn");
		progress = getIntent().getStringExtra("progress");
		tid = getIntent().getStringExtra("tid");
		Log.i("TEST", "progress-=->"+progress);
		setContentView(R.layout.activity_shouhoudetail);
		initViews();
		loadDetail();
	}
	

	public void initViews(){
		evidenceList=(HorizontalListView) findViewById(R.id.hlv);
		evidenceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position is a direct index into pictures, because the adapter was built from
				// that array.
				parseQuery(pictures[position]);
			}});
		titleView= (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.fenxiao_m10));
		backLayout= (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		typeView= (TextView) findViewById(R.id.tv_type);
		nameView= (TextView) findViewById(R.id.tv_name);
		phoneView= (TextView) findViewById(R.id.tv_phone);
		orderNoView= (TextView) findViewById(R.id.tv_no);
		moneyView= (TextView) findViewById(R.id.tv_money);
		goodsNameView= (TextView) findViewById(R.id.tv_goods_name);
		goodsMoneyView= (TextView) findViewById(R.id.tv_goods_money);
		reasonView=(TextView) findViewById(R.id.tv_reason);
		goodsImage= (ImageView) findViewById(R.id.iv_goods);
		rejectButton= (Button) findViewById(R.id.btn_jujue);
		agreeButton= (Button) findViewById(R.id.btn_agree);
		rejectButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		
		// Calling equals on the literal works when progress is null. All three listed codes show
		// both buttons, so only an unlisted code hides them.
		if ("0".equals(progress)) {
			rejectButton.setVisibility(View.VISIBLE);
			agreeButton.setVisibility(View.VISIBLE);
		}else if ("1".equals(progress)) {
			rejectButton.setVisibility(View.VISIBLE);
			agreeButton.setVisibility(View.VISIBLE);
			
		}else if ("2".equals(progress)) {
			rejectButton.setVisibility(View.VISIBLE);
			agreeButton.setVisibility(View.VISIBLE);
			
		}else {
			//隐藏这俩按钮
			rejectButton.setVisibility(View.GONE);
			agreeButton.setVisibility(View.GONE);
			
		}

		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back://返回
			finish();
			break;
		case R.id.btn_jujue://拒绝
			// Before the detail reply arrives, detailBean is null. After a failed reply it holds a
			// non-"0000" code. In both cases there is no request number to pass on.
			if (!isDetailLoaded()) {
				break;
			}
			// Request code 2 is the value that onActivityResult checks for.
			startActivityForResult(new Intent(this,ShouHouReasonActivity.class)
			.putExtra("aftersales_bn", detailBean.getData().get(0).getAftersales_bn()), 2);
			break;
		case R.id.btn_agree://同意退款
			agreeRefund();
			break;	
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ShouHouReasonActivity sets a result Intent only when the rejection succeeds. Pressing
		// back there finishes with no data, so this screen stays open.
		if (requestCode==2&&data!=null) {
			finish();
		}
	}
	
	
	public void loadDetail(){
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("aftersales_bn", aftersalesBn);

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The trailing 17 is the message code that handler17 uses to recognise the detail reply.
		RequestUtils.requestJsonWithLoginCheck(this, 1, (UrlConfig.currentAppUrl+UrlConfig.PATH_AFTERSALES_DETAIL) , jsonObject, requestQueue, handler17, 17);
		
	}
	
	Handler handler17 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result=(String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "售后详情-=-=->"+result);
				// Each detail reply replaces detailBean, even when it failed. Every field below is
				// read from the first element of the data list only.
				detailBean=GsonUtils.fromJson(result,ShouHouDetailTotalBean.class);
				if (!detailBean.getCode().equals("0000")) {
					ToastUtils2.showToast(ShouHouDetailActivity.this, "请求失败");
				}else {
					typeView.setText(detailBean.getData().get(0).getAftersales_type());
					nameView.setText(detailBean.getData().get(0).getReceiver_name());
					phoneView.setText(detailBean.getData().get(0).getReceiver_mobile());
					// The order number shown comes from the Intent's tid extra, not from the
					// reply.
					orderNoView.setText(tid);
					// For example, a price of 100 with a payment of 10 displays as "¥100(含运费¥10)".
					moneyView.setText("¥"+detailBean.getData().get(0).getPrice()+"(含运费¥"+detailBean.getData().get(0).getPayment()+")");
					goodsNameView.setText(detailBean.getData().get(0).getTitle());
					goodsMoneyView.setText("暂无");
					reasonView.setText(detailBean.getData().get(0).getReason());
					if (detailBean.getData().get(0).getEvidence_pic()!=null) {
						// The evidence field is a comma-separated list of image URLs. For example,
						// "a.jpg,b.jpg" gives two thumbnails. When the field is null, no adapter
						// is set.
						pictures = detailBean.getData().get(0).getEvidence_pic().split(",");
						evidenceAdapter = new ImageListAdapter(pictures);
						evidenceList.setAdapter(evidenceAdapter);
					}
				}
				break;

			// If the agree reply has code "0000", this screen closes. Any other code leaves it
			// open so the user can try again.
			case 18:
				Log.i("TEST", "同意退款-=-=->"+result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status=jsonObject.optString("code");
					if ("0000".equals(status)) {
						ToastUtils2.showToast(ShouHouDetailActivity.this, "操作成功");
						finish();
					} else {
						ToastUtils2.showToast(ShouHouDetailActivity.this, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;	
			}
		}
	};
	
	private boolean isDetailLoaded() {
		// Both checks are needed: detailBean is null before any reply, and it holds a failed reply
		// when the code is not "0000".
		return detailBean != null && "0000".equals(detailBean.getCode());
	}
	
	public void agreeRefund(){
		if (!isDetailLoaded()) {
			return;
		}
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("aftersales_bn", detailBean.getData().get(0).getAftersales_bn());
			// The displayed type text "只退款" (refund only) is sent as ONLY_REFUND. Every other
			// value, including null, is sent as REFUND_GOODS.
			if ("只退款".equals(detailBean.getData().get(0).getAftersales_type())) {
				jsonObject.put("aftersales_type", "ONLY_REFUND");
			} else {
				jsonObject.put("aftersales_type", "REFUND_GOODS");
			}

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The agree reply comes back through handler17 with message code 18, which keeps it apart
		// from the detail reply.
		RequestUtils.requestJsonWithLoginCheck(this, 1, (UrlConfig.currentAppUrl+UrlConfig.PATH_AFTERSALES_AGREE) , jsonObject, requestQueue, handler17, 18);
	}
	
	/**
	 * Backs the evidence strip with an array of image URLs. Each item is its URL, and each item id
	 * is its position.
	 */
	class ImageListAdapter extends BaseAdapter{
		String [] urls;

		public ImageListAdapter(String[] strings) {
			this.urls=strings;
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Object getItem(int position) {
			return urls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				// A new row is inflated only when no recycled view is offered. The image is loaded
				// on every call, so a recycled row shows the picture for its new position.
				convertView = LayoutInflater.from(ShouHouDetailActivity.this).inflate(R.layout.adapter_shouhoudetail, null);
			}
			ImageView iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);
			Glide.with(ShouHouDetailActivity.this).load(urls[position])
				.error(R.drawable.moren_fang)
				.into(iv_pic);
			return convertView;
		}
		
		
	}
	
	/**
	 * Shows the tapped evidence image full-size in a dialog centred on screen. Tapping the image
	 * closes the dialog.
	 */
	public void parseQuery(String pic){
		View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_shouhoudetail, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is set, so the custom layout replaces the
		// content AlertDialog creates when it is shown.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);
		win.setContentView(dialog);
		ImageView iv_pic= (ImageView) dialog.findViewById(R.id.iv_pic);
		Glide.with(this).load(pic)
				.error(R.drawable.moren_fang)
				.into(iv_pic);
		iv_pic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

}
