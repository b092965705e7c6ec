/*
 * Shows a pull-to-refresh list of users, with the title and the user taken from the launching
 * intent, and lets the viewer follow or unfollow each one. loadUsers asks FollowApi for a page
 * starting at an offset and either replaces or appends the adapter's items. currentCount, the
 * adapter's size after each reply, is the offset for the next pull-up. A follow tap sets
 * resultChanged and calls FollowApi2; the row's attention flag changes only on a success reply. On
 * back, RESULT_OK goes to the caller if any follow tap happened.
 */
package com.draravex.o2o.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.adapter.UserListAdapter;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.User;
import com.draravex.o2o.model.UserList;
import com.draravex.o2o.net.api.Callback;
import com.draravex.o2o.net.api.FollowApi;
import com.draravex.o2o.net.api.FollowApi2;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.PrefUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

/*粉丝列表页面*/
public class UserListActivity extends BasePostActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.lv_user_list)
    private PullToRefreshListView listView;

    /**
     * Read from the extras, with -1 when absent, and sent as text to FollowApi.
     */
    private int userId;
    private int userType;
    /**
     * Number of users now in the adapter, used as the offset of the next page.
     */
    private int currentCount;
    private UserList userList;
    private UserListAdapter userAdapter;
    private Intent intent;
    /**
     * Set on a follow tap before the request replies, and checked on back to report a change.
     */
    private boolean resultChanged;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        ViewUtils.inject(this);

        intent = getIntent();
        String name = intent.getStringExtra("title");
         userId = intent.getIntExtra("userId",-1);
         userType = intent.getIntExtra("userType", -1);
        titleView.setText(name);
        currentCount = 0;

        initListView();

        loadUsers(currentCount, "", userType, false);
        LogUtils.d("userId:" + userId + "userType:" + userType);

    }

    private void initListView() {
        // Starts with no items; the first loadUsers reply fills it.
        userAdapter = new UserListAdapter(null, this);
        listView.setAdapter(userAdapter);
        this.addLoadMoreFooter(listView.getRefreshableView());
        this.setupPullLabels(listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns pull-up back on, since an earlier short page may have switched it off,
                // then reloads from offset 0 and replaces the list.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                loadUsers(0, "", userType, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends the stored my_fans_key value (empty if unset) as the time
                // parameter, together with the current count, and appends the reply.
                String time = (String) PrefUtils.get(UserListActivity.this, "my_fans_key", "");
                loadUsers(currentCount, time, userType, true);
            }
        });
        setFooterVisibility(View.GONE);
        userAdapter.setFollowListener(new UserListAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(boolean isFollow, long userId, int position, int userType) {
                resultChanged = true;
                followUser(isFollow, userId, position, userType);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               NBSEventTraceEngine.onItemClickEnter(view, position, this);
            User user = (User) parent.getAdapter().getItem(position);
                // Users with a mendianId of 0 open nothing; others open PersonalSpaceActivity with
                // their userId.
                if (user.getMendianId() == 0) {
                    /*店铺id为0,不进个人空间*/
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UserListActivity.this, PersonalSpaceActivity.class);
                    LogUtils.d("userId--------------" + user.getUserId());
                    intent.putExtra("userId", user.getUserId());
                    startActivity(intent);
                }
               NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void loadUsers(int count, String time, int userType, final boolean isAdd){
        FollowApi.getFollowList(this,userType,""+userId,count,time,new Callback<Result>() {
            @Override
            public void onResult(Result result) {
                // Stops the refresh indicator before checking the result, so it also stops when
                // the request fails.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (result != null) {
                    userList = FastJsonUtils.parseObject(result.getData(), UserList.class);
                    if (!isAdd) {
                        userAdapter.setItems(userList.getUsers());
                    } else {
                        userAdapter.getItems().addAll(userList.getUsers());
                    }
                    // Taken from the adapter rather than the reply, so after a reload it resets to
                    // the new page's size and after an append it grows by that size.
                    currentCount = userAdapter.getItems().size();
                    LogUtils.d("currentCount:"+currentCount+"time:");
                   updateLoadMoreState(userList.getUsers().size(), currentCount, 10);
                    userAdapter.notifyDataSetChanged();
                    // A page shorter than 10 means nothing more to fetch, so only pull-down stays
                    // on. A reply of 7 users switches to PULL_FROM_START; a reply of 10 keeps
                    // BOTH.
                    if (userList.getUsers().size() < 10) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        /*刷新精度: 禁止滑动上拉刷新*/
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }

    @OnClick({R.id.bt_back})
    private void onViewClick(View view){
        switch (view.getId()) {
            case R.id.bt_back:
                if (resultChanged) {
                    // Returns the launching intent as the result data.
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
        }
    }


    private void followUser(final boolean isAttention, long userId, final int position,final int type) {
        FollowApi2.saveFollow(this, "" + userId, type, new Callback<Result>() {
            @Override
            public void onResult(Result result) {
                // Only a reply whose result is success changes the row; otherwise the flag stays
                // as it was.
                if (result != null && result.getResult().equals("success")) {
                    // position is the one passed at tap time; the row is looked up in the adapter
                    // again when the reply arrives.
                    User user = (User) userAdapter.getItem(position);
                    if (isAttention) {
                        user.setIsAttention(true);
                    } else {
                        user.setIsAttention(false);
                    }
                    userAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
