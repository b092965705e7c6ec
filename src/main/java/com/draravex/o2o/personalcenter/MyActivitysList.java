/*
 * Shows the current shop's activity list in pages of 10, using the shopId saved in preferences
 * under "Login". Every resume and every pull down resets to page 1 and replaces the list, and each
 * pull up moves to the next page and appends its rows. Both paths call loadActivities, whose reply
 * reaches handler40 under what code 17 and is applied according to isRefreshing. An empty first
 * page swaps the list for an empty layout with a button that opens ActivityListsActivity.
 */
package com.draravex.o2o.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.community.ActivityListsActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.MyActivityBean;
import com.draravex.o2o.modelvip.MyActivityTotalBean;
import com.draravex.o2o.personalcenter.adapter.MyActivityAdapter;
import com.draravex.o2o.refreshview.ILoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
   我的活动列表
 */
@NBSInstrumented
public class MyActivitysList extends BasePostActivity implements View.OnClickListener {
    private MyActivityAdapter adapter;
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout; // 为空时显示布局
    private MyActivityTotalBean activityTotal;// 大的JavaBean对象

    /**
     * True means the next reply replaces the list, and false means it is appended. It is set just
     * before each request in all three callers, so it describes the most recent one.
     */
    private boolean isRefreshing = true;
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * This list is shared with the adapter created in initView. The handler changes it in place
     * and then calls notifyDataSetChanged, and it is never reassigned.
     */
    List<MyActivityBean> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activitys);
        // Loading starts in onResume, not here, so onCreate only builds the views and the adapter.
        initView();
    }

    /**
     * This runs on the first start and on every return, including from ActivityListsActivity. It
     * reloads from the first page, replacing the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 1;
        isRefreshing = true;
        loadActivities();
    }

    private void loadActivities() {
        progressDialog.show();
        // The shopId is read from preferences on every request, so a changed shopId takes effect
        // on the next load.
        String shopId  = PrefUtils.getString(this, "Login", "shopId");// shopId
        String timestamp =  Long.toString(new Date().getTime()/1000);
        // Page values go into both the query string and the params map. For example, a second pull
        // up after a reset sends pageNum=3&pageSize=10.
        String url = ApiEndpoints.baseUrl + ApiEndpoints.myActivityPath + "?shopId=" + shopId + "&pageNum=" + pageNum + "&pageSize=" + pageSize + "&timestamp=" + timestamp;
        HashMap<String, String> params =  new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize",  String.valueOf(pageSize));
        params.put("shopId", shopId);
        HttpRequestUtils.getRequest(this, params, url, handler40, 17);
    }

    Handler handler40 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "我的活动列表返回-=-=->" + result);
                    activityTotal = GsonUtils.fromJson(result, MyActivityTotalBean.class);
                    if (activityTotal.getResult().equals("success")){
                        // On the refresh path the old rows are removed before the new page is
                        // checked, so an empty reply leaves an empty list behind the empty layout.
                        if (isRefreshing) {
                            activities.clear();
                            // Unlike the append branch, this assumes getData() is non-null. When
                            // the list is empty it is hidden, and it is shown again once rows
                            // arrive.
                            if(activityTotal.getData().size() ==0){
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }else {
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                activities.addAll(activityTotal.getData());
                            }
                        } else {
                            // On the append path an empty or missing page adds nothing, and the
                            // visibility of listView and emptyLayout is left as it was.
                            if (activityTotal.getData() != null && activityTotal.getData().size() > 0){
                                activities.addAll(activityTotal.getData());
                            }
                        }
                        // This runs only on success. A failed reply shows a toast and also
                        // completes the pull indicator.
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                    } else {
                        // The reply's error text is shown, and the list keeps the rows it already
                        // had.
                        Toast.makeText(MyActivitysList.this, activityTotal.getError(), Toast.LENGTH_SHORT).show();
                        listView.onRefreshComplete();
                    }
                    // The dialog is closed for both success and failure replies.
                    progressDialog.dismiss();

                    break;
                default:
                    break;
            }
        }

        ;
    };

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title); //顶部标题
        tv_title.setText("我的活动");

        RelativeLayout rl_back  = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        listView =(PullToRefreshListView) findViewById(R.id.lv_activity);
        TextView txt_go_to = (TextView) findViewById(R.id.txt_go_to); // 跳转活动列表按钮
        txt_go_to.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.lay_null);// 为空时显示布局

        // The adapter is bound to the activities list once, and later loads only change that
        // list's contents.
        adapter = new MyActivityAdapter(this, activities);
        listView.setAdapter(adapter);

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy();
        // The pull and release labels are empty, so only the refreshing text and the last updated
        // text show.
        endLabels.setPullLabel("");// 刚下拉

        endLabels.setRefreshingLabel("正在刷新...");// 正在刷新

        endLabels.setReleaseLabel("");// 下来达到一定距离时，显示
        endLabels.setLastUpdatedLabel("加载中...");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 before the request makes a pull down fetch from the start.
                pageNum = 1;
                // 下拉刷新事件
                isRefreshing = true;
                loadActivities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载事件
                pageNum ++;
                // pageNum grows before the request, so the first pull up after a reset asks for
                // page 2.
                isRefreshing = false;
                loadActivities();

            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.txt_go_to:
                startActivity(new Intent(this, ActivityListsActivity.class));
                break;
            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
