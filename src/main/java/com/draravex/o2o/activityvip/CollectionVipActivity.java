/*
 * Shows the user's collection screen: onCreate binds the back button and title, then posts a
 * "mine.ItemsCollectList" request for the first page through RequestUtils. The reply comes back to
 * collectionHandler as message 17 with the body as a String, where it is only logged.
 */
package com.draravex.o2o.activityvip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CollectionVipActivity extends com.draravex.o2o.activity.BasePostActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	private ListView goodsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_collection);

		initViews();
		loadCollection();
	}

	private void initViews() {

		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的收藏");

		goodsList = (ListView) findViewById(R.id.lv_goods);

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * RequestUtils is given this handler with what 17, and msg.obj is cast to the reply String,
	 * which is written to the log.
	 */
	Handler collectionHandler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
				case 17:
					Log.i("TEST", "我的收藏返回-=-=->" + result);

					break;
				default:
					break;
			}
		};
	};

	public void loadCollection() {

		// A JSONException from put is only printed, and the request is still sent with whatever
		// fields were added; cat_id is empty, with page 1 of size 10.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("service", "mine.ItemsCollectList");
			jsonObject.put("token", PrefUtils.getToken(this));
			jsonObject.put("cat_id", "");
			jsonObject.put("page_no", 1);
			jsonObject.put("page_size", 10);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The 17 passed here must match the case label in collectionHandler; requestQueue comes
		// from BasePostActivity.
		RequestUtils.requestJsonWithLoginCheck(this, 1, com.draravex.o2o.api.ApiEndpoints.authToken + com.draravex.o2o.api.ApiEndpoints.memberMinePath, jsonObject, requestQueue, collectionHandler, 17);
	}
}
