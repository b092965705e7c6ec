/*
 * Keeps a user signed in by refreshing the access token or logging in again. The constructor
 * builds an ApiCallback for the refresh-token response and immediately starts a refresh. On
 * success it stores both new tokens, then loads the member entrance page in an off-screen WebView
 * carrying the new token. After that page finishes, it calls the SuccessListener. login() is a
 * separate path: it posts the stored account and password through Volley and treats code "0000" as
 * success. Both paths share the context and callback fields, and setCallback must run before a
 * response arrives, since the success paths call the callback directly. Every failure clears
 * stored login data and restarts at the code-login screen.
 */
package com.draravex.o2o.auth;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.modelvip.LoginTotalBean;
import com.draravex.o2o.modelvip.LoginUserBean;
import com.draravex.o2o.modelvip.RefreshTokenBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录管理者
 */
public class LoginManager {

    /**
     * Notified after a refresh or login succeeds. It is set through setCallback, not the
     * constructor.
     */
    SuccessListener callback;
    Context context;
    /**
     * Response handler for the refresh-token call. It is built once in the constructor and reused
     * by every refreshToken() call.
     */
    ApiCallback request;

    public LoginManager(Context context){
        // Success and error paths are decided here, but the request itself is sent by
        // refreshToken(). The handler reads the context field lazily, so that field only needs to
        // be set before a response arrives.
        request = new ApiCallback(context, RefreshTokenBean.class, new ResultCallback()
                {
                    @Override
                    public void onSuccess(Object data,String message)
                    {
                        RefreshTokenBean refreshTokenBean = (RefreshTokenBean) data;
                        // A null result does nothing: no tokens are saved and the callback is
                        // never fired.
                        if(refreshTokenBean!= null){

                            String newAccessToken = refreshTokenBean.getAccess_token();
                            String refreshtoken = refreshTokenBean.getRefresh_token();
                            // Saves both tokens before loading the entrance page, so later
                            // requests and the next refresh use the new pair.
                            PrefUtils.saveToken(LoginManager.this.context,newAccessToken);
                            PrefUtils.saveRefreshToken(LoginManager.this.context,refreshtoken);

                            String webUrl = ApiEndpoints.authToken;
                            WebView w = new WebView(LoginManager.this.context);
                            // Entrance URL with a fixed devicetype=1 and the new access token as
                            // query parameters.
                            String webUrlNew = webUrl+"api/member/entrance.html?devicetype=1&token="+newAccessToken;
                            w.loadUrl(webUrlNew);
                            w.setWebViewClient(new NBSWebViewClient()
                            {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url)
                                {
                                    // Loads every redirect in this same WebView and returns true,
                                    // so navigation stays inside it instead of opening an external
                                    // browser.
                                    view.loadUrl(url);
                                    return true;
                                }

                                @Override
                                public void onPageFinished(WebView view, String url)
                                {
                                    super.onPageFinished(view, url);
                                    try
                                    {
                                        // Waits 500 ms after the page finishes before reporting
                                        // success. The interrupt is only logged, and the callback
                                        // still fires.
                                        Thread.sleep(500);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    callback.onSuccess();
                                }
                            });
                        }

                    }

                    @Override
                    public void onError(String code,String message)
                    {
                        // Any refresh failure is treated as an expired login: a toast, cleared
                        // stored credentials, and a restart at the login screen.
                        ToastUtils2.showToast(LoginManager.this.context,"登录过期，请重新登录");
                        PrefUtils.clearLoginInfo(LoginManager.this.context);// 清空登陆信息
                        // NEW_TASK is needed because the context may not be an Activity.
                        // CLEAR_TASK drops the existing activities, so the back button cannot
                        // return to signed-in screens.
                        LoginManager.this.context.startActivity(new Intent(LoginManager.this.context, CodeLoginVipActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }

                    // No action on an unauthorized response.
                    @Override
                    public void onUnauthorized()
                    {
                    }
                }
        );

        // Must be assigned before refreshToken(), which reads the refresh token from preferences
        // through this context.
        this.context = context;
        refreshToken();
    }

    public void setCallback(SuccessListener onCallBackListen)
    {
        callback = onCallBackListen;
    }

    /**
     * Reads the "refreshtoken" entry from the "Login" preferences and posts it as refresh_token.
     * The same string is also the first argument to HttpClient2.post. The response goes to the
     * request handler built in the constructor.
     */
    public void refreshToken() {
        String url = ApiEndpoints.authToken + ApiEndpoints.loginRefreshPath;
        String token = PrefUtils.getString(context, "Login", "refreshtoken");
        Map<String, String> map = new HashMap<>();
        map.put("refresh_token",token);
        HttpClient2.getInstance().post(token, map, url, request);
    }

    /**
     * Re-login with the saved account and password, used as an alternative to a token refresh.
     */
    public void login(){
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("service", "passport.Login");
            jsonObject.put("user_name", PrefUtils.getString(context, "Login", "account"));
            jsonObject.put("password", PrefUtils.getString(context, "Login", "password"));
        }
        catch (JSONException e)
        {
            // The exception is only logged, and the request is still sent with whatever fields
            // were added before it.
            e.printStackTrace();
        }

        String url_login = ApiEndpoints.authToken + ApiEndpoints.memberPassportPath;
        // Method 1 is Volley's POST, and the JSON object is sent as the body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, url_login, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String result = response instanceof JSONObject?NBSJSONObjectInstrumentation.toString((JSONObject )response):response.toString();

                        LoginTotalBean loginTotalBean = GsonUtils.fromJson(result, LoginTotalBean.class);


                        // Only the exact code "0000" counts as success. Any other code is handled
                        // like a network error.
                        if (!loginTotalBean.getCode().equals("0000")) {
                            ToastUtils2.showToast(context, "登录过期，请重新登录");
                            PrefUtils.clearLoginInfo(context);// 清空登陆信息
                            context.startActivity(new Intent(context, CodeLoginVipActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        } else {
                            LoginUserBean user_info = loginTotalBean.getData().getUser_info();
                            String token = loginTotalBean.getData().getToken();
                            // Stores the token, the login state "1", the returned code and the
                            // user info, so later reads of "Login" preferences reflect this login.
                            PrefUtils.saveToken(context, token);//保存Token
                            PrefUtils.saveLoginState(context,"1");//保存登录状态
                            PrefUtils.saveCode(context, loginTotalBean.getData().getCode());
                            PrefUtils.saveUserInfo(context, user_info);//保存用户信息到本地
                            UserInfo userInfo1 = new UserInfo();
                            userInfo1.setUserid(Integer.valueOf(PrefUtils.getString(context, "Login", "user_id")));
                            userInfo1.setPshop_id(PrefUtils.getString(context, "Login", "shopId"));
                            userInfo1.setTop_shop_addr(PrefUtils.getString(context, "Login", "area"));
                            callback.onSuccess();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure leads to the same forced re-login as a rejected code.
                ToastUtils2.showToast(context, "登录过期，请重新登录");
                PrefUtils.clearLoginInfo(context);// 清空登陆信息
                context.startActivity(new Intent(context, CodeLoginVipActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        }
        );
        // Creates a new Volley queue on every login() call instead of sharing one.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        mQueue.add(jsonObjectRequest);
    }
}
