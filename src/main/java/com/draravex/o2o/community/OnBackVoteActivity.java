/*
 * Sends a reply comment on an activity item identified by the actId extra. onCreate reads actId
 * and the reply targets from the intent. The send button rejects empty text, disables itself and
 * calls submitVote, which posts a parameter map through HttpRequestUtils.postRequest with
 * handler27 and message code 17. handler27 parses the JSON reply: success sets result code 2 with
 * states "1" and finishes. A parse failure or a failed result re-enables sending, and code "4012"
 * registers a LoginManager callback that calls submitVote again.
 */
package com.draravex.o2o.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OnBackVoteActivity extends BasePostActivity implements View.OnClickListener {

    private TextView cancelButton;
    private TextView sendButton;
    private EditText contentEdit;
    private String postId6;
    private String postType7;
    private String actId3;

    private String commPosition;
    private String fatherId;
    private String firstCommId;
    private String replyUid;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // getStringExtra returns null for any extra the caller did not supply, and those nulls are
        // passed on unchanged into the request map.
        actId3 = getIntent().getStringExtra("actId");
        commPosition = getIntent().getStringExtra("commPosition");
        fatherId = getIntent().getStringExtra("fatherId");
        firstCommId = getIntent().getStringExtra("firstCommId");
        replyUid = getIntent().getStringExtra("replyUid");

        Log.i("TEST", "actId====" + actId3);
        Log.i("TEST", "replyUid====" + replyUid);
        Log.i("TEST", "commPosition====" + commPosition);
        Log.i("TEST", "fatherId====" + fatherId);
        Log.i("TEST", "firstCommId====" + firstCommId);
        setContentView(R.layout.activity_vip_onback);
        initViews();
    }

    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        sendButton = (TextView) findViewById(R.id.tv_send);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.edit_content);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Hides the soft keyboard bound to this window before the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_send:
                // Blank input stops here; the exit trace call is made before returning so it
                // matches the enter call above.
                if (!ToastUtils2.isNotEmpty(contentEdit.getText().toString())) {
                    ToastUtils2.showToast(this, "请填写评论内容");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Sending stays disabled until handler27 handles the reply, so a repeated tap
                // cannot post the comment twice meanwhile.
                sendButton.setEnabled(false);
                submitVote();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 发表评论
     */
    public void submitVote() {
        long date = new Date().getTime() / 1000;
        String times = Long.toString(date);
        //处理参数
        String commText = contentEdit.getText().toString();
        // commPosition is URL-encoded while the comment text goes into the map as typed; a null
        // commPosition is sent as an empty string.
        String commPosition1 = "";

        if(commPosition!=null) {
            commPosition1 = URLEncoder.encode(commPosition);
        }
        //处理参数完毕
        String url2 = ApiEndpoints.baseUrl + ApiEndpoints.activityCommentPath;
        // Parameters go in a map handed to postRequest instead of the URL; fatherId, firstCommId
        // and replyUid are the raw extras.
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("actId", actId3);
        params2.put("commText", ""+commText);
        params2.put("commPosition", commPosition1);
        params2.put("fatherId", fatherId);
        params2.put("firstCommId", firstCommId);
        params2.put("replyUid", replyUid);

        // handler27 handles the reply under message code 17, reading the body as a String from
        // msg.obj.
        HttpRequestUtils.postRequest(OnBackVoteActivity.this, params2, url2, handler27, 17);
    }

    /**
     * Created on the main thread as the activity is built, so replies are handled there and may
     * update views.
     */
    Handler handler27 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "帖子评论返回-=-=->" + result);
                    // httpResult starts as null here, so a parse failure has to leave the switch
                    // at once; the catch re-enables sending and dismisses the dialog before
                    // breaking.
                    JSONObject httpResult = null;
                    try {
                        httpResult = NBSJSONObjectInstrumentation.init(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendButton.setEnabled(true);
                        progressDialog.dismiss();
                        break;
                    }
                    String states = httpResult.optString("result");
                    String code = httpResult.optString("code");
                    String error = httpResult.optString("error");
                    if (states.equals("success")) {
                        ToastUtils2.showToast(OnBackVoteActivity.this, "回复成功");
                        Intent backIntent2 = new Intent();
                        backIntent2.putExtra("states", "1");
                        // The caller receives result code 2 with the extra states set to "1";
                        // failed sends set no result.
                        OnBackVoteActivity.this.setResult(2, backIntent2);
                        sendButton.setEnabled(true);
                        progressDialog.dismiss();
                        finish();
                    } else {
                        // For code "4012" no error toast is shown; when the new LoginManager
                        // reports success, submitVote runs again with the same text.
                        if (code.equals("4012")) {
                            LoginManager refreshToken = new LoginManager(OnBackVoteActivity.this);
                            refreshToken.setCallback(new SuccessListener() {
                                @Override
                                public void onSuccess() {
                                    Log.i("TEST", "触发回调重新获取token-=-=->");
                                    submitVote();
                                }
                            });
                        } else {
                            ToastUtils2.showToast(OnBackVoteActivity.this, error);
                        }
                        // Re-enabled on each failure so the user can send again.
                        sendButton.setEnabled(true);
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

}
