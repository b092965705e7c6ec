/*
 * Shows search results for the "searchContent" keyword from app/post/essearch, paging by post id
 * instead of page number. A pull-down clears lastPostId and replaces the list. A pull-up sends the
 * id of the last post in the previous response and appends what comes back. requestPosts and the
 * shared postCallback pass state through fields: lastPostId and isRefresh are set before each
 * request and read by the callback. postData holds the last response for the next pull-up. Tapping
 * a row opens the post detail screen.
 */
package com.draravex.o2o.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.CommunityPostAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.mallty.MallSearchActivity;
import com.draravex.o2o.modelvip.CommuPostItemlBean;
import com.draravex.o2o.modelvip.CommuPostdataBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ComPostListActivity2 extends BasePostActivity implements
        View.OnClickListener {
    private LinearLayout searchLayout, emptyView;
    private RelativeLayout backLayout;
    private TextView searchTextView;
    private PullToRefreshListView postListView;
    private CommunityPostAdapter postAdapter;
    private String searchContent;
    private CommuPostdataBean postData;
    /**
     * The adapter reads this list. The callback changes it and then calls notifyDataSetChanged.
     */
    private List<CommuPostItemlBean> postItems = new ArrayList<>();
    /**
     * This flag decides whether the callback replaces postItems or appends to them. It starts true
     * for the load sent from onCreate.
     */
    private boolean isRefresh = true;
    /**
     * An empty string requests the first page; onCreate and pull-down both send it empty.
     */
    private String lastPostId = "";// 加载帖子最后一条帖子Id

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_com_postlist);
        searchContent = getIntent().getStringExtra("searchContent");
        initViews();
        requestPosts();
    }

    public void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.tv_no_num);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.tv_edit);
        // The search box shows a fixed prompt string, not the searchContent extra, although
        // searchContent is still sent with each request.
        searchTextView.setText("请输入搜索关键词");
        postListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        postAdapter = new CommunityPostAdapter(this, postItems);
        postListView.setAdapter(postAdapter);
        postListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Clearing the cursor makes the next request start from the first page;
                        // isRefresh makes its response replace the list.
                        lastPostId = "";
                        isRefresh = true;
                        requestPosts();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isRefresh = false;
                        // Without a response yet, only the indicator is stopped. A response of 20 or more
                        // posts counts as a full page; below that, only the indicator is stopped.
                        if (postData != null && postData.getPostList() != null
                                && postData.getPostList().size() > 19) {
                            // The cursor is the id of the last post in the previous response. With
                            // 20 posts, for example, it is the id at index 19.
                            lastPostId = postData.getPostList()
                                    .get(postData.getPostList().size() - 1)
                                    .getPostId();
                            requestPosts();

                        } else {

                            postListView.onRefreshComplete();
                        }
                    }
                });
        postListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        Intent intent = new Intent(ComPostListActivity2.this,
                                PostVipDetailActivity.class);
                        // The row's type and id are passed as Integer and Long extras to the
                        // detail screen.
                        intent.putExtra("postType", Integer.valueOf(postItems
                                .get(position).getPostType()));
                        intent.putExtra("postId",
                                Long.valueOf(postItems.get(position).getPostId()));
                        startActivity(intent);
                        NBSEventTraceEngine.onItemClickExit();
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
            case R.id.ll_search:
                startActivity(new Intent(this, MallSearchActivity.class));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void requestPosts() {
        // The progress dialog belongs to BasePostActivity. onSuccess and onError both close it.
        progressDialog.show();
        String url = ApiEndpoints.baseUrl + "app/post/essearch";
        String token = PrefUtils.getToken(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchText", searchContent);
        // Only the keyword and the cursor are sent. There is no page number or timestamp in this
        // form of the request.
        params.put("postId", lastPostId);
        HttpClient2.getInstance().post(token, params, url, postCallback);
    }

    /**
     * A single callback, created as a field initializer, serves every request. It reads isRefresh
     * as it stands when each response arrives.
     */
    public ApiCallback postCallback = new ApiCallback<CommuPostdataBean>(this,
            CommuPostdataBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object result, String json) {
            // A null result still replaces postData, so a pull-up stops at once until a later
            // response has posts.
            postData = (CommuPostdataBean) result;
            if (postData != null && postData.getPostList() != null) {
                if (isRefresh) {
                    postItems.clear();
                    postItems.addAll(postData.getPostList());
                    // An isHave of "0" turns off both pull directions and shows the empty view.
                    // Any other value hides the empty view.
                    if (postData.getIsHave().equals("0")) {
                        postListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    postItems.addAll(postData.getPostList());
                }
            }
            // Both of these run even when the response had no post list, so the indicator and the
            // dialog are always stopped.
            postListView.onRefreshComplete();
            postAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }

        @Override
        public void onError(String code, String message) {
            // The indicator is stopped and the dialog closed. The list and lastPostId stay as they were.
            postListView.onRefreshComplete();
            progressDialog.dismiss();
        }
    });

}
