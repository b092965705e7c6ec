/*
 * Lets the user write a comment, or a reply to one, on a classroom post and posts it. The opening
 * intent supplies the post id, parent and first-level comment ids, the replied-to user id and a
 * "states" flag; the value "1" gives the reply title. Send checks the text is not empty, disables
 * the button and calls submitComment. The callback re-enables send on error, returns result code 2
 * and finishes on success, and on an unauthorized reply builds a LoginManager whose success
 * callback resubmits. progressDialog comes from BasePostActivity; it is shown in submitComment and
 * dismissed in every callback branch.
 */
package com.draravex.o2o.community.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.Comu_VideoDetailBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class CommentActivity extends BasePostActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView cancelView;
    private TextView sendView;
    private EditText contentEdit;
    private String postId10;
    private String commPosition;
    private String fatherId;
    private String firstCommId;
    private String replyUid;
    private String states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_onback);
        // The extras are stored as given. "states" must be present, because initViews calls equals
        // on it.
        postId10= getIntent().getStringExtra("postId");
        commPosition=getIntent().getStringExtra("commPosition");
        fatherId=getIntent().getStringExtra("fatherId");
        firstCommId=getIntent().getStringExtra("firstCommId");
        replyUid=getIntent().getStringExtra("replyUid");
        states=getIntent().getStringExtra("states");
        initViews();

    }
    ApiCallback request = new ApiCallback<Comu_VideoDetailBean>(this, Comu_VideoDetailBean.class,new ResultCallback() {
        public void onSuccess(Object data, String msg){
            progressDialog.dismiss();
            ToastUtils2.showToast(CommentActivity.this, "回复成功");
            sendView.setEnabled(true);

            Intent intent = new Intent();
            intent.putExtra("states", "1");
            // Result code 2 with states "1" tells the opening screen, through onActivityResult,
            // that a comment was posted rather than the screen simply being closed.
            setResult(2,intent);
            finish();
        }
        public void onError(String code, String msg){
            progressDialog.dismiss();
            ToastUtils2.showToast(CommentActivity.this, msg);
            sendView.setEnabled(true);

        }
        public void onUnauthorized(){
            progressDialog.dismiss();
            // A new LoginManager is built on the application context. When it reports success,
            // submitComment runs again and reads the edit field afresh, so the same text is
            // resent.
            LoginManager refreshToken=new LoginManager(ContextUtil.getContext());
            refreshToken.setCallback(new SuccessListener() {
                @Override
                public void onSuccess() {
                    Log.i("TEST", "触发回调重新获取token-=-=->");

                    submitComment();
                }
            });

        }
    });

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView= (TextView) findViewById(R.id.tv_cancel);
        sendView = (TextView) findViewById(R.id.tv_send);
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        if (states.equals("1")){
            titleView.setText("回复评论");
        }else {
            titleView.setText("评论");
        }


    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_cancel:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                finish();
                break;
            case R.id.tv_send:
                // Empty text shows a prompt and returns early; the trace exit call is repeated
                // here because the return skips the one at the end.
                if(!ToastUtils2.isNotEmpty(contentEdit.getText().toString())){
                    ToastUtils2.showToast(this, "请填写评论内容");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Disabling send before posting blocks a second tap from sending the same comment
                // twice while the request is in flight. Success and error both re-enable it.
                sendView.setEnabled(false);
                submitComment();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }
    /**
     * Public so the re-login callback can call it. The token is read at call time, so a retry
     * after re-login uses whatever token PrefUtils holds then. Each call shows progressDialog,
     * which the callback branches dismiss.
     */
    public void submitComment(){

        progressDialog.show();
        String commText = contentEdit.getText().toString();
        String timestamp= Long.toString(new Date().getTime()/1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.classroomCommentPath;
        String token= PrefUtils.getToken(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("postId",postId10);//帖子id
        map.put("commText",commText);//评论内容
        map.put("commPosition","");//评论位置
        map.put("fatherId",fatherId);//父评论id（评论id）
        map.put("firstCommId",firstCommId);//一级评论id

        map.put("replyUid",replyUid);//父评论的用户id
        HttpClient2.getInstance().post(token, map,url,request);

    }



}
