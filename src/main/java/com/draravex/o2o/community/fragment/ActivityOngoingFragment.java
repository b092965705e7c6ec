/*
 * Lists the logged-in shop's activities with state 2 in a pull-to-refresh list drawn by
 * ActivityAdapter2. onCreateView sets up the list and then requests the first page. Pull-down and
 * pull-up set pageNum and refreshing before calling loadActivities, and the Handler uses the same
 * two fields when the reply arrives to replace or extend the shared activities list.
 */
package com.draravex.o2o.community.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.community.adapter.ActivityAdapter2;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.ActivityBean;
import com.draravex.o2o.modelvip.ActivityTotalBean;
import com.draravex.o2o.refreshview.LoadingLayout;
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

/**
 * 活动列表(state=2)
 */

@NBSInstrumented
public class ActivityOngoingFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private PullToRefreshListView listView;
    private ActivityTotalBean activityTotal;
    private ActivityAdapter2 adapter;
    private TextView emptyView;
    // 是否为下拉刷新，否则为上拉加载
    private boolean refreshing = true;
    /**
     * Pages count from 1. The refreshing flag above tells the handler to replace the list
     * (pull-down) or append to it (pull-up), so it must be set before each request.
     */
    private int pageNum = 1;// 当前请求页数
    private int pageSize = 10;// 分页大小
    /**
     * This list is handed to ActivityAdapter2 and is only changed in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    List<ActivityBean> activities = new ArrayList<ActivityBean>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.acitivity_list, container,false);
        // The views must exist before the first request, because the handler writes to them.
        initViews();
        loadActivities();
        return rootView;
    }

    private void loadActivities() {
        String shopId = PrefUtils.getString(getActivity(), "Login", "shopId");
        // Seconds since the epoch: the milliseconds are divided by 1000, so 12345678 ms becomes
        // "12345".
        String timestamp = Long.toString(new Date().getTime() / 1000);
        // State 2 is written into both the query string and the map below; page 3 with size 10
        // asks for the third block of ten.
        String url = ApiEndpoints.baseUrl+ApiEndpoints.activityCenterPath+"?timestamp="+timestamp +"&state=2&shopId="+shopId+"&pageNum="+pageNum+"&pageSize="+pageSize;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("state",2+"");
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("shopId",shopId);
        // The handler only acts on code 17, so this value must stay in step with its case label.
        HttpRequestUtils.getRequest(getActivity(),map,url,handler,17);
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_activity);
        emptyView = (TextView) rootView.findViewById(R.id.no_content);
        adapter = new ActivityAdapter2(getActivity(),activities);
        listView.setAdapter(adapter);

        LoadingLayout endLabels = listView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
        endLabels.setLastUpdatedLabel("加载中...");
        // 刷新事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                pageNum = 1;
                // Pull-down goes back to page 1 and replaces everything shown.
                refreshing = true;
                loadActivities();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                pageNum++;
                // Pull-up moves to the next page and appends the reply to the rows already shown.
                refreshing = false;
                loadActivities();
            }
        });
    }

    /**
     * The Handler is bound to the creating thread's Looper, so replies are applied on that thread,
     * where view changes are allowed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what){
                case 17:
                    Log.i("TEST","活动列表返回-=-=->"+result);
                    activityTotal = GsonUtils.fromJson(result, ActivityTotalBean.class);
                    // "success" leads to a list update; any other result shows getError in a
                    // Toast.
                    if (activityTotal.getResult().equals("success")){
                        // 更新列表
                        if (refreshing){
                            // A refresh empties the list first; if no rows come back, the list is
                            // swapped for emptyView.
                            activities.clear();
                            if (activityTotal.getData() == null || activityTotal.getData().size() == 0) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                activities.addAll(activityTotal.getData());
                            }
                        } else {
                            // A load-more reply with no rows changes nothing.
                            if (activityTotal.getData() != null && activityTotal.getData().size() > 0) {

                                activities.addAll(activityTotal.getData());
                            }
                        }
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();

                    }else {
                        Toast.makeText(getActivity(),activityTotal.getError(),Toast.LENGTH_SHORT).show();
                        // Undoes the pull-up increment, so that after a failed fetch of page 4 the
                        // next pull-up asks for page 4 again.
                        if (!refreshing) {
                            pageNum--;
                        }
                        listView.onRefreshComplete();
                    }
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the NBS tracing hooks run; the click has no other effect.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
