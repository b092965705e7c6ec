/*
 * Withdrawal screen: on creation it requests the withdrawable balance (what 17) and the bound bank
 * cards (what 18), and the submit button sends a withdrawal (what 19); all three replies return to
 * the one messageHandler, which switches on msg.what. accountId links them: it is set from the
 * first card in the card reply or from a card picked in CardBangListTwoActivity, and is then sent
 * as account_id. revenueTotal, kept from the balance reply, is the upper bound the submit check
 * applies to the typed amount. A successful withdrawal reloads the balance.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.CardListTotalBean;
import com.draravex.o2o.modellicheng.CardlBean;
import com.draravex.o2o.modellicheng.ShopRevenTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 提现页面
 *
 */
@NBSInstrumented
public class WithdrawActivity extends BasePostActivity implements
		View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView titleView;
	private TextView recordView;
	private TextView balanceView;
	private TextView cardNameView;
	private TextView cardNoView;
	private LinearLayout cardLayout;
	private LinearLayout addCardLayout;
	private Button withdrawButton;
	private EditText amountEdit;
	/**
	 * Stays null until the card reply or a picked card supplies an id.
	 */
	private String accountId;
	private ImageView bankIcon;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_withdraw);
		initViews();
		loadRevenue();
		// Both requests run at once; only loadCards shows the progress dialog, and the code-18
		// reply dismisses it.
		loadCards();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.yingshou_tixian));
		recordView = (TextView) findViewById(R.id.tv_jilu);// 提现记录
		recordView.setOnClickListener(this);
		balanceView = (TextView) findViewById(R.id.tv_zuigao);// 最高提现
		cardNameView = (TextView) findViewById(R.id.tv_cardname);// 开户银
		cardNoView = (TextView) findViewById(R.id.tv_cardno);// 卡号
		withdrawButton = (Button) findViewById(R.id.btn_tixian);
		withdrawButton.setOnClickListener(this);
		cardLayout = (LinearLayout) findViewById(R.id.ll_card);// 卡
		cardLayout.setOnClickListener(this);
		addCardLayout = (LinearLayout) findViewById(R.id.ll_add);// 添加卡
		addCardLayout.setOnClickListener(this);
		amountEdit = (EditText) findViewById(R.id.edit_tixian);
		bankIcon = (ImageView)findViewById(R.id.iv_pic);

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_jilu:
			startActivity(new Intent(this, TixianDateActivity.class));
			break;
		case R.id.ll_add:
			startActivity(new Intent(this, CardBangDingActivity.class));
			break;
		case R.id.ll_card:
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(new Intent(this,
					CardBangListTwoActivity.class), 1);
			break;
		case R.id.btn_tixian:
			// The checks run in order: empty input, bad first character, balance not loaded,
			// amount above balance. Each early return calls onClickEventExit itself, because
			// return skips the call at the end of the method.
			if (!ToastUtils2.isNotEmpty(amountEdit.getText().toString())) {
				ToastUtils2.show(this, "请输入提现金额");
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (amountEdit.getText().toString().substring(0, 1).equals("0")||amountEdit.getText().toString().substring(0,1).equals(".")) {
				ToastUtils2.show(this, "请输入正确的提现金额");
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (revenueTotal == null || revenueTotal.getData() == null) {
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else if (Float.parseFloat(amountEdit.getText().toString()) > Float
					.parseFloat(revenueTotal.getData().getLeft_expense())) {
				ToastUtils2.show(this, "请输入正确的提现金额");
				NBSEventTraceEngine.onClickEventExit();
				return;
			} else {
				submitWithdraw();
			}

			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked card arrives as extras; card_id replaces accountId, so the next submission uses
		// that card.
		if (requestCode == 1 && data != null) {
			String card_name = data.getStringExtra("card_name");
			String card_no = data.getStringExtra("card_no");
			String card_id = data.getStringExtra("card_id");
			String bank_ico = data.getStringExtra("bank_ico");
			cardNameView.setText(card_name);
			cardNoView.setText(card_no);
			accountId = card_id;
			Log.i("TEST", "bank_ico-=-=->" +bank_ico);
			// Glide shows moren_fang when the bank icon fails to load.
			Glide.with(this).load(bank_ico).error(R.drawable.moren_fang).into(bankIcon);
		}

	}

	/**
	 * Set by the code-17 reply and read by the submit check in onClick.
	 */
	ShopRevenTotalBean revenueTotal;

	public void loadRevenue() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject
					.put("access_token",
							PrefUtils2.getPrefValue(this, "Login", "access_token"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestUtils.requestJsonWithLoginCheck(this, 1,
				UrlConfig.currentAppUrl + UrlConfig.PATH_WITHDRAW_EXPENSE,
				jsonObject, requestQueue, messageHandler, 17);
	}

	CardListTotalBean cardListTotal;

	public void loadCards() {
		// Dismissed by the code-18 branch of messageHandler.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject
					.put("access_token",
							PrefUtils2.getPrefValue(this, "Login", "access_token"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestUtils.requestJsonWithLoginCheck(this, 1,
				UrlConfig.currentAppUrl + UrlConfig.PATH_BANK_CARD_LIST,
				jsonObject, requestQueue, messageHandler, 18);
	}

	public void submitWithdraw() {
		// Dismissed by the code-19 branch of messageHandler.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject
					.put("access_token",
							PrefUtils2.getPrefValue(this, "Login", "access_token"));
			jsonObject.put("account_id", accountId);
			// The amount is sent as the raw text of the field, not as a parsed number.
			jsonObject.put("money", amountEdit.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestUtils.requestJsonWithLoginCheck(this, 1,
				UrlConfig.currentAppUrl + UrlConfig.PATH_DO_WITHDRAW, jsonObject,
				requestQueue, messageHandler, 19);
	}

	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST", "提现-=-=->" + result);
				revenueTotal = GsonUtils.fromJson(result,
						ShopRevenTotalBean.class);

				// On "0000" with no data, the balance label keeps its old text.
				if (revenueTotal.getCode().equals("0000")) {
					if (revenueTotal.getData() != null) {
						balanceView.setText(revenueTotal.getData()
								.getLeft_expense());
					}

				} else {
					ToastUtils2.show(WithdrawActivity.this, "请求失败,暂无操作权限");
				}
				break;
			case 18:
				Log.i("TEST", "银行卡列表-=-=->" + result);
				cardListTotal = GsonUtils.fromJson(result,
						CardListTotalBean.class);

				if (cardListTotal.getCode().equals("0000")) {
					// Only the first card is used as the default withdrawal target.
					List<CardlBean> list_card = cardListTotal.getData()
							.getList();
					if (list_card != null && list_card.size() > 0) {
						addCardLayout.setVisibility(View.GONE);
						cardLayout.setVisibility(View.VISIBLE);
						cardNameView.setText(list_card.get(0).getBank_name());
						cardNoView.setText(list_card.get(0).getAccount_no());
						accountId = list_card.get(0).getAccount_id();
						Glide.with(WithdrawActivity.this)
								.load(list_card.get(0).getBank_ico()).error(R.drawable.moren_fang)
								.into(bankIcon);

					} else {
						// With no cards, the add-card entry is shown in place of the card row.
						addCardLayout.setVisibility(View.VISIBLE);
						cardLayout.setVisibility(View.GONE);
					}
				} else {
					ToastUtils2.show(WithdrawActivity.this, "获取银行卡失败");
				}
				// Runs for both success and failure codes, closing the dialog opened by loadCards.
				progressDialog.dismiss();
				break;
			case 19:
				Log.i("TEST", "提现申请-=-=->" + result);
				try {
					// This reply is read as a plain JSONObject rather than a Gson bean. An
					// unparsable reply is caught below, and the dialog is still dismissed after
					// the catch.
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);

					if (jsonObject.optString("code").equals("0000")) {
						ToastUtils2.show(WithdrawActivity.this, "提现申请成功");
						// Reloads the balance so the label shows the amount left after the
						// request.
						loadRevenue();
					} else {
						// The server's missing account_id message becomes a prompt to add a bank
						// card; any other message is shown as sent.
						if ("参数 account_id 必填.".equals(jsonObject.optString("msg"))) {
							ToastUtils2.show(WithdrawActivity.this, "请添加银行卡信息");
						}else {
							ToastUtils2.show(WithdrawActivity.this, jsonObject.optString("msg"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				progressDialog.dismiss();
				break;

			default:
				break;
			}
		}

	};

}
