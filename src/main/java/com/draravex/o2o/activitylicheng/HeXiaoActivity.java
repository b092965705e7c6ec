/*
 * Shows the signed-in user's redemption records, fetched from the coupon-list endpoint, in a list.
 * onCreate binds the views and attaches the adapter before loadData sends the request, so the
 * response handler always has an adapter to notify. loadData posts the stored access token with
 * request code 17 and names handler7 as the reply target. The handler decodes the reply into
 * HexiaoTotalBean and copies its list into itemList. HexiaoAdapter reads that same list object, so
 * each change to itemList followed by notifyDataSetChanged redraws the rows.
 */
package com.draravex.o2o.activitylicheng;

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
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.HexiaoItemBean;
import com.draravex.o2o.modellicheng.HexiaoTotalBean;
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

@NBSInstrumented
public class HeXiaoActivity extends BasePostActivity implements View.OnClickListener{
    private ListView listView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private LinearLayout emptyLayout;
    /**
     * Backing list shared by reference with the adapter. It is cleared and refilled in place and
     * never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<HexiaoItemBean> itemList =new ArrayList<HexiaoItemBean>();
    HexiaoAdapter adapter;
    private HexiaoTotalBean totalBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexiao);
        initViews();
        loadData();
    }
    public void initViews(){
        emptyLayout=(LinearLayout)findViewById(R.id.ll_none);
        titleView=(TextView)findViewById(R.id.tv_title);
        titleView.setText("核销记录");
        backLayout=(RelativeLayout)findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.ll_hexiao);
        adapter=new HexiaoAdapter(itemList);
        listView.setAdapter(adapter);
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
    public void loadData() {
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 17 must match the case in handler7, where the reply arrives as a String in
        // msg.obj.
        RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl
                + UrlConfig.PATH_COUPON_LIST, object,requestQueue, handler7,
                17);
    }
    Handler handler7 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.i("TEST", "核销记录-=-=->" + result);
            switch (msg.what) {
                case 17:
                    totalBean = GsonUtils.fromJson(result, HexiaoTotalBean.class);
                    // Only code "0000" counts as success. Any other code shows an error toast and
                    // leaves the current rows unchanged.
                    if(totalBean.getCode().equals("0000")){
                        if(totalBean.getData().getList()!=null){
                            // Clearing before addAll replaces the rows rather than appending, so a
                            // repeated load does not duplicate them.
                            itemList.clear();
                            itemList.addAll(totalBean.getData().getList());
                            adapter.notifyDataSetChanged();
                        }else{
                            // A null list shows the empty-state layout, and itemList keeps
                            // whatever rows it already had.
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        ToastUtils2.showToast(HeXiaoActivity.this, "提交失败，请检查银行卡信息");
                    }
                    break;
            }
        }
    };
    class HexiaoAdapter extends BaseAdapter{
        List<HexiaoItemBean> items;
        /**
         * Stores the caller's list without copying it, which is how the activity's in-place
         * updates reach this adapter.
         */
        public HexiaoAdapter(List<HexiaoItemBean> list) {
            items=list;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, since no id from the items is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row layout only when no recycled view is offered. Recycled rows are
            // rebound below, so every field is set on each call.
            if(convertView==null){
                 convertView= LayoutInflater.from(HeXiaoActivity.this).inflate(R.layout.adapter_hexiao, null);
            }
            TextView tv_type=(TextView)convertView.findViewById(R.id.tv_type);
            TextView tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            TextView tv_coupon_bn=(TextView)convertView.findViewById(R.id.tv_coupon_bn);
            TextView tv_jiangpin_name=(TextView)convertView.findViewById(R.id.tv_jiangpin_name);
            tv_type.setText(items.get(position).getHuodong_type());
            // The redemption time arrives as a numeric string and is parsed as a long before
            // formatting. A null time writes an empty string, so a recycled row does not keep the
            // previous row's time.
            if(items.get(position).getDuihuan_time() != null){
                tv_time.setText(ToastUtils2.formatTime(Long.parseLong(items.get(position).getDuihuan_time())));
            }else{
                tv_time.setText("");
            }

            Log.i("TEST", "time-=-=->"+items.get(position).getDuihuan_time());
            tv_coupon_bn.setText(items.get(position).getCoupon_bn());
            tv_jiangpin_name.setText(items.get(position).getJiangpin_name());
            return convertView;
        }
        
    }
    
}
