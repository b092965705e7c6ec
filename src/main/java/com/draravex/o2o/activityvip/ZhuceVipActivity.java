/*
 * Registration screen with phone, verification-code and password fields. The send button checks
 * the phone format, starts a countdown on itself and posts a code request. The next button posts
 * the sign-up request with the three field values. Both requests go to the same passport URL with
 * a service name in the JSON body. Their responses return to handler24, which tells them apart by
 * the message codes 17 and 18 passed to RequestUtils. initViews must run before any click, since
 * onClick reads the view fields it assigns.
 */
package com.draravex.o2o.activityvip;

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
import com.draravex.o2o.widget.ClearEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ZhuceVipActivity extends BasePostActivity implements View.OnClickListener {

    /**
     * Assigned in initViews after setContentView; they stay null until then.
     */
    private RelativeLayout backLayout;
    private TextView nextView;
    private ClearEditText phoneEdit;
    private EditText vcodeEdit;
    private ClearEditText passwordEdit;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle longinBundle) {
        super.onCreate(longinBundle);
        setContentView(R.layout.activity_vip_zhuce);
        initViews();
    }

    /**
     * 初始化
     */
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        nextView = (TextView) findViewById(R.id.tv_next);
        nextView.setOnClickListener(this);

        phoneEdit = (ClearEditText) findViewById(R.id.tv_phone);

        vcodeEdit = (EditText) findViewById(R.id.tv_yanzheng);

        passwordEdit = (ClearEditText) findViewById(R.id.tv_pass);

        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
    }

    /**
     * 组件点击事件
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_next:
                // Arguments go in the order code, phone, password, matching signUp's parameters,
                // and the field values are sent without local checks.
                signUp(vcodeEdit.getText().toString(), phoneEdit.getText().toString(), passwordEdit.getText().toString());
                break;

            case R.id.btn_send:
                // Only a number that passes isPhoneNumber starts the countdown and the request;
                // otherwise a toast asks for a phone number.
                if (!ToastUtils2.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastUtils2.showToast(this, "请输入手机号");
                } else {
                    // 获取验证码的时候，按钮内容的显示及事件
                    CountDownButton countDownHelper = new CountDownButton(sendButton, "获取短信码", 60, 1);
                    // The countdown starts before the request is sent, so it runs whether or not
                    // the server accepts the number.
                    countDownHelper.start();
                    this.parseQuery(phoneEdit.getText().toString());
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void parseQuery(String phone) {
        JSONObject body = new JSONObject();
        try {
            body.put("service", "passport.SendVcode");
            body.put("uname", phone);
            body.put("type", "signup");
            body.put("noCheck", "y");
        } catch (JSONException e) {
            // On a JSON error the trace is printed and the request is still sent with whatever
            // keys were already added.
            e.printStackTrace();
        }

        String currentAppUrl = ApiEndpoints.authToken + ApiEndpoints.memberPassportPath;

        // 17 is the message code handler24 switches on to recognise the verification-code reply.
        RequestUtils.requestJsonWithLoginCheck(this, 1, currentAppUrl, body, requestQueue, handler24, 17);
    }

    /**
     * 注册
     */
    public void signUp(String vcode, String account, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("service", "passport.FirstProcess");
            body.put("vcode", vcode);
            body.put("key", "topm_signup");
            body.put("account", account);
            body.put("license", "");
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String currentAppUrl = ApiEndpoints.authToken + ApiEndpoints.memberPassportPath;
        // 18 marks the sign-up reply in handler24; it shares the URL, queue and handler with
        // parseQuery.
        RequestUtils.requestJsonWithLoginCheck(this, 1, currentAppUrl, body, requestQueue, handler24, 18);
    }

    /**
     * This Handler is created while the activity is constructed, so it binds to that thread's
     * Looper. Replies are therefore handled on the UI thread and can show toasts directly.
     */
    Handler handler24 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is taken to be the response body as a String.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", ("发送验证码返回-=-=->" + result));

                    JSONObject jsonObject2 = null;
                    try {
                        // If parsing fails, jsonObject2 stays null and the null check below skips
                        // the toast.
                        jsonObject2 = NBSJSONObjectInstrumentation.init(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only the code "0000" counts as success; any other code or a parse failure
                    // leaves the user with no message.
                    if (jsonObject2 != null && jsonObject2.optString("code").equals("0000")) {
                        ToastUtils2.showToast(ZhuceVipActivity.this, "验证码发送成功");
                    }
                    break;

                // The sign-up reply is logged and parsed, but nothing is done with the parsed
                // object.
                case 18:
                    Log.i("TEST", ("注册前验证返回-=-=->" + result));
                    try {
                        NBSJSONObjectInstrumentation.init(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
