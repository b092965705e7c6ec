/*
 * Shows search results for the keyword passed in as "searchContent", fetched by POST from
 * app/post/essearch one page at a time. A pull-down resets to page 1 with an empty searchTime and
 * replaces the list. A pull-up asks for the next page, carries the timestamp from the last
 * response, and appends. requestPosts and the single postCallback share state through fields:
 * pageNum, searchTime and isRefresh are set before a request and read when the response arrives.
 * postData keeps the last response for the next pull-up. Tapping a row opens the post detail
 * screen with that row's type and id.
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
public class ComPostListActivity extends BasePostActivity implements
        View.OnClickListener {
    private LinearLayout searchLayout, emptyView;
    private RelativeLayout backLayout;
    private TextView searchTextView;
    private PullToRefreshListView postListView;
    private CommunityPostAdapter postAdapter;
    private String searchContent;
    private CommuPostdataBean postData;
    /**
     * The adapter is built over this list. The callback clears or extends it and then calls
     * notifyDataSetChanged.
     */
    private List<CommuPostItemlBean> postItems = new ArrayList<>();
    /**
     * When true, the next response replaces postItems; when false, it is appended. It starts true,
     * so the first load replaces the list.
     */
    private boolean isRefresh = true;
    private String lastPostId = "";
    /**
     * This is empty for page 1 and after a pull-down. A pull-up copies the timestamp from the last
     * response into it.
     */
    private String searchTime = "";// 搜索时间
    private int pageNum = 1;// 请求数据页数

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_com_postlist);
        searchContent = getIntent().getStringExtra("searchContent");
        initViews();
        // The first request goes out with pageNum 1, an empty searchTime and isRefresh true.
        requestPosts();
    }

    public void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.tv_no_num);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        searchTextView = (TextView) findViewById(R.id.tv_edit);
        searchTextView.setText(searchContent);
        postListView = (PullToRefreshListView) findViewById(R.id.lv_post);
        postAdapter = new CommunityPostAdapter(this, postItems);
        postListView.setAdapter(postAdapter);
        postListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // All three fields are reset before the request, because requestPosts and
                        // the callback read them.
                        pageNum = 1;
                        searchTime = "";
                        isRefresh = true;
                        requestPosts();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up raises pageNum before requesting, so after page 1 it asks for
                        // page 2. postData is the last response and stays null until a response
                        // with a body has arrived.
                        isRefresh = false;
                        pageNum += 1;
                        // A response of 20 or more posts counts as a full page, so another page is
                        // requested. For example, 20 posts leads to a request, while 12 posts only
                        // stops the indicator. pageNum was already raised above, so a later
                        // pull-down is what brings it back to 1.
                        if (postData != null && postData.getPostList() != null
                                && postData.getPostList().size() > 19) {
                            searchTime = postData.getTimestamp();
                            requestPosts();

                        } else {

                            // Without this call the pull-up indicator would keep spinning, because
                            // no request is sent and no callback will stop it.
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
                        Intent intent = new Intent(ComPostListActivity.this,
                                PostVipDetailActivity.class);
                        // The tapped row's post type and post id are passed as Integer and Long
                        // extras.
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
        // progressDialog comes from BasePostActivity. onSuccess and onError both dismiss it.
        progressDialog.show();
        String url = ApiEndpoints.baseUrl + "app/post/essearch";
        String token = PrefUtils.getToken(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("searchTime", searchTime);
        params.put("searchText", searchContent);
        params.put("searchProject", "1");

        // The server's answer arrives in postCallback, which reads pageNum and isRefresh as they
        // stand when the response comes back.
        HttpClient2.getInstance().post(token, params, url, postCallback);
    }

    /**
     * This callback is built once, as a field initializer, and is shared by every request,
     * including the one sent from onCreate.
     */
    public ApiCallback postCallback = new ApiCallback<CommuPostdataBean>(this,
            CommuPostdataBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object result, String json) {
            // postData is overwritten even when the result is null. A pull-up then only stops the
            // indicator until a later response carries a post list.
            postData = (CommuPostdataBean) result;
            if (postData != null && postData.getPostList() != null) {
                // A pull-down response replaces the list; a pull-up response is added after the
                // existing rows.
                if (isRefresh) {
                    postItems.clear();
                    postItems.addAll(postData.getPostList());
                    if (postData.getIsHave().equals("0")) {
                        // Mode DISABLED turns off both pull-down and pull-up on the list, and the
                        // empty view is shown.
                        postListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    postItems.addAll(postData.getPostList());
                }
            }
            // These run whether or not the response had a body, so the indicator and the dialog
            // always stop on success.
            postListView.onRefreshComplete();
            postAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }

        @Override
        public void onError(String code, String message) {
            // The refresh indicator is stopped and the dialog is closed. The list, pageNum and
            // searchTime keep whatever values they had.
            postListView.onRefreshComplete();
            progressDialog.dismiss();
        }
    });

}
