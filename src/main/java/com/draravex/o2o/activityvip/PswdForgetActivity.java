/*
 * Runs the first step of member password recovery: the user enters a phone number, requests an SMS
 * code, then submits phone and code for checking. The send button starts a countdown on itself and
 * calls parseQuery, whose passport.SendVcode reply reaches pswdHandler as what 0x11 and only
 * produces a toast. The next button calls submitVerifyCode, which shows the progress dialog and
 * posts passport.FindPwdOne. On code "0000" its 0x12 reply hands key, user_id and mobile to
 * PswordChangeActivity and closes this screen. Both requests go to the same passport endpoint and
 * share one handler, told apart by the what code.
 */
package com.draravex.o2o.activityvip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.utils.CountDownButton;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vip忘记密码
 */

@NBSInstrumented
public class PswdForgetActivity extends BasePostActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleText, nextText;
    private Button sendCodeButton;
    private EditText phoneEdit, codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pswfoget_vip);
        initViews();
    }

    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        nextText = (TextView) findViewById(R.id.tv_next);
        nextText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("忘记密码");
        sendCodeButton = (Button) findViewById(R.id.btn_yanzheng);
        sendCodeButton.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.edit_yanzheng);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.btn_yanzheng:
                // A code can only be requested once a phone number is entered; the early return
                // still closes the click trace.
                if (!ToastUtils2.isNotEmpty(phoneEdit.getText().toString())) {
                    ToastUtils2.showToast(PswdForgetActivity.this, "请填写手机号");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    // The countdown starts before the request is sent and runs whether or not the
                    // server accepts it.
                    CountDownButton downButton = new CountDownButton(sendCodeButton, "获取短信码", 60, 1);
                    downButton.start();
                    parseQuery(phoneEdit.getText().toString());
                }
                break;
            case R.id.tv_next:
                // Both phone and code must be filled; the phone is read again here, so editing it
                // after requesting a code sends the new number.
                if (ToastUtils2.isNotEmpty(phoneEdit.getText().toString()) && ToastUtils2.isNotEmpty(codeEdit.getText().toString())) {
                    submitVerifyCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
                } else {
                    ToastUtils2.showToast(PswdForgetActivity.this, "请填写完整信息");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    Handler pswdHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 0x11:
                    Log.i("TEST", "发送验证码返回-=-=->" + result);
                    // object stays null if the reply does not parse, and that case shows the same
                    // toast as a code other than "0000".
                    JSONObject object = null;
                    try {
                        object = NBSJSONObjectInstrumentation.init(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null && object.optString("code").equals("0000")) {
                        ToastUtils2.showToast(PswdForgetActivity.this, "验证码发送成功");
                    } else {
                        // Every failure, parse errors included, shows this one-minute retry
                        // message whatever the server's actual reason.
                        ToastUtils2.showToast(PswdForgetActivity.this, "1分钟后可再次发送");
                    }
                    break;
                // No dialog is shown for the send-code request, so only this branch dismisses one.
                case 0x12:
                    Log.i("TEST", "提交验证返回");
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                        // Only code "0000" moves on; optString yields "" for a missing key,
                        // user_id or mobile, so the next screen may get empty extras.
                        if (jsonObject.optString("code").equals("0000")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            String key = data.optString("key");
                            String user_id = data.optString("user_id");
                            String mobile = data.optString("mobile");
                            Intent intent = new Intent(PswdForgetActivity.this, PswordChangeActivity.class);
                            intent.putExtra("key", key);
                            intent.putExtra("user_id", user_id);
                            intent.putExtra("mobile", mobile);
                            // The three extras keep the names they have in the response; finish
                            // removes this screen, so going back skips it.
                            startActivity(intent);
                            finish();
                        }else {
                            ToastUtils2.showToast(PswdForgetActivity.this, "验证码输入错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Placed after the try, so the dialog closes even when the reply fails to
                    // parse.
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    public void parseQuery(String phone) {

        // Sends type forgot and noCheck y with the phone as uname; no progress dialog is shown for
        // this call.
        JSONObject data = new JSONObject();
        try {
            data.put("service", "passport.SendVcode");
            data.put("uname", phone);
            data.put("type", "forgot");
            data.put("noCheck", "y");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pswdHandler's 0x11 case handles the reply.
        RequestUtils.requestJsonWithLoginCheck(this, 1,
                ApiEndpoints.authToken + ApiEndpoints.memberPassportPath,
                data, requestQueue, pswdHandler, 0x11);
        //0x11发送验证码
    }

    public void submitVerifyCode(String phone, String code) {
        // Shown here and dismissed in pswdHandler's 0x12 case.
        progressDialog.show();
        JSONObject data = new JSONObject();
        try {
            data.put("service", "passport.FindPwdOne");
            data.put("type", "forgot");
            // The phone goes out under username here, unlike uname in parseQuery.
            data.put("username", phone);
            data.put("vcode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 0x12 keeps this reply apart from the send-code reply on the shared handler.
        RequestUtils.requestJsonWithLoginCheck(this, 1,
                ApiEndpoints.authToken + ApiEndpoints.memberPassportPath,
                data, requestQueue, pswdHandler, 0x12);
        //0x12提交验证码

    }

}
