/*
 * Signs a member in with phone and password and, on success, saves the session and opens a member
 * web session before closing. onCreate skips the form entirely when the stored IsOn flag is "1".
 * Otherwise the login button calls login, which shows the progress dialog and posts a
 * passport.Login request; loginHandler matches its reply under what code 0x11. The handler either
 * toasts the server message, or saves token, login state, code and user through PrefUtils, builds
 * a UserInfo from the "Login" preferences and registers a JPush tag. It then loads an entrance
 * page in a WebView that is never attached to the layout, and the first page to finish closes the
 * activity.
 */
package com.draravex.o2o.activityvip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.modelvip.LoginTotalBean;
import com.draravex.o2o.modelvip.LoginUserBean;
import com.draravex.o2o.net.api.LoginTokenManager;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vip登录
 */

@NBSInstrumented
public class LoginActivityVip extends BasePostActivity implements View.OnClickListener {

    private EditText phoneEdit, passwordEdit;
    private ImageView passwordToggle;
    private TextView loginButton, registerText, forgetPasswordText;
    /**
     * Read from the "tag" extra in onCreate, and -1 when the caller passes none; after a
     * successful login only the value 1 also starts MainActivity.
     */
    private int loginTag;

    /**
     * Created during activity construction, so it handles messages on the main thread and may
     * touch views and preferences; msg.obj is cast to the raw response string.
     */
    Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 0x11:
                    Log.i("TEST", "登录返回");
                    LoginTotalBean bean = GsonUtils.fromJson(result, LoginTotalBean.class);
                    // Any code other than "0000" counts as failure and only shows the server's msg
                    // text; nothing is saved in that case.
                    if (!bean.getCode().equals("0000")) {
                        ToastUtils2.showToast(LoginActivityVip.this, bean.getMsg());
                    } else {
                        LoginUserBean user_info = bean.getData().getUser_info();
                        // The account is taken from the phone field when the reply arrives, not
                        // from the request, and the password is cleared before the user object is
                        // saved.
                        user_info.setAccount(phoneEdit.getText().toString());
                        user_info.setPassword(null);
                        String token = bean.getData().getToken();
                        // The UserInfo below is filled from the "Login" preferences rather than
                        // from the bean, so it reflects what is stored there after these saves.
                        PrefUtils.saveToken(LoginActivityVip.this, token);
                        PrefUtils.saveLoginState(LoginActivityVip.this, "1");
                        PrefUtils.saveCode(LoginActivityVip.this, bean.getData().getCode());
                        PrefUtils.saveUser(LoginActivityVip.this, user_info);

                        UserInfo userInfo = new UserInfo();
                        // Integer.valueOf throws NumberFormatException if the stored user_id is
                        // not a decimal integer, which stops this branch before the dialog is
                        // dismissed.
                        userInfo.setUserid(Integer.valueOf(PrefUtils.getString(LoginActivityVip.this, "Login", "user_id")));
                        userInfo.setPshop_id(PrefUtils.getString(LoginActivityVip.this, "Login", "shopId"));
                        userInfo.setTop_shop_addr(PrefUtils.getString(LoginActivityVip.this, "Login", "area"));


                        int userId = userInfo.getUserid();
                        // The push tag is the user id with the prefix "c_", e.g. id 42 becomes
                        // "c_42"; the set holds only this one tag, and the callback only logs the
                        // status code.
                        String userId1 = "c_" + userId;
                        Log.i("TEST", "userId===" + userId1);
                        Set<String> set = new HashSet<String>();
                        set.add(userId1);
                        //调用JPush API设置Tag
                        JPushInterface.setTags(LoginActivityVip.this, set, new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                Log.i("TEST", "Jpush status: " + i);
                            }
                        });

                        String point = PrefUtils.getString(LoginActivityVip.this, "Login", "community_point_balance");
                        // The point balance is optional, but when present it must parse as an int,
                        // e.g. "120" sets yd_left to 120.
                        if (ToastUtils2.isNotEmpty(point)) {
                            userInfo.setYd_left(Integer.valueOf(point));
                        }
                        // The token fetch and the store save both use this same UserInfo instance,
                        // after every field above has been set.
                        LoginTokenManager tokenManager = new LoginTokenManager();
                        tokenManager.fetchToken(userInfo, LoginActivityVip.this);
                        UserInfoStore.getInstance().saveUserInfo(LoginActivityVip.this, userInfo);
                        // With any other tag, no new screen is started here, and whatever was
                        // beneath this activity shows again once it finishes.
                        if (loginTag == 1) {
                            startActivity(new Intent(LoginActivityVip.this, MainActivity.class));

                        }

                        String url = ApiEndpoints.authToken;
                        WebView webView = new WebView(LoginActivityVip.this);
                        // The login token goes out as a query parameter after devicetype=1, e.g.
                        // token abc ends the URL with "&token=abc".
                        String webUrlNew = url + "api/member/entrance.html?devicetype=1&token=" + token;
                        Log.i("TEST", "login--=webUrlNew-=-=-=>" + url);
                        webView.loadUrl(webUrlNew);
                        webView.setWebViewClient(new NBSWebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Links and redirects load inside the same WebView; returning true
                                // keeps them from being handed to another app.
                                view.loadUrl(url);
                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // Pauses 500 ms on the calling thread, then closes this activity;
                                // the first page to report finished triggers the close.
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        });

                    }
                    // Runs on both branches, so on success the dialog closes before the WebView
                    // page finishes and the activity closes.
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String s = PrefUtils.getString(this, "Login", "IsOn");

        // A stored IsOn of "1" bypasses the form: MainActivity starts and this activity finishes
        // without inflating a layout, so no views are set up.
        if ("1".equals(s)) {//登录自动转到主界面
            Intent intent = new Intent(LoginActivityVip.this, MainActivity.class);
            startActivity(intent);
            this.finish();
        } else {
            loginTag = getIntent().getIntExtra("tag", -1);
            setContentView(R.layout.activity_login_vip);
            initViews();
        }

    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        passwordEdit = (EditText) findViewById(R.id.edit_pass);
        loginButton = (TextView) findViewById(R.id.tv_login);
        loginButton.setOnClickListener(this);
        passwordToggle = (ImageView) findViewById(R.id.pwdLook);
        passwordToggle.setOnClickListener(this);

        registerText = (TextView) findViewById(R.id.tv_zhuce);
        registerText.setOnClickListener(this);
        forgetPasswordText = (TextView) findViewById(R.id.tv_psforget);
        forgetPasswordText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every path out must call onClickEventExit after onClickEventEnter, which is why the
        // early return below calls it as well.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_psforget:
                startActivity(new Intent(this, PswdForgetActivity.class));
                break;
            case R.id.tv_zhuce:
                startActivity(new Intent(this, InterVipActivity.class));
                break;
            case R.id.pwdLook:
                // Selected means visible: the toggle flips first, then the new state picks
                // HideReturnsTransformationMethod to show plain text or
                // PasswordTransformationMethod to mask it.
                passwordToggle.setSelected(!passwordToggle.isSelected());
                passwordEdit.setTransformationMethod(passwordToggle.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_login:
                // Both fields must pass ToastUtils2.isNotEmpty before any request is sent;
                // otherwise only a prompt is shown.
                if (ToastUtils2.isNotEmpty(phoneEdit.getText().toString()) && ToastUtils2.isNotEmpty(passwordEdit.getText().toString())) {
                    login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
                } else {
                    ToastUtils2.showToast(LoginActivityVip.this, "请输入用户名密码");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void login(String name, String pass) {
        // The dialog shown here is dismissed only in loginHandler's 0x11 branch.
        progressDialog.show();
        JSONObject data = new JSONObject();
        try {
            data.put("service", "passport.Login");
            data.put("user_name", name);
            data.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler and 0x11 passed here are what loginHandler matches when the reply arrives.
        RequestUtils.requestJsonWithLoginCheck(LoginActivityVip.this, 1,
                ApiEndpoints.authToken + ApiEndpoints.memberPassportPath
                , data, requestQueue, loginHandler, 0x11);
        //0x11登录返回
    }

    public void setServerUrls() {
        // Keys and values are parallel arrays: the key at index i pairs with the value at index i,
        // so both must keep the same length and order.
        String[] apiVersionKeys = new String[]{"MerchantLoginUrl", "MemberLoginUrl", "PostShareUrl"};

        String[] apiVersionValues = new String[]{"http://bbc-test.shop.example/",
                "http://bbc-test.shop.example/",
                "http://community.shop.example/wx/changeUrl/tiez_1/"};



        com.draravex.o2o.utils.PrefUtils.putStrings(this, apiVersionKeys, apiVersionValues);
        com.draravex.o2o.utils.PrefUtils.putString(this, "login_type", "c");
        // Besides saving login_type "c", this writes the static AppConstants.currentWebUrl field,
        // which is shared state visible across the app.
        AppConstants.currentWebUrl = "Y";

    }

}
