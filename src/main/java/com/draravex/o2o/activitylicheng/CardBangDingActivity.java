/*
 * Collects a bank-card binding form and sends it to the server. onCreate builds the views and at
 * once requests the supported bank list; the reply reaches handler2 under tag 17 and fills
 * bankItems, which the bank picker popup reads each time it opens. Picking a bank records its
 * index, the personal and company rows set accountType, and the commit button posts the form under
 * tag 18 once all three text fields are non-empty; a success code closes the screen.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.BankItemBean;
import com.draravex.o2o.modellicheng.BankListTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 *
 */
@NBSInstrumented
public class CardBangDingActivity extends BasePostActivity implements OnClickListener{
	RelativeLayout personalLayout;
	RelativeLayout companyLayout;
	private TextView titleView;
	private RelativeLayout backLayout;
	private LinearLayout bankLayout;
	private ImageView personalIcon;
	private ImageView companyIcon;
	private TextView bankNameView;
	private TextView cardListView;
	private EditText accountNoEdit;
	private EditText accountNameEdit;
	private Button commitButton;
	
	/**
	 * 1 means personal and 2 company; submitBinding sends "personal" only for 1 and "company" for
	 * any other value.
	 */
	private int accountType = 1;
	/**
	 * Index into bankItems of the bank last tapped in the popup, so the bank_id sent on submit
	 * matches the name shown in bankNameView; it starts at 0.
	 */
	private int selectedBankIndex = 0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_cardbangding);
		initView();
		// The bank list is fetched once per creation; the picker shows whatever has arrived by the
		// time it is opened.
		loadBankList();
	}
	
	public void initView(){
		personalLayout = (RelativeLayout) findViewById(R.id.rl_1);
		companyLayout = (RelativeLayout) findViewById(R.id.rl_2);
		personalLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);	
		titleView =(TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.mine_m1));
		
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		bankLayout = (LinearLayout) findViewById(R.id.ll_yinhang);
		bankLayout.setOnClickListener(this);
		
		personalIcon = (ImageView) findViewById(R.id.iv_1);
		companyIcon = (ImageView)findViewById(R.id.iv_2);
		
		bankNameView = (TextView) findViewById(R.id.tv_card);
		cardListView = (TextView) findViewById(R.id.tv_cardlis);
		cardListView.setOnClickListener(this);
		
		accountNoEdit = (EditText) findViewById(R.id.edit_no);
		accountNameEdit = (EditText) findViewById(R.id.edit_name);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_1:
			//个人
			accountType = 1;
			// Both icons are reset to the unselected image first, then the chosen one is marked,
			// so exactly one row shows as selected.
			personalIcon.setBackgroundResource(R.drawable.card_weixuanzhong);
			companyIcon.setBackgroundResource(R.drawable.card_weixuanzhong);
			personalIcon.setBackgroundResource(R.drawable.card_xuanzhong);
			
			break;
		case R.id.rl_2:
			//企业
			accountType = 2;
			// Same reset-then-mark order as the personal row, here marking the company icon.
			personalIcon.setBackgroundResource(R.drawable.card_weixuanzhong);
			companyIcon.setBackgroundResource(R.drawable.card_weixuanzhong);
			companyIcon.setBackgroundResource(R.drawable.card_xuanzhong);
			
			
			break;
		case R.id.ll_yinhang:
			//选择银行
			showPopupWindow(bankLayout);
			
			break;
		case R.id.tv_cardlis:
			// Opens the screen listing the cards already bound to this account.
			startActivity(new Intent(this,CardBangListActivity.class));
			
			break;
		case R.id.btn_commit:
			// Account name, account number and the chosen bank name must all pass
			// ToastUtils2.isNotEmpty; otherwise a toast asks for complete input and nothing is
			// sent.
			if (ToastUtils2.isNotEmpty(accountNameEdit.getText().toString()) && ToastUtils2.isNotEmpty(accountNoEdit.getText().toString()) && ToastUtils2.isNotEmpty(bankNameView.getText().toString()) ) {
				//提交绑定
				submitBinding();
			}
			else{
				ToastUtils2.showToast(this, "请输入完整的信息");
			}
			
			break;
			
		
		case R.id.rl_back:
			finish();
			break;
		
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	
	public void showPopupWindow(View parent) {
	    View view = LayoutInflater.from(this).inflate(R.layout.popwin_sendgoods, null);
	    // Sized to wrap its content; focusable and outside-touchable so a tap elsewhere or back
	    // dismisses it.
	    final PopupWindow popupWindow = new PopupWindow(view,
	            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
	    //使其聚集 
	    popupWindow.setFocusable(true);
	    // 设置允许在外点击消失 
	    popupWindow.setOutsideTouchable(true);  
	    
	    // A background drawable is set because on older Android versions PopupWindow only
	    // dismisses on outside touch when it has one.
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());  
	    popupWindow.showAsDropDown(parent);
	    
	    ListView lv_wuliu = (ListView) view.findViewById(R.id.lv_wuliu);
	    // The adapter holds bankItems itself, not a copy, so it lists whatever handler2 has
	    // loaded; before the reply arrives the list is empty.
	    BankCardAdapter adapter = new BankCardAdapter(bankItems);
	    lv_wuliu.setAdapter(adapter);
	    lv_wuliu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The tapped row's name fills the bank field that the commit check requires, and
				// its position is kept so submitBinding can send the matching bank_id.
				bankNameView.setText(bankItems.get(position).getBank_name());
				selectedBankIndex = position;
				popupWindow.dismiss();
				NBSEventTraceEngine.onItemClickExit();
			}

			
		});
	   
	}
	
	
	
	
	/**
	 * Renders each bank as one text row with its bank name, reusing the recycled row view when the
	 * ListView supplies one.
	 */
	class BankCardAdapter extends BaseAdapter{
		List<BankItemBean> items;

		public BankCardAdapter(List<BankItemBean> items) {
			super();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = LayoutInflater.from(CardBangDingActivity.this).inflate(R.layout.adapter_sendgoods, null);
			}
			TextView tv_wuliu = (TextView) arg1.findViewById(R.id.tv_wuliu);
			tv_wuliu.setText(items.get(arg0).getBank_name());
			
			return arg1;
		}
		
	}
	
	BankListTotalBean bankListResult;
	 /**
	  * Shared list of supported banks: handler2 replaces its contents in place, and both the
	  * picker adapter and submitBinding index into it.
	  */
	 List<BankItemBean> bankItems = new ArrayList<BankItemBean>();
	//加载银行卡列表
	public void loadBankList(){
		JSONObject json = new JSONObject();
		
		 
		 try {
			
			 
			// The token comes from the Login preferences; a JSONException is only printed and the
			// request still goes out with whatever was put.
			json.put("access_token", PrefUtils2.getPrefValue(CardBangDingActivity.this, "Login", "access_token"));
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Tag 17 is the what value handler2 switches on to parse this response as a
		// BankListTotalBean.
		RequestUtils.requestJsonWithLoginCheck(CardBangDingActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_BANK_SUPPORT_LIST, json, requestQueue, handler2, 17);


	}
	
	//提交绑定申请
	public void submitBinding(){
		String account_type;
		if (accountType == 1) {
			account_type = "personal";
		}
		else{
			account_type = "company";
		}
		 JSONObject json = new JSONObject();
			 
			 
			 try {
				
				 
				json.put("access_token", PrefUtils2.getPrefValue(CardBangDingActivity.this, "Login", "access_token"));
				json.put("account_type", account_type);
				json.put("bank_id", bankItems.get(selectedBankIndex).getBank_id());
				json.put("account_no", accountNoEdit.getText().toString());
				json.put("account_name", accountNameEdit.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Tag 18 routes the reply to the JSON-code branch of handler2.
			RequestUtils.requestJsonWithLoginCheck(CardBangDingActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_ADD_BANK_CARD, json, requestQueue, handler2, 18);


	
		
	}
	
	Handler handler2 = new Handler(){
		public void handleMessage(Message msg) 
		{
			String result = (String)msg.obj;
			switch (msg.what)
			{
			case 17:
				Log.i("TEST", "银行卡列表-=-=->"+result);
				bankListResult = GsonUtils.fromJson(result, BankListTotalBean.class);	
				// Only a "0000" code replaces the bank list; any other code keeps the old list and
				// shows a network toast.
				if (bankListResult.getCode().equals("0000")) {//请求成功
					bankItems.clear();
					bankItems.addAll(bankListResult.getData().getList());
					
				}
				else
				{
					ToastUtils2.showToast(CardBangDingActivity.this, "请检查网络连接");
				}
				break;
			
			case 18:
				Log.i("TEST", "提交绑定-=-=->"+result);
				try{	
					// Parsed as a plain JSONObject rather than a bean: code "0000" shows a success
					// toast and closes the form, any other code shows the server's msg text, and a
					// parse failure is only printed.
					JSONObject JObject = NBSJSONObjectInstrumentation.init(result);					
					String code = JObject.optString("code");				
				   if (code.equals("0000")) {//请求成功

					ToastUtils2.showToast(CardBangDingActivity.this, "提交成功");
					finish();
					}
					else
					{
						ToastUtils2.showToast(CardBangDingActivity.this, JObject.optString("msg"));
						
					}
				
				}
				catch(Exception e){
					e.printStackTrace();
				}

				
				break;
			}
		};
	};




	
	
}
