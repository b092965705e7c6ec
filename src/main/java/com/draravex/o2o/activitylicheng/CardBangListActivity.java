/*
 * Shows the cards already bound to the logged-in account as a list of bank names. onCreate wires
 * the ListView to an adapter over the cards field and then requests the bound-card list; handler3
 * parses the reply under tag 17 and refills cards in place, so one notifyDataSetChanged redraws
 * the rows. The only action is the back area, which closes the screen.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.CardListTotalBean;
import com.draravex.o2o.modellicheng.CardlBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡列表
 *
 */
@NBSInstrumented
public class CardBangListActivity extends BasePostActivity implements OnClickListener{
	private ListView listView;
	private TextView titleView;
	private RelativeLayout backLayout;

	//存放网络获取的卡的列表
	private List<CardlBean> cards = new ArrayList<CardlBean>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_cardlist);
		// initView must run first: it creates the adapter that handler3 notifies when the reply
		// arrives.
		initView();
		loadCardList();
	}
	
	public void initView(){
		listView = (ListView) findViewById(R.id.lv_card);
		// The adapter keeps the cards list itself, so later clear and addAll calls on cards change
		// what it shows.
		adapter = new CardListAdapter(cards);
		listView.setAdapter(adapter);	
		titleView =(TextView) findViewById(R.id.tv_title);
		titleView.setText("账户列表");		
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);	
		
	}
	
	CardListTotalBean listResult;
	CardListAdapter adapter;
	
	//加载卡列表
	public void loadCardList(){
		JSONObject json = new JSONObject();
		 try {
			// A JSONException while adding the token is only printed; the request is still sent.
			json.put("access_token", PrefUtils2.getPrefValue(CardBangListActivity.this, "Login", "access_token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Tag 17 is the what value handler3 switches on; the same number in other activities goes
		// to their own handlers.
		RequestUtils.requestJsonWithLoginCheck(CardBangListActivity.this, 1, UrlConfig.currentAppUrl+UrlConfig.PATH_BANK_CARD_LIST, json, requestQueue, handler3, 17);


	}
	
	
	Handler handler3 = new Handler(){
		public void handleMessage(Message msg) 
		{
			String result = (String)msg.obj;
			Log.i("TEST", "银行卡列表-=-=->"+result);
			switch (msg.what)
			{
			
			case 17:
				listResult = GsonUtils.fromJson(result, CardListTotalBean.class);	
				if (listResult.getCode().equals("0000")) {
					// A success code with a null list shows a no-card toast and leaves the current
					// rows; an empty but non-null list clears them without a toast.
					if (listResult.getData().getList() != null) {
						cards.clear();
						cards.addAll(listResult.getData().getList());
						adapter.notifyDataSetChanged();
					}
					else
					{
						ToastUtils2.showToast(CardBangListActivity.this, "暂未绑定银行卡");
					}
					
					
				}
				else
				{
					ToastUtils2.showToast(CardBangListActivity.this, "获取银行卡失败");
				}
				break;
			}
		};
	};
	
	//显示卡列表
	class CardListAdapter extends BaseAdapter{
		List<CardlBean> items;
		
		public CardListAdapter(List<CardlBean> items) {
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
				// Inflated only when the ListView has no recycled row to hand back; each row shows
				// just the bank name.
				arg1 = LayoutInflater.from(CardBangListActivity.this).inflate(R.layout.adapter_cardlist, null);
			}
			TextView tv_card = (TextView) arg1.findViewById(R.id.tv_card);
			tv_card.setText(items.get(arg0).getBank_name());
			
			return arg1;
		}
		
	}



	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
