/*
 * Lets the user change the logistics company and tracking number of the delivery order given by
 * the "tid" intent extra. On creation it posts a request for the delivery details, and handler21
 * receives the reply under code 17 and copies its carrier list into corpList, which backs the
 * drop-down popup. Picking a popup row stores its position in selectedCorpIndex and shows the
 * carrier name. Committing checks both fields, then posts tid, tracking number and the chosen
 * carrier code, with the reply arriving under code 18. Submitting depends on sendgoodsData, so the
 * details reply must arrive before a commit.
 */
package com.draravex.o2o.activitylicheng;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//发货单 物流修改
@NBSInstrumented
public class WuliuChangeActivity extends BasePostActivity implements OnClickListener {
	private String tid;
	private RelativeLayout backLayout;
	private TextView titleView;

	private TextView corpNameView;
	private LinearLayout corpLayout;
	private Button commitButton;
	private EditText orderNoInput;

	/**
	 * Parsed reply of the details request, kept so that submitWuliu can look up the carrier code
	 * by index.
	 */
	private SendgoodsTotalBean sendgoodsData; // 发货单
	/**
	 * Position chosen in the popup list, read in submitWuliu as an index into the stored carrier
	 * list; it stays 0 until a row is picked.
	 */
	private int selectedCorpIndex; // 选择的物流公司在列表中的序号
	/**
	 * Filled from the code 17 reply and shared by the popup adapter and the empty check in
	 * onClick.
	 */
	List<SendgoodsWuliuBean> corpList = new ArrayList<SendgoodsWuliuBean>(); // 物流公司列表

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The order id is sent with both the details request and the update request.
		tid = getIntent().getStringExtra("tid");
		setContentView(R.layout.activity_wuliuchange);
		initViews();
		// The request starts at once, and corpList stays empty until its reply has been handled.
		loadCorpList();
	}

	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("物流修改");

		corpLayout = (LinearLayout) findViewById(R.id.ll_wuliu);
		corpLayout.setOnClickListener(this);
		corpNameView = (TextView) findViewById(R.id.tv_wuliu);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		orderNoInput = (EditText) findViewById(R.id.edit_order);
	}

	// 获取物流公司列表
	public void loadCorpList() {
		JSONObject params = new JSONObject();
		try {
			params.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
			params.put("tid", tid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is delivered to handler21 with what set to 17.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_GO_DELIVERY, params,
				requestQueue, handler21, 17);
	}

	// 修改物流运单
	public void submitWuliu() {
		// corpNameView gets its text in this class only from a popup selection, so a non-empty
		// name goes together with a chosen selectedCorpIndex.
		if (ToastUtils2.isNotEmpty(corpNameView.getText().toString())
				&& ToastUtils2.isNotEmpty(orderNoInput.getText().toString())) {
			JSONObject params = new JSONObject();
			try {
				params.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
				params.put("tid", tid);
				params.put("logi_no", orderNoInput.getText().toString());
				// Index into the same dlycorp list that corpList was copied from, so popup
				// position 2 picks the third carrier's corp_code.
				params.put("corp_code", ((SendgoodsWuliuBean) sendgoodsData.getData().getDlycorp().get(selectedCorpIndex))
						.getCorp_code());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The reply comes back to handler21 with what set to 18.
			RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_EDIT_DELIVERY,
					params, requestQueue, handler21, 18);
		} else {
			ToastUtils2.showToast(this, "请填写完整信息");
		}
	}

	/**
	 * Receives both replies, with the response body as a String in msg.obj and the request code in
	 * msg.what.
	 */
	Handler handler21 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17: // 发货详情
				Log.i("TEST", "发货详情-=-=->" + result);
				sendgoodsData = GsonUtils.fromJson(result, SendgoodsTotalBean.class);
				// "0000" is the success code, so any other code only shows a failure toast.
				if ("0000".equals(sendgoodsData.getCode())) {
					// Without a dtyList the order is reported as abnormal and no carriers are
					// loaded, so tapping the carrier row then shows "no carrier".
					if (sendgoodsData.getData().getDtyList() == null) {
						ToastUtils2.showToast(WuliuChangeActivity.this, "该订单异常，请确认该订单详情");
					} else {
						if (sendgoodsData.getData().getDlycorp() != null) {
							// Clearing first makes a repeated load replace the list rather than
							// append to it, while a null dlycorp keeps the previous entries.
							corpList.clear();
							corpList.addAll(sendgoodsData.getData().getDlycorp());
						}
					}
				} else {
					ToastUtils2.showToast(WuliuChangeActivity.this, "请求失败");
				}
				// The progress dialog from the base class is dismissed for every code 17 reply,
				// whether it succeeded or failed.
				progressDialog.dismiss();
				break;
			case 18: // 修改物流
				Log.i("TEST", "修改物流信息返回-=-=->" + result);
				try {
					JSONObject json = new JSONObject(result);
					// On "0000" the screen closes after the toast, any other code shows a failure
					// toast, and an unparsable body is only logged.
					if (json.optString("code").equals("0000")) {
						ToastUtils2.showToast(WuliuChangeActivity.this, "修改物流信息成功");
						finish();
					}
					else
						ToastUtils2.showToast(WuliuChangeActivity.this, "修改物流信息失败");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_wuliu:
			// The list is empty until the details reply has filled it.
			if (corpList.size() == 0) {
				ToastUtils2.showToast(this, "无物流公司");
				return;
			}
			showPopupWindow(corpLayout);
			break;
		case R.id.btn_commit:
			// Either empty field stops the commit with a toast.
			if (!ToastUtils2.isNotEmpty(corpNameView.getText().toString())
					|| !ToastUtils2.isNotEmpty(orderNoInput.getText().toString())) {
				ToastUtils2.showToast(this, "请输入物流公司与运单号");
				return;
			}
			submitWuliu();
			break;
		default:
			break;
		}
	}

	// 选择物流公司的弹出框
	public void showPopupWindow(View parent) {
		final View view = LayoutInflater.from(this).inflate(R.layout.popwin_sendgoods, null);
		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Focusable, outside-touchable and a background drawable let a touch outside the popup
		// dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAsDropDown(parent);

		ListView lv_wuliu = (ListView) view.findViewById(R.id.lv_wuliu);
		CorpAdapter adapter = new CorpAdapter(corpList);
		lv_wuliu.setAdapter(adapter);
		lv_wuliu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					android.view.View view, int position, long id) {
				// The row position matches the index in corpList and in the stored dlycorp list.
				selectedCorpIndex = position;
				corpNameView.setText(((SendgoodsWuliuBean) sendgoodsData.getData().getDlycorp().get(position))
						.getCorp_name());
				popupWindow.dismiss();
			}

		});
	}

	/**
	 * Wraps the list it is given, here corpList itself, and shows one carrier name per row.
	 */
	class CorpAdapter extends BaseAdapter {
		List<SendgoodsWuliuBean> corps;

		public CorpAdapter(List<SendgoodsWuliuBean> corps) {
			this.corps = corps;
		}

		@Override
		public int getCount() {
			return corps.size();
		}

		@Override
		public Object getItem(int position) {
			return corps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and a new one is inflated only when none is offered.
			if (convertView == null) {
				convertView = LayoutInflater.from(WuliuChangeActivity.this).inflate(
						R.layout.adapter_sendgoods, null);
			}

			TextView tv_wuliu = (TextView) convertView.findViewById(R.id.tv_wuliu);
			tv_wuliu.setText(corps.get(position).getCorp_name());

			return convertView;
		}

	}
}
