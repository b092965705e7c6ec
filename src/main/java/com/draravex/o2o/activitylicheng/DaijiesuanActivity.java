/*
 * Lists entries awaiting settlement for the logged-in user. loadOrders sends only the stored
 * access token to the settlement-list endpoint, and handler6 parses the reply into a
 * DaijiesuanTotalBean. On success, that bean's list replaces the contents of items, which the
 * adapter shares by reference. Each row shows a formatted creation time, the status, the tid and
 * the payment.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.DaijiesuanItemBean;
import com.draravex.o2o.modellicheng.DaijiesuanTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaijiesuanActivity extends BasePostActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private ListView listView;
    private DaijiesuanAdapter adapter;

    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll.
     */
    private List<DaijiesuanItemBean> items = new ArrayList<>();

    private DaijiesuanTotalBean total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daisuan);
        initViews();
        loadOrders();
    }

    public void initViews(){
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("待结算金额");
        // In this anonymous listener "this" is the listener, not the activity, so the trace call
        // receives the listener. finish() still resolves to the activity.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        listView = (ListView) findViewById(R.id.lv_jiesuan);
        adapter = new DaijiesuanAdapter(items);
        listView.setAdapter(adapter);
    }
    /**
     * Unlike the review request, no paging fields are sent, so the whole reply list is shown. The
     * reply comes back on handler6 with what set to 17.
     */
    public void loadOrders(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_SETTLEMENT_LIST, jsonObject, requestQueue, handler6, 17);

    }
    Handler handler6 = new Handler(){
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what){
                case 17:
                    Log.i("TEST","待结算-=-=->" + result);
                    total = GsonUtils.fromJson(result, DaijiesuanTotalBean.class);
                    // Any code other than the success value only shows a failure toast and leaves
                    // the current rows unchanged.
                    if (!total.getCode().equals("0000")) {
                        ToastUtils2.showToast(DaijiesuanActivity.this,"请求失败");
                    } else {
                        // When the list is null, the previous rows are kept and no notice is
                        // shown.
                        if (total.getData().getList() != null) {
                            items.clear();
                            items.addAll(total.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class DaijiesuanAdapter extends BaseAdapter{

        /**
         * Points at the activity's items list and shadows that outer field inside the adapter.
         */
        List<DaijiesuanItemBean> items;
        public DaijiesuanAdapter(List<DaijiesuanItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, and the four text views are looked up again on every call.
            if (view == null){
                view = LayoutInflater.from(DaijiesuanActivity.this).inflate(R.layout.adapter_daijiesuan,null);
            }
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_states = (TextView) view.findViewById(R.id.tv_states);
            TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);

            // created_time must be a decimal integer string, because Long.parseLong turns "1600"
            // into 1600L before it is passed to formatTime.
            tv_time.setText(ToastUtils2.formatTime(Long.parseLong(items.get(i).getCreated_time())));
            tv_states.setText(items.get(i).getStatus());
            tv_no.setText(items.get(i).getTid());
            tv_money.setText(items.get(i).getPayment());
            return view;
        }
    }
}
