/*
 * Shows the review entries for one order. The tid from the launching intent is sent, with the
 * stored access token, to the rate-list endpoint. The JSON reply arrives on handler5 as a string
 * and is parsed into a CommentTotalBean, whose list refills the comments list. The adapter holds
 * that same list object, so clearing and refilling it and then calling notifyDataSetChanged is how
 * new results reach the ListView. initViews must run before the request, because the handler uses
 * the adapter.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.CommentItemBean;
import com.draravex.o2o.modellicheng.CommentTotalBean;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CommentOrderActivity extends BasePostActivity implements View.OnClickListener{
    private RelativeLayout backLayout;
    private TextView titleView;
    private ListView listView;
    private CommentAdapter adapter;

    /**
     * The adapter holds this same list object, so change it only in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<CommentItemBean> comments = new ArrayList<>();

    CommentTotalBean commentTotal;

    private String tid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the intent has no "tid" extra this is null, and org.json's put with a null value
        // drops the key from the request instead of sending it.
        tid = getIntent().getStringExtra("tid");
        setContentView(R.layout.activity_commentorder);
        initViews();
        // Runs after initViews so the adapter already exists when the reply reaches handler5.
        parseQuery(tid);
    }
    public void initViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.mine_m10));

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_comment);
        adapter = new CommentAdapter(comments);
        listView.setAdapter(adapter);
    }
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Asks for the first page of up to ten reviews, with the page values sent as strings. The
     * reply is posted to handler5 with what set to 17, the only case handleMessage acts on.
     */
    public void parseQuery(String tid){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", PrefUtils2.getPrefValue(this, "Login", "access_token"));
            jsonObject.put("page_no", "1");
            jsonObject.put("page_size", "10");
            jsonObject.put("tid", tid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.requestJsonWithLoginCheck(this, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_RATE_LIST, jsonObject, requestQueue, handler5, 17);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so the adapter can be updated here.
     */
    Handler handler5 = new Handler(){
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what){
                case 17:
                    Log.i("TEST","评价返回-=-=->" + result);
                    commentTotal = GsonUtils.fromJson(result, CommentTotalBean.class);
                    // Comparing against the literal first means a missing code counts as a failure
                    // instead of throwing.
                    if ("0000".equals(commentTotal.getCode())) {

                        // A null list is treated as no reviews: the old rows are cleared and a
                        // notice is shown, so stale entries don't remain.
                        if (commentTotal.getData().getList()!=null) {
                            comments.clear();
                            comments.addAll(commentTotal.getData().getList());
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils2.showToast(CommentOrderActivity.this,"暂无评价");
                            comments.clear();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On any other code the current rows are left as they are.
                        ToastUtils2.showToast(CommentOrderActivity.this,"请求失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * It is an inner class so it can use CommentOrderActivity.this as the context for inflating
     * rows and loading images.
     */
    class CommentAdapter extends BaseAdapter{

        List<CommentItemBean> items;
        public CommentAdapter(List<CommentItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused. Child views are looked up again on every call because no
            // holder is cached.
            if (view==null){
                // Inflating with a null parent means the root's layout params from the XML are not
                // applied.
                view = LayoutInflater.from(CommentOrderActivity.this).inflate(R.layout.adapter_commentorder,null);
            }
            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_guige = (TextView) view.findViewById(R.id.tv_guige);
            TextView tv_xianjia = (TextView) view.findViewById(R.id.tv_xianjia);
            TextView tv_yuanjia = (TextView) view.findViewById(R.id.tv_yuanjia);
            TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
            TextView tv_taidu = (TextView) view.findViewById(R.id.tv_taidu);
            RatingBar bar = (RatingBar) view.findViewById(R.id.rt_bar);

            // If the picture fails to load, the moren_fang drawable is shown instead.
            Glide.with(CommentOrderActivity.this)
                     .load(items.get(i).getItem_pic())
                     .error(R.drawable.moren_fang)
                     .into(iv_pic);
            tv_name.setText(items.get(i).getItem_title());
            tv_guige.setText(items.get(i).getSpec_nature_info());
            tv_xianjia.setText(items.get(i).getItem_price());
            tv_yuanjia.setText(items.get(i).getItem_price());
            // A num of 3 is shown as "X3".
            tv_size.setText("X" + items.get(i).getNum());
            tv_taidu.setText(items.get(i).getResult());
            return view;
        }
    }

}
