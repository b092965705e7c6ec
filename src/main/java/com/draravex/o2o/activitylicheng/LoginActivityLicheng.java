/*
 * Signs the user in, or skips the form when a saved login state exists. onCreate checks the stored
 * "states" value: "1" goes straight to MainActivity2, and anything else shows the form. login
 * validates both fields and posts the credentials with request code 17 to the authorize endpoint.
 * handler8 reads the tokens from the reply and, on success, saves them with state "1", which is
 * the value onCreate checks on later launches.
 */
package com.draravex.o2o.activitylicheng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.MainActivity2;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivityLicheng extends BasePostActivity{
    private Button loginButton;
    private EditText nameEdit,passwordEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String states=PrefUtils2.getPrefValue(this, "Login", "states");
        // Comparing from the literal side makes a missing (null) state count as not logged in
        // rather than throwing.
        if("1".equals(states)){
            Intent intent=new Intent(LoginActivityLicheng.this, MainActivity2.class);
            startActivity(intent);
            // Finishing removes the login screen from the back stack. No layout is set on this
            // path, so initViews must not run here.
            finish();
        }else{
            setContentView(R.layout.activity_login_licheng);
            initViews();
        }
        
    }
    public void initViews(){
        loginButton=(Button)findViewById(R.id.btn_login);
        nameEdit=(EditText)findViewById(R.id.edit_name);
        passwordEdit=(EditText)findViewById(R.id.edit_pass);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                login();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    public void login(){
        if(ToastUtils2.isNotEmpty(nameEdit.getText().toString())
                &&ToastUtils2.isNotEmpty(passwordEdit.getText().toString()) ){
            // The button stays disabled until handler8 runs, which blocks repeated taps while a
            // login request is pending. The handler re-enables it and dismisses the dialog.
            progressDialog.show();
            loginButton.setEnabled(false);
            JSONObject jsonObject = new JSONObject();
            try {
                // Client id and secret come from RequestUtils. The typed account and password are
                // sent as entered, without trimming.
                jsonObject.put("client_id", RequestUtils.hashKeyPrimary);
                jsonObject.put("client_secret", RequestUtils.hashKeySecondary);
                jsonObject.put("login_account", nameEdit.getText().toString());
                jsonObject.put("login_password", passwordEdit.getText().toString());
                jsonObject.put("extendmsg", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestUtils.requestJsonWithLoginCheck(LoginActivityLicheng.this, 1,
                    UrlConfig.currentAppUrl + UrlConfig.PATH_AUTHORIZE, jsonObject,
                    requestQueue,handler8, 17);
        }else{
            ToastUtils2.showToast(LoginActivityLicheng.this, getResources().getString(R.string.error_2));
        }
    }
    Handler handler8 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.i("TEST", "登陆返回");
            JSONObject jsonObject;
            switch (msg.what) {
                case 17:
                    try {
                        jsonObject = NBSJSONObjectInstrumentation.init(result);
                        // optString returns an empty string for missing keys, so a reply without
                        // expires_in is treated as a failed login.
                        String expires_in = jsonObject.optString("expires_in");
                        String access_token = jsonObject.optString("access_token");
                        String refresh_token = jsonObject.optString("refresh_token");
                        if (ToastUtils2.isNotEmpty(expires_in)) {
                            PrefUtils2.saveLoginInfo(LoginActivityLicheng.this, expires_in, access_token, refresh_token, "1");
                            startActivity(new Intent(LoginActivityLicheng.this, MainActivity2.class));
                            finish();
                        }else {
                            ToastUtils2.showToast(LoginActivityLicheng.this, getResources().getString(R.string.error_1));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block even when parsing throws, since the catch only
                    // prints, so a JSONException does not leave the form disabled.
                    loginButton.setEnabled(true);
                    progressDialog.dismiss();
                    break;
            }
        }
    };

}
