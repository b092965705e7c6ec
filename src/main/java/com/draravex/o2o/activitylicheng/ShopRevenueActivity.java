/*
 * Revenue dashboard for the shop. onCreate fires two independent requests: the revenue summary
 * (reply code 17) and the pending-settlement total (reply code 18). Replies can come back in
 * either order, and each one fills only its own text views. The rows on the screen open the
 * withdraw, withdrawing, pending, detail and verification screens.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.DaijiesuanTotalBean;
import com.draravex.o2o.modellicheng.ShopRevenTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺营收
 */

public class ShopRevenueActivity extends BasePostActivity implements
		View.OnClickListener {

	private TextView titleText;
	private RelativeLayout backLayout;
	private LinearLayout withdrawLayout;
	private LinearLayout detailLayout;
	private LinearLayout withdrawingLayout;
	private LinearLayout pendingLayout;
	private LinearLayout verifyLayout;
	private TextView leftMoneyText;
	private TextView totalMoneyText;
	private TextView withdrawingMoneyText;
	private TextView pendingMoneyText;
	/**
	 * Parsed pending-settlement reply; only its total is displayed.
	 */
	private DaijiesuanTotalBean pendingBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoprevenue);
		initViews();
		// The two loads are not chained, so neither depends on the other's reply.
		loadRevenue();
		loadPending();

	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("店铺营收");
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);

		withdrawLayout = (LinearLayout) findViewById(R.id.ll_tixian);
		withdrawLayout.setOnClickListener(this);
		detailLayout = (LinearLayout) findViewById(R.id.ll_mingxi);
		detailLayout.setOnClickListener(this);
		withdrawingLayout = (LinearLayout) findViewById(R.id.ll_tixianzhong);
		withdrawingLayout.setOnClickListener(this);
		pendingLayout = (LinearLayout) findViewById(R.id.ll_daijiesuan);
		pendingLayout.setOnClickListener(this);
		verifyLayout = (LinearLayout) findViewById(R.id.ll_hexiao);
		verifyLayout.setOnClickListener(this);
		leftMoneyText = (TextView) findViewById(R.id.tv_left_money);
		totalMoneyText = (TextView) findViewById(R.id.tv_all_money);
		withdrawingMoneyText = (TextView) findViewById(R.id.tv_tixianzhong_money);
		pendingMoneyText = (TextView) findViewById(R.id.tv_daijiesuan_money);
	}

	@Override
	public void onClick(View v) {
		// Each tappable row opens its own screen; only the back row closes this one.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_hexiao:
			startActivity(new Intent(this, HeXiaoActivity.class));
			break;
		case R.id.ll_tixian:
			startActivity(new Intent(this, WithdrawActivity.class));
			break;
		case R.id.ll_tixianzhong:// 提现中
			startActivity(new Intent(this, TixianzhongActivity.class));
			break;
		case R.id.ll_daijiesuan:// 待结算
			startActivity(new Intent(this, DaijiesuanActivity.class));
			break;
		case R.id.ll_mingxi:// 明细
			startActivity(new Intent(this, ShouzhiDetailActivity.class));
			break;
		}

	}

	/**
	 * Latest parsed revenue summary, replaced on each code-17 reply.
	 */
	ShopRevenTotalBean revenueBean;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "营收界面-=-=->" + result);
				revenueBean = GsonUtils.fromJson(result, ShopRevenTotalBean.class);
				// On a non-"0000" code the server's own msg text is shown and the amounts are left
				// as they were.
				if (!revenueBean.getCode().equals("0000")) {
					ToastUtils2.showToast(ShopRevenueActivity.this,
							revenueBean.getMsg());
					return;
				} else {
					// If data is null the three amount fields keep their layout text.
					if (revenueBean.getData() != null) {

						// Amounts are shown with a "¥" prefix, so a total_expense of "120.50"
						// displays as "¥120.50".
						totalMoneyText.setText("¥" + revenueBean.getData().getTotal_expense());
						leftMoneyText.setText("¥" + revenueBean.getData().getLeft_expense());
						// The freeze_expense value fills the withdrawing-in-progress field.
						withdrawingMoneyText.setText("¥" + revenueBean.getData().getFreeze_expense());

					}
				}
				break;
			case 18:
				Log.i("TEST", "待结算-=-=->" + result);
				pendingBean = GsonUtils.fromJson(result, DaijiesuanTotalBean.class);
				// Unlike the summary case, the failure toast here shows fixed text rather than the
				// server's msg.
				if (!pendingBean.getCode().equals("0000")) {
					ToastUtils2.showToast(ShopRevenueActivity.this,
							"请求失败,暂无操作权限");
					return;
				} else {
					// The pending total is shown as returned, without the "¥" prefix used for the
					// other amounts.
					pendingMoneyText.setText(pendingBean.getData().getTotal_payment());
				}
				break;
			}
		}
	};

	public void loadRevenue() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(this, "Login", "access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is handled as code 17.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_WITHDRAW_EXPENSE, jsonObject, requestQueue, handler,
				17);

	}

	public void loadPending() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token",
					PrefUtils2.getPrefValue(this, "Login", "access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is handled as code 18.
		RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
				+ UrlConfig.PATH_SETTLEMENT_LIST, jsonObject, requestQueue, handler,
				18);

	}
}
