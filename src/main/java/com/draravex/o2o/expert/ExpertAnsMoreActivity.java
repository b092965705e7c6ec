/*
 * Shows one answer, chosen by the firstAnswerId extra, with its author, text, time, like count,
 * pictures and child replies, and lets the user like a child reply. The detail is fetched on every
 * onResume through HttpRequestUtils and arrives in handler45 under what 17, which fills the views
 * and rebuilds both adapters. A like from ExpertAnsMoreAdapter goes through parseQuery to
 * HttpClient2, and likeCallback reloads the detail when it succeeds. answerBean and answerId are
 * shared between these callbacks.
 */
package com.draravex.o2o.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.adapter2.ExpertAnsMoreAdapter;
import com.draravex.o2o.adapter2.PostPicAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.modelvip.ExpertAnsMoreTotalBean;
import com.draravex.o2o.modelvip.ExpertBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.MyGrideview;
import com.draravex.o2o.widget.MyListview;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.Date;
import java.util.HashMap;

/**
 * 回复详情
 */

@NBSInstrumented
public class ExpertAnsMoreActivity extends BasePostActivity implements OnClickListener {
    private ImageView publisherPhoto, likeButton;
    private TextView nameView, contentView, followUpView, timeView, likeCountView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private MyGrideview picGrid;
    private MyListview commentList;
    private ExpertAnsMoreAdapter commentAdapter;
    private PullToRefreshScrollView scrollView;
    private String answerId;
    /**
     * Last parsed answer payload; it stays null until the first reply arrives, and the avatar
     * click checks for that.
     */
    ExpertAnsMoreTotalBean.ExpertAnsMoreBean answerBean;
    private String firstAnswerId;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_expert_ansmore);
        firstAnswerId = getIntent().getStringExtra("firstAnswerId");
        initViews();
        recordActivity("53010", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the screen each time it comes back to the front, for example
        // after the personal space opened from the avatar.
        loadAnswerDetail();
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("回复详情");
        publisherPhoto = (ImageView) findViewById(R.id.iv_pic);
        publisherPhoto.setOnClickListener(this);
        likeButton = (ImageView) findViewById(R.id.iv_zan);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_content);
        followUpView = (TextView) findViewById(R.id.tv_zhuiques);
        timeView = (TextView) findViewById(R.id.tv_time);
        likeCountView = (TextView) findViewById(R.id.tv_click);
        picGrid = (MyGrideview) findViewById(R.id.gv_pic);
        commentList = (MyListview) findViewById(R.id.lv_comment);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroview_all);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_pic: //  跳转到个人中心
                // A missing link anywhere in the chain up to the user id makes the click do
                // nothing, since the first load may not have finished.
                if (answerBean == null || answerBean.getAskAnswers() == null
                        || answerBean.getAskAnswers().getAnswerPublisher() == null
                        || answerBean.getAskAnswers().getAnswerPublisher().getUserId() == null) {
                    break;
                }
                intent = new Intent(ExpertAnsMoreActivity.this, PersonalSpaceActivity.class);
                intent.putExtra("userId", Integer.valueOf(answerBean.getAskAnswers()
                        .getAnswerPublisher().getUserId()));
                startActivity(intent);
                break;

            case R.id.rl_back: //  返回
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    ;

    public void loadAnswerDetail() {
        // Seconds since the epoch as text: a getTime() of 1234567 ms becomes "1234".
        String timestamp = Long.toString(new Date().getTime() / 1000);
        progressDialog.show();
        // firstAnswerId is sent both in the query string and in the parameter map.
        String url = ApiEndpoints.baseUrl + "question/moreanswers?firstAnswerId="
                + firstAnswerId + "&timestamp=" + timestamp;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("firstAnswerId", firstAnswerId);
        HttpRequestUtils.getRequest(ExpertAnsMoreActivity.this, map, url, handler45, 17);
    }

    Handler handler45 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "回复详情返回-=-=->" + result);
                    ExpertAnsMoreTotalBean expertAnsMoreTotalBean = GsonUtils.fromJson(result, ExpertAnsMoreTotalBean.class);
                    // answerBean is replaced before the success check, so a reply with another
                    // result still changes what the avatar click sees.
                    answerBean = expertAnsMoreTotalBean.getData();
                    if (expertAnsMoreTotalBean.getResult().equals("success")) {
                        Glide.with(ExpertAnsMoreActivity.this)
                                .load(answerBean.getAskAnswers().getAnswerPublisher().getPhoto())
                                .transform(new BitmapTransformation[]{new CircleTransform(ExpertAnsMoreActivity.this)})
                                .error(R.drawable.image_default).into(publisherPhoto);
                        // 基础值初始化
                        nameView.setText(answerBean.getAskAnswers()
                                .getAnswerPublisher().getName());
                        contentView.setText(answerBean.getAskAnswers().getContent());
                        timeView.setText(answerBean.getAskAnswers().getAnswerTimeShow());
                        likeCountView.setText(answerBean.getAskAnswers().getBeLikeNum());
                        // Both adapters are created anew on each load, so the reload after a like
                        // shows the new counts.
                        PostPicAdapter picAdapter = new PostPicAdapter(ExpertAnsMoreActivity.this,
                                answerBean.getAskAnswers()
                                        .getAnswerPhotoArray());
                        picGrid.setAdapter(picAdapter);
                        // 点赞回复
                        commentAdapter = new ExpertAnsMoreAdapter(ExpertAnsMoreActivity.this, answerBean
                                .getAskAnswers().getChilden());
                        commentList.setAdapter(commentAdapter);
                        // The adapter reports the liked reply's id in params; it is kept in
                        // answerId so that onUnauthorized can repeat the same like.
                        commentAdapter.setLikeListener(new ParamListener() {
                            @Override
                            public void onParam(String params, int id) {
                                answerId = params;
                                parseQuery(answerId);
                            }
                        });
                    }
                    progressDialog.dismiss();
                    break;

                case 18:
                    Log.i("TEST", "点赞返回-=-=->" + result);
                    // A result under what 18 is treated as a finished like and reloads the detail.
                    loadAnswerDetail();
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Posts a like for one reply with the stored token; the outcome reaches likeCallback, which
     * parses it as ExpertBean.
     */
    public void parseQuery(String answerId) {
        progressDialog.show();
        String url = ApiEndpoints.baseUrl + "question/like";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("answerId", answerId);
        String token = PrefUtils.getToken(this);
        HttpClient2.getInstance().post(token, map, url, likeCallback);
    }

    ApiCallback likeCallback = new ApiCallback(ExpertAnsMoreActivity.this, ExpertBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String msg) {
            loadAnswerDetail();
            progressDialog.dismiss();
        }

        @Override
        public void onError(String error, String msg) {
            ToastUtils2.show(ExpertAnsMoreActivity.this, msg);
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {
            // Repeats the like with the stored answerId; the progress dialog from the first
            // attempt stays up until the next success or error dismisses it.
            parseQuery(answerId);
        }
    });
}
