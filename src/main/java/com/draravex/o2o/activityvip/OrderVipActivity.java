/*
 * Shows a member's order list screen with a back button, five tabs and a list. onCreate inflates
 * the layout, initViews wires views and click listeners, and loadOrders(0) posts an order-list
 * request. The reply reaches orderHandler under message code 0x11, which logs it and closes the
 * progress dialog that loadOrders opened. The progress dialog and request queue are inherited
 * fields, and the list adapter shows a fixed set of rows that do not depend on the reply.
 */
package com.draravex.o2o.activityvip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderVipActivity extends BasePostActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleText;
    private ListView orderListView;
    private OrderListAdapter orderAdapter;
    /**
     * Sent as page_no in every request, and nothing in this class changes it, so each request asks
     * for page 1.
     */
    private int pageNo = 1;
    private View tabIndicator0, tabIndicator1, tabIndicator2, tabIndicator3, tabIndicator4;
    private LinearLayout tabLayout0, tabLayout1, tabLayout2, tabLayout3, tabLayout4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_order);
        // initViews must run first because it creates the adapter and view fields that later code
        // dereferences.
        initViews();
        loadOrders(0);
    }

    /**
     * Looks up every view by id and registers this activity as the click listener for the back
     * area and all five tab layouts, so all their clicks go to onClick.
     */
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("我的订单");

        orderListView = (ListView) findViewById(R.id.lv_order);
        orderAdapter = new OrderListAdapter();
        orderListView.setAdapter(orderAdapter);

        tabIndicator0 = findViewById(R.id.view_0);
        tabIndicator1 = findViewById(R.id.view_1);
        tabIndicator2 = findViewById(R.id.view_2);
        tabIndicator3 = findViewById(R.id.view_3);
        tabIndicator4 = findViewById(R.id.view_4);
        tabLayout0 = (LinearLayout) findViewById(R.id.ll_0);
        tabLayout1 = (LinearLayout) findViewById(R.id.ll_1);
        tabLayout2 = (LinearLayout) findViewById(R.id.ll_2);
        tabLayout3 = (LinearLayout) findViewById(R.id.ll_3);
        tabLayout4 = (LinearLayout) findViewById(R.id.ll_4);
        tabLayout0.setOnClickListener(this);
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the switch so each click is recorded as one
        // event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.ll_0:
                // Every tab case only hides all five indicators: none is shown again and no
                // request is sent, so the list stays as loaded.
                hideTabIndicators();
                break;
            case R.id.ll_1:
                hideTabIndicators();
                break;
            case R.id.ll_2:
                hideTabIndicators();
                break;
            case R.id.ll_3:
                hideTabIndicators();
                break;
            case R.id.ll_4:
                hideTabIndicators();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Row count and content are fixed: there are always five rows, and each position is its own
     * item and id.
     */
    class OrderListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row for every call without reusing convertView, and does not attach
            // it to the parent.
            return LayoutInflater.from(OrderVipActivity.this).inflate(R.layout.adapter_vip_orderlist, null);
        }
    }

    Handler orderHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                // The code must match the 0x11 passed in loadOrders. Messages with any other code
                // are ignored, which leaves the dialog open.
                case 0x11:
                    Log.i("TEST", "订单列表返回-=-=->" + result);
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The progress dialog is shown before the request and closed only by orderHandler. If the JSON
     * build fails, the trace is printed and the request is still sent with the fields set so far.
     * The argument s is sent unchanged, and onCreate passes 0.
     */
    public void loadOrders(int s) {

        progressDialog.show();
        JSONObject data = new JSONObject();
        try {
            data.put("service", "order.List");
            data.put("token", PrefUtils.getToken(this));
            data.put("s", s);
            data.put("item_name", "");
            data.put("page_no", pageNo);
            data.put("page_size", 10);
            data.put("user_id", PrefUtils.getString(this, "Login", "user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(this, 1,
                ApiEndpoints.authToken + ApiEndpoints.memberOrderPath
                , data, requestQueue, orderHandler, 0x11);
        //0x11列表刷新
    }

    /**
     * Sets all five tab indicators to INVISIBLE, which keeps their layout space, rather than GONE.
     */
    public void hideTabIndicators() {
        tabIndicator0.setVisibility(View.INVISIBLE);
        tabIndicator1.setVisibility(View.INVISIBLE);
        tabIndicator2.setVisibility(View.INVISIBLE);
        tabIndicator3.setVisibility(View.INVISIBLE);
        tabIndicator4.setVisibility(View.INVISIBLE);
    }
}
