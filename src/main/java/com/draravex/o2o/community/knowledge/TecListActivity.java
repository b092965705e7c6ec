/*
 * Shows a pull-to-refresh, searchable, paged list of knowledge posts for one channel and opens a
 * post when it is tapped. pageNum, isRefresh and searchText are shared state read by loadPosts and
 * listLoader. Pull-down and search reset to page 1 and replace the list, pull-up moves to the next
 * page and appends, and a failed request undoes that page advance. loadPosts sends the channel,
 * page, a fixed page size of 20 and the search text. listLoader writes the returned posts into
 * postList, which both the adapter and the item click handler read.
 */
package com.draravex.o2o.community.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.adapter.TecListAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.CommutecListTotalBean;
import com.draravex.o2o.refreshview.ILoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshBase.OnRefreshListener;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class TecListActivity extends BasePostActivity implements android.view.View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView rightView, searchView;
    private TextView titleView;
    private EditText titleEdit;
    private String title, channelId;

    /**
     * Starts empty so the first load is unfiltered; a search value persists, so later pulls keep
     * the same filter. An empty search still overwrites it with an empty string without reloading.
     */
    private String searchText="";
    private PullToRefreshListView postListView;
    /**
     * 1-based page index sent to the server.
     */
    private int pageNum = 1;
    /**
     * true makes the next response replace postList, false makes it append.
     */
    private boolean isRefresh = true;
    private TecListAdapter adapter = null;
    /**
     * Cleared and refilled in place, never reassigned, because the adapter was built with this
     * instance and item clicks index into it.
     */
    private List<CommutecListTotalBean.CommutecListItemBean> postList = new ArrayList<CommutecListTotalBean.CommutecListItemBean>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        title = getIntent().getStringExtra("title");
        channelId = getIntent().getStringExtra("chanid");
        setContentView(R.layout.activity_comu_teclist);

        initViews();
        loadPosts();
    }

    public void initViews() {
        searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        // A missing or empty title extra falls back to a fixed heading.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("百科知识");
        } else {
            titleView.setText(title);
        }
        rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setVisibility(View.GONE);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        adapter = new TecListAdapter(this, postList);
        postListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        postListView.setAdapter(adapter);
        postListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                pageNum = 1;
                loadPosts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up asks for the next page and appends it. pageNum is advanced before the
                // request.
                isRefresh = false;
                pageNum += 1;
                loadPosts();
            }
        });

        postListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
                Intent intent = new Intent(TecListActivity.this,KnowledgeVipActivity.class);
                // The clicked position indexes postList directly to find the post's id.
                intent.putExtra("postId", postList.get(arg2).getPostId());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Pull and release labels are blanked; only the refreshing and last-updated texts show.
        ILoadingLayout endLabels = postListView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                // Trimmed, so input of only spaces counts as empty.
                searchText = titleEdit.getText().toString().trim();
                if(TextUtils.isEmpty(searchText)){
                    ToastUtils2.showToast(this,"请输入搜索关键词");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // A search starts again at page 1 and replaces the list.
                pageNum = 1;
                isRefresh = true;
                loadPosts();
                // 搜索后页面刷新

                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Constructed with CommutecListTotalBean.class; onSuccess casts its data to that type.
     */
    public ApiCallback listLoader = new ApiCallback(this, CommutecListTotalBean.class, new ResultCallback() {

        @Override
        public void onSuccess(Object data, String url) {
            progressDialog.dismiss();
            CommutecListTotalBean categoryList = (CommutecListTotalBean) data;
            // On refresh the old rows go first; a null post list from the server then leaves the
            // list empty when refreshing and unchanged when appending.
            if (isRefresh) {
                postList.clear();
                if(categoryList.getPostList()!=null) {
                    postList.addAll(categoryList.getPostList());
                }
            } else {
                if(categoryList.getPostList()!=null) {
                    postList.addAll(categoryList.getPostList());
                }
            }
            adapter.notifyDataSetChanged();
            // Ends the pull indicator whichever direction started the load.
            postListView.onRefreshComplete();


        }

        @Override
        public void onError(String code, String errorMsg) {
            progressDialog.dismiss();
            // Undoes the pull-up advance: a failed load of page 3 sets pageNum back to 2, so the
            // next pull-up asks for page 3 again. Refresh failures leave page 1 as is.
            if (!isRefresh && pageNum > 1) {
                pageNum--;
            }
            postListView.onRefreshComplete();
            ToastUtils2.showToast(TecListActivity.this, errorMsg);
        }

        @Override
        public void onUnauthorized() {

        }
    });

    private void loadPosts() {
        // A null channel would otherwise be concatenated as the text null in the URL; an empty one
        // sends an empty channelId.
        if(TextUtils.isEmpty(channelId)){
            channelId ="";
        }
        // Dismissed in both onSuccess and onError of listLoader.
        progressDialog.show();
        String timeStamp = Long.toString((new Date().getTime()) / 1000);
        // The same parameters also go into the map below; for channel 5 on page 2 with no search,
        // the query ends channelId=5&pageNum=2&pageSize=20&searchText=.
        String url = ApiEndpoints.baseUrl + ApiEndpoints.knowledgeListPath + "?timestamp=" + timeStamp+"&channelId="+channelId+"&pageNum="+pageNum+"&pageSize=20&searchText="+searchText;
        // The stored token is passed with the request as its login key.
        String loginKey = PrefUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "20");
        map.put("searchText", searchText);
        HttpClient2.getInstance().get(loginKey, map, url, listLoader);
    }
}
