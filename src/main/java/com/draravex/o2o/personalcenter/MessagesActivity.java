/*
 * Shows the message center: on create it builds the views, then fetches the full message list with
 * a GET request whose reply comes back to handler39 under what code 17. A successful reply
 * replaces the adapter with one built from the returned data. Reply code 4012 starts a
 * LoginManager whose success callback repeats the fetch, and other failures show the reply's error
 * text. Pull down and pull up both call the same fetch, and every reply under code 17 closes the
 * progress dialog and the pull indicator.
 */
package com.draravex.o2o.personalcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.MessageBean;
import com.draravex.o2o.modelvip.MessageTotalBean;
import com.draravex.o2o.personalcenter.adapter.MessageListAdapter;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MessagesActivity extends BasePostActivity implements View.OnClickListener {
    private PullToRefreshListView listView;

    private MessageListAdapter adapter;
    private List<MessageBean> messages;
    /**
     * Last parsed reply, which stays null until the first reply arrives; the pull-up check relies
     * on that null.
     */
    private MessageTotalBean messageTotal;

    private boolean isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        // initView must run before loadMessages, because the handler writes to listView, which is
        // only assigned inside initView.
        initView();
        loadMessages();
    }

    private void loadMessages() {
        progressDialog.show();
        // Seconds since the epoch: a clock reading of 1700000000123 ms gives the string
        // 1700000000, sent as the timestamp query value.
        String timestamp =  Long.toString(new Date().getTime()/1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.personalMessagesPath + "?timestamp=" + timestamp;
        HashMap<String, String> map = new HashMap<String, String>();
        // The parameter map stays empty because the only query value is already in the URL. The 17
        // passed here is the what value the handler switches on.
        HttpRequestUtils.getRequest(this, map, url, handler39, 17);
    }

    Handler handler39 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "消息中心列表返回-=-=->" + result);
                    // getResult() is compared by calling equals on it, so the parsed reply must
                    // carry a result value.
                    messageTotal = GsonUtils.fromJson(result, MessageTotalBean.class);
                    if (messageTotal.getResult().equals("success")){
                        messages = messageTotal.getData();
                        // A new adapter is made for each successful reply, so the shown list is
                        // replaced, not appended, whichever way the user pulled.
                        adapter = new MessageListAdapter(MessagesActivity.this, messages);
                        listView.setAdapter(adapter);
                    } else {
                        if (messageTotal.getCode() == 4012){
                            LoginManager refreshToken = new LoginManager(MessagesActivity.this);
                            // The callback reruns loadMessages, which shows the progress dialog
                            // again before sending the new request.
                            refreshToken.setCallback(new SuccessListener() {
                                @Override
                                public void onSuccess() {
                                    Log.i("TEST", "触发回调重新获取token-=-=->");
                                    loadMessages();
                                }
                            });
                        } else {
                            Toast.makeText(MessagesActivity.this, messageTotal.getError(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Reached on success and on every failure branch, including 4012, so the
                    // dialog and pull indicator close even while the login callback is still
                    // pending.
                    progressDialog.dismiss();
                    listView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    private void initView() {
        RelativeLayout btn_lay = (RelativeLayout) findViewById(R.id.back_lay1);// 触发返回键事件的layout
        btn_lay.setOnClickListener(this);

        ImageView img_collection = (ImageView) findViewById(R.id.iv_store);  // 收藏
        img_collection.setVisibility(View.GONE);
        ImageView img_share1 = (ImageView) findViewById(R.id.img_share1);  //分享
        img_share1.setVisibility(View.GONE);

        TextView tv_title = (TextView) findViewById(R.id.tv_title); // 标题名
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("消息中心");

        listView = (PullToRefreshListView)findViewById(R.id.lv_messages);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新事件
                isRefreshing = true;
                loadMessages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载事件
                isRefreshing = false;
                // If no reply has set messageTotal yet, or there is no
                // data, the pull ends at once without a request. Otherwise the same full list is
                // requested again.
                if (messageTotal != null && messageTotal.getData() != null && messageTotal.getData().size() > 0){
                    loadMessages();
                } else {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.back_lay1:  // 通用返回键
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
