/*
 * Lets the user ship the order whose id arrives in the "tid" intent extra. Each time the screen
 * resumes, it posts that id and the stored access token to the delivery-detail endpoint. The
 * handler parses the reply into sendgoodsBean and shows one of two panels: the express panel
 * (courier picker plus waybill number) or the store-delivery panel (person name plus phone). The
 * courier popup lists corpList and records selectedCorpIndex, which submitExpress later uses to
 * look up the courier code. Both submit methods post to the same endpoint under different message
 * codes, and a "0000" reply closes the screen.
 */
package com.draravex.o2o.activitylicheng;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.SendgoodsTotalBean;
import com.draravex.o2o.modellicheng.SendgoodsWuliuBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货
 */

public class SendgoodsActivity extends BasePostActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleText;
	private TextView corpNameText;
	/**
	 * Order id taken from the launching intent and sent with every request this screen makes.
	 */
	private String tid;
	private LinearLayout wuliuLayout;
	private EditText orderNoEdit;
	private Button commitButton;
	private Button commitStoreButton;
	/**
	 * Latest parsed detail reply; the popup row click and submitExpress both read the courier list
	 * from it, so they rely on a detail reply having arrived with a non-null courier list.
	 */
	private SendgoodsTotalBean sendgoodsBean;
	/**
	 * Starts at 0 and changes only when a popup row is tapped; submitExpress uses it as an index
	 * into the bean's courier list.
	 */
	private int selectedCorpIndex;
	private LinearLayout expressLayout;
	private LinearLayout storeLayout;
	private EditText personEdit;
	private EditText phoneEdit;
	/**
	 * Backing data for the courier popup; cleared and refilled on every express-type detail reply,
	 * so it stays empty until one arrives.
	 */
	List<SendgoodsWuliuBean> corpList = new ArrayList<SendgoodsWuliuBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tid = getIntent().getStringExtra("tid");
		setContentView(R.layout.activity_sendgoods);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refetches the detail every time the screen
		// returns to the foreground.
		loadDetail();
	}

	public void initViews() {
		// Shown before the first detail request; the handler dismisses it on every detail reply
		// path.
		progressDialog.show();
		expressLayout = (LinearLayout) findViewById(R.id.ll_fahuo_kuaidi);
		storeLayout = (LinearLayout) findViewById(R.id.ll_fahuo_mendian);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.sendgoods_m1));

		wuliuLayout = (LinearLayout) findViewById(R.id.ll_wuliu);
		wuliuLayout.setOnClickListener(this);
		corpNameText = (TextView) findViewById(R.id.tv_wuliu);

		orderNoEdit = (EditText) findViewById(R.id.edit_order);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);

		personEdit = (EditText) findViewById(R.id.edit_person);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		commitStoreButton = (Button) findViewById(R.id.btn_commit2);
		commitStoreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_wuliu:
			// The list is empty before the detail arrives, when the reply had no courier list, or
			// when the order is not express-type.
			if (corpList.size() == 0) {
				ToastUtils2.showToast(this, "无物流公司");
				return;
			}
			showPopupWindow(wuliuLayout);
			break;
		case R.id.btn_commit:
			// A courier name only appears in corpNameText through a popup row tap, so this check
			// also ensures selectedCorpIndex was chosen from the list.
			if (ToastUtils2.isNotEmpty(corpNameText.getText().toString())
					&& ToastUtils2.isNotEmpty(orderNoEdit.getText().toString())) {
				submitExpress();
			} else {
				ToastUtils2.showToast(this, "请输入物流公司与运单号");
				return;
			}
			break;
		case R.id.btn_commit2:
			if (ToastUtils2.isNotEmpty(personEdit.getText().toString())
					&& ToastUtils2.isNotEmpty(phoneEdit.getText().toString())) {
				submitStore();
			} else {
				ToastUtils2.showToast(this, "请输入送过人姓名电话");
				return;
			}
			break;
		}

	}

	/**
	 * Created on the main thread, so replies are handled there; msg.what tells the reply apart (17
	 * detail, 18 express submit, 19 store submit) and msg.obj carries the raw response text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "发货详情-=-=->" + result);
				sendgoodsBean = GsonUtils.fromJson(result, SendgoodsTotalBean.class);
				if ("0000".equals(sendgoodsBean.getCode())) {
					// Without delivery-type info neither panel is switched, and the dialog is
					// dismissed before returning.
					if (sendgoodsBean.getData().getDtyList() == null) {
						ToastUtils2.showToast(SendgoodsActivity.this,
								"该订单异常，请确认该订单详情");
						progressDialog.dismiss();
						return;
					}

					// Only the exact value "express" selects the courier panel; any other delivery
					// type shows the store panel.
					if (sendgoodsBean.getData().getDtyList().getDly_type()
							.equals("express")) {
						expressLayout.setVisibility(View.VISIBLE);
						storeLayout.setVisibility(View.GONE);
						// When the courier list is null, the list is left empty and any chosen
						// courier name is cleared.
						corpList.clear();
						if (sendgoodsBean.getData().getDlycorp() != null) {
							corpList.addAll(sendgoodsBean.getData().getDlycorp());
						} else {
							corpNameText.setText("");
						}
					} else {
						expressLayout.setVisibility(View.GONE);
						storeLayout.setVisibility(View.VISIBLE);

					}
				} else {
					ToastUtils2.showToast(SendgoodsActivity.this, "请求失败");
				}
				progressDialog.dismiss();
				break;
			case 18:
				Log.i("TEST", "快递提交发货-=-=->" + result);
				try {
					// optString yields an empty string when "code" is absent, so a reply with no
					// code counts as a failure; malformed JSON is only logged.
					JSONObject j1 = new JSONObject(result);
					String code = j1.optString("code");
					if (code.equals("0000")) {
						ToastUtils2.showToast(SendgoodsActivity.this, "提交成功");
						finish();
					} else {
						ToastUtils2.showToast(SendgoodsActivity.this, "提交失败，请检查物流信息");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
				break;
			case 19:
				Log.i("TEST", "门店配送提交发货-=-=->" + result);
				try {
					JSONObject j2 = new JSONObject(result);
					String code = j2.optString("code");
					if (code.equals("0000")) {
						ToastUtils2.showToast(SendgoodsActivity.this, "提交成功");
						finish();
					} else {
						ToastUtils2.showToast(SendgoodsActivity.this, "提交失败，请检查配送信息");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
				break;
			}
		}
	};

	public void showPopupWindow(View anchor) {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwin_sendgoods, null);

		// Focusable plus outside-touchable, together with the background drawable, lets a tap
		// outside the popup close it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示PopupWindow
		popupWindow.showAsDropDown(anchor);

		ListView lv_wuliu = (ListView) contentView
				.findViewById(R.id.lv_wuliu);
		// The adapter keeps a reference to corpList rather than a copy, and a new adapter is built
		// on each open.
		WuliuAdapter adapter = new WuliuAdapter(corpList);
		lv_wuliu.setAdapter(adapter);
		lv_wuliu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the bean's courier list directly; it lines up with
				// corpList because corpList was filled from that list in the same order.
				selectedCorpIndex = position;
				corpNameText.setText(sendgoodsBean.getData().getDlycorp().get(position).getCorp_name());
				popupWindow.dismiss();
			}
		});

	}

	public void loadDetail() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("tid", tid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply comes back to the handler as message code 17.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_GO_DELIVERY, jsonObject, requestQueue, handler, 17);

	}

	public void submitExpress() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("tid", tid);
			jsonObject.put("logi_no", orderNoEdit.getText().toString());
			// Looks up corp_code by position; for example, tapping the third row sets index 2 and
			// sends that courier's code.
			jsonObject.put("corp_code", sendgoodsBean.getData().getDlycorp().get(selectedCorpIndex)
					.getCorp_code());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_DO_DELIVERY, jsonObject, requestQueue, handler, 18);
	}

	public void submitStore() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("tid", tid);
			jsonObject.put("delivery_name", personEdit.getText().toString());
			jsonObject.put("delivery_mobile", phoneEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same endpoint as the express submit, but it sends delivery_name and delivery_mobile
		// instead of logi_no and corp_code, and the reply arrives as code 19.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_DO_DELIVERY, jsonObject, requestQueue, handler, 19);
	}

	/**
	 * Feeds the courier popup one row per courier name; each item id is simply its position.
	 */
	class WuliuAdapter extends BaseAdapter {
		List<SendgoodsWuliuBean> list;

		public WuliuAdapter(List<SendgoodsWuliuBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new one otherwise; the name
			// view is looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(SendgoodsActivity.this)
						.inflate(R.layout.adapter_sendgoods, null);
			}

			TextView tv_wuliu = (TextView) convertView
					.findViewById(R.id.tv_wuliu);
			tv_wuliu.setText(list.get(position).getCorp_name());
			return convertView;
		}
	}

}
