/*
 * Shows the user's classes in a pull-to-refresh list with paging. Pulling down resets pageNum to 1
 * and sets isRefreshing, so the callback replaces classItems; pulling up advances pageNum and the
 * callback appends. An error or unauthorized reply rolls back a page advance, so the next pull-up
 * asks for the same page again. Tapping a row opens VideClassDetailActivity with that item's view
 * id, view URL and post id. Tapping its share control opens the base class share board with the
 * item's share data.
 */
package com.draravex.o2o.community.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.classroom.adapter.MyClassroomAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.modelvip.MyClassListBean;
import com.draravex.o2o.modelvip.MyClassRoomListBean;
import com.draravex.o2o.modelvip.ShareBean;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MyClassesActivity extends BasePostActivity implements View.OnClickListener{
    private PullToRefreshListView listView;
    private List<MyClassRoomListBean> classItems = new ArrayList<MyClassRoomListBean>();
    private MyClassroomAdapter listAdapter;
    /**
     * One-based page index sent with pageSize 20. The first pull-up moves it from 1 to 2, asking
     * for the second block of 20 items.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Starts true so the load from onCreate takes the replace path in the callback.
     */
    private boolean isRefreshing = true;
    private TextView emptyView;
    private MyClassListBean classListBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_classes);

        initViews();
        loadClasses();
        initShareListeners();
    }

    public ApiCallback request = new ApiCallback<MyClassListBean>(this, MyClassListBean.class,new ResultCallback() {
        public void onSuccess(Object data, String msg){
            Log.i("TEST","onSuccess");
            classListBean = (MyClassListBean)data;
            // A refresh clears the list before adding, so rows from earlier pages disappear. An
            // empty first page swaps the list for emptyView instead.
            if (isRefreshing) {
                classItems.clear();
                if (classListBean.getMyClassroomList().size()==0){
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    classItems.addAll(classListBean.getMyClassroomList());

                }

            } else {
                // A load-more reply appends only when its list is non-null and non-empty;
                // otherwise the rows stay as they were.
                if (classListBean.getMyClassroomList() != null && classListBean.getMyClassroomList().size() > 0) {
                    classItems.addAll(classListBean.getMyClassroomList());
                }
            }

            // The adapter is notified and the refresh spinner stopped on every success path,
            // whichever branch ran.
            listAdapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
        public void onError(String code, String msg){
            Log.i("TEST","onFailed");
            // Undoes the increment made by onPullUpToRefresh. If page 3 fails, pageNum returns to
            // 2 and the next pull-up requests 3 again. A refresh never decrements, since its
            // pageNum is already 1.
            if (!isRefreshing && pageNum > 1) {
                pageNum--;
            }
            listView.onRefreshComplete();
        }
        public void onUnauthorized(){
            Log.i("TEST", "syntony");
            if (!isRefreshing && pageNum > 1) {
                pageNum--;
            }
            listView.onRefreshComplete();
        }
    });

    /**
     * The shop id, page, page size and parent shop id are sent twice, once in the URL query and
     * once in the parameter map. The shop id comes from the "Login" preferences.
     */
    private void loadClasses() {
        String timestamp= Long.toString(new Date().getTime()/1000);
        String shopId = PrefUtils.getString(this, "Login", "shopId");
        String url = ApiEndpoints.baseUrl +ApiEndpoints.myClassroomListPath+"?timestamp="+timestamp+"&shopId="+shopId+"&pageNum="+
                pageNum+"&pageSize="+pageSize+"&pshop_id="+PrefUtils.getParentShopId(this);
        String token= PrefUtils.getToken(this);

        Map<String, String> map = new HashMap<String,String>();
        map.put("shopId",shopId);
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("pshop_id",PrefUtils.getParentShopId(this));


        HttpClient2.getInstance().get(token,map,url,request);
    }

    private void initViews(){
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView txt_my_claases=(TextView) findViewById(R.id.txt_my_claases);
         emptyView=(TextView) findViewById(R.id.txt_null);
        listView = (PullToRefreshListView) findViewById(R.id.lv_my_class);
        listAdapter=new MyClassroomAdapter(this,classItems);
        listView.setAdapter(listAdapter);

        tv_title.setText("我的课程");
        txt_my_claases.setVisibility(View.GONE);
        rl_back.setOnClickListener(this);
        // Blank pull and release labels leave only the refreshing and last-updated texts visible
        // during a pull.
        LoadingLayout endLabels = listView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                isRefreshing = true;
                loadClasses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                isRefreshing = false;
                loadClasses();
            }
        });
        listAdapter.setShareClickListener(new MyClassroomAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(int position) {
                // Marks the share as a class share, which the base class reports once it succeeds.
                handleClassId(classItems.get(position).getPostId());
                shareAction = new ShareAction(MyClassesActivity.this);
                ShareBean share = classItems.get(position).getShareVO();
                Log.i("TEST", "知识详情分享返回数据=====" + share.toString());
                String detailShareTitle = share.getShareTitle();
                String postTextDetail = share.getShareContent();
                String webUrlDetail = share.getShareUrl();
                String imageUrlDetail = share.getShareImg();
                // Only literal <p> and </p> tags are removed from the share text, so "<p>Hi</p>"
                // becomes "Hi" and any other markup is kept.
                if (postTextDetail.contains("<p>") || postTextDetail.contains("</p>")) {
                    postTextDetail = postTextDetail.replace("<p>", "").replace("</p>", "");
                }
                openShareBoard(shareAction,detailShareTitle,postTextDetail,webUrlDetail,imageUrlDetail);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into classItems to pick the item's view
                // id, view URL and post id.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                String shopId = PrefUtils.getString(MyClassesActivity.this, "Login", "shopId");
                String postId = classItems.get(position).getPostId();
                Intent intent = new Intent(MyClassesActivity.this, VideClassDetailActivity.class);
                intent.putExtra("viewId",classItems.get(position).getViewId());
                intent.putExtra("viewUrl",classItems.get(position).getViewUrl());
                intent.putExtra("postId", postId);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * Defers entirely to BasePostActivity. onShareClick calls it with the item's post id before
     * the share board opens.
     */
    @Override
    public void handleClassId(String classId) {
        super.handleClassId(classId);
    }
}
