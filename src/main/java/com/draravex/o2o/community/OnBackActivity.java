/*
 * Lets the user type a reply to a post, sends it as a comment and returns a result to the caller.
 * onCreate reads the post and reply targets from intent extras. The send button rejects empty
 * text, disables itself and calls submitComment, which builds a query-string URL and sends it
 * through RequestUtils with handler26 and message code 17. handler26 parses the JSON reply: on
 * success it sets result code 2 and finishes. On failure it re-enables sending, and for code
 * "4012" registers a LoginManager callback that runs submitComment again.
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
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OnBackActivity extends BasePostActivity implements View.OnClickListener{

    private TextView cancelButton;
    private TextView sendButton;
    private EditText contentEdit;
    private String postId5;
    private String postType6;

    private String commPosition;
    private String fatherId;
    private String firstCommId;
    private String replyUid;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        postId5 = getIntent().getStringExtra("postId");
        postType6 = getIntent().getStringExtra("postType");
        commPosition = getIntent().getStringExtra("commPosition");
        fatherId = getIntent().getStringExtra("fatherId");
        firstCommId = getIntent().getStringExtra("firstCommId");
        replyUid = getIntent().getStringExtra("replyUid");
        Log.i("TEST", "replyUid====" + replyUid);
        setContentView(R.layout.activity_vip_onback);
        initViews();
    }

    public void initViews() {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        sendButton = (TextView)findViewById(R.id.tv_send);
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
                // Blank input stops here; the exit trace call is made before the early return so
                // it still matches the enter call above.
                if(!ToastUtils2.isNotEmpty(contentEdit.getText().toString())){
                    ToastUtils2.showToast(this, "请填写评论内容");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Sending stays disabled until handler26 handles the reply, so a second tap cannot
                // post the same comment again meanwhile.
                sendButton.setEnabled(false);
                submitComment();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     *
     * 发表评论
     */
    public void submitComment(){
        // Dismissed in handler26 on both the success and the failure branch.
        progressDialog.show();
        JSONObject obj = new JSONObject();
        //处理参数
        String commText = URLEncoder.encode(contentEdit.getText().toString());
        // Only the comment text and commPosition go through URLEncoder; the other values are
        // concatenated as they are, and a null commPosition becomes an empty parameter.
        String commPosition1 = "";
        if(commPosition!=null) {
            commPosition1 = URLEncoder.encode(commPosition);
        }
        //处理参数完毕
        String innerUrl = ApiEndpoints.addPostCommentPath + "?access_token="+ PrefUtils.getAccessToken(OnBackActivity.this)
                +"&postId="+postId5
                +"&postType="+postType6
                +"&commText="+commText
                +"&commPosition="+commPosition1
                +"&fatherId="+fatherId
                +"&firstCommId="+firstCommId
                +"&replyUid="+replyUid;
        // All parameters travel in the query string; obj is left as an empty JSON body.
        String url = ApiEndpoints.baseUrl+innerUrl;
        // 1 = POST
        RequestUtils.requestJsonWithLoginCheck(OnBackActivity.this, 1, url,
                obj, requestQueue, handler26, 17);
    }

    /**
     * Created on the main thread as the activity is built, so messages are handled there and may
     * touch views and the dialog.
     */
    Handler handler26 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "帖子评论返回-=-=->" + result);
                    JSONObject httpResult = new JSONObject();
                    try {
                        // If parsing fails, httpResult stays the empty object made above, every
                        // optString returns an empty string, and the failure branch runs.
                        httpResult = NBSJSONObjectInstrumentation.init(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String states = httpResult.optString("result");
                    String code = httpResult.optString("code");
                    String error =  httpResult.optString("error");
                    if(states.equals("success")){
                        ToastUtils2.showToast(OnBackActivity.this, "回复成功");
                        Intent backIntent2 = new Intent();
                        backIntent2.putExtra("states", "1");
                        // The caller receives result code 2 with the extra states set to "1";
                        // failed sends set no result.
                        OnBackActivity.this.setResult(2, backIntent2);
                        sendButton.setEnabled(true);
                        progressDialog.dismiss();
                        finish();
                    }else{
                        // For code "4012" no error toast is shown; instead, when the new
                        // LoginManager reports success, submitComment runs again, which reopens
                        // the dialog and sends the same text.
                        if(code.equals("4012")) {
                            LoginManager refreshToken = new LoginManager(OnBackActivity.this);
                            refreshToken.setCallback(new SuccessListener() {
                                @Override
                                public void onSuccess() {
                                    Log.i("TEST", "触发回调重新获取token-=-=->");
                                    submitComment();
                                }
                            });
                        }else {
                            ToastUtils2.showToast(OnBackActivity.this, error);
                        }
                        // Re-enabled on each failure so the user can try again.
                        sendButton.setEnabled(true);
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

}
