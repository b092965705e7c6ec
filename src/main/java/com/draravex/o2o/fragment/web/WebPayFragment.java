/*
 * Abstract web fragment that links pages in a subclass-owned WebView to native actions: it turns a
 * URL query into a saved UserInfo, opens a share board from a share URL and starts a WeChat
 * payment from a pay URL. Subclasses assign webView and load their page in onWebReady, which runs
 * from onActivityCreated and again from reload. A payment needs a set order: startWxPay stores
 * callbackUrl ending in "status=", then PayResultReceiver, registered from onAttach to onDetach,
 * appends 1 or 0 and loads that URL.
 */
package com.draravex.o2o.fragment.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.fragment.RefreshFragment;
import com.draravex.o2o.model.PayInfo;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.net.api.LoginTokenManager;
import com.draravex.o2o.utils.ToastUtils;
import com.common.logger.Logger;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public abstract class WebPayFragment extends RefreshFragment {

    /**
     * Created and registered in onAttach, unregistered and nulled in onDetach; it only receives
     * local broadcasts whose action equals PAY_RESULT_ACTION.
     */
    public PayResultReceiver receiver = null;
    public IntentFilter filter;
    public LocalBroadcastManager broadcastManager;
    public static String PAY_RESULT_ACTION = "pay.result.action";

    protected WebView webView;
    private IWXAPI wxApi;
    /**
     * Set only when the host is a MainActivity; with any other host it stays null, and
     * shareProduct then fails inside its try block without sharing.
     */
    private MainActivity mainActivity;
    protected String url;
    /**
     * Built by startWxPay to end in "status=" so the receiver can append the digit for the result.
     */
    protected String callbackUrl;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            this.mainActivity = (MainActivity) activity;
        }
        // A fresh receiver is registered on every attach and onDetach undoes it, so attach and
        // detach must stay paired.
        receiver = new PayResultReceiver();
        filter = new IntentFilter();
        filter.addAction(PAY_RESULT_ACTION);
        broadcastManager= LocalBroadcastManager.getInstance(activity);
        broadcastManager.registerReceiver(receiver,filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        broadcastManager.unregisterReceiver(receiver);
        receiver=null;
        filter=null;
        broadcastManager=null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("TEST","onActivityCreated");
        // Calls the subclass's page-loading hook once the host activity's onCreate has finished,
        // so views made in onCreateView already exist.
        onWebReady();
    }

    public abstract void onWebReady();

    /**
     * Ignores a null WebView; enables JavaScript, including opening windows without a user
     * gesture, plus DOM storage, database and app cache so pages that keep state in localStorage
     * work, and fits wide pages to the screen.
     */
    public void setupWebSettings(WebView w) {
        if (w != null) {
            WebSettings wSet = w.getSettings();
            wSet.setJavaScriptEnabled(true);// 支持js
            wSet.setJavaScriptCanOpenWindowsAutomatically(true);
            wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置布局适应屏幕
            wSet.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
            wSet.setLoadWithOverviewMode(true);
            // 自适应屏幕
            wSet.setSaveFormData(true);
            wSet.setSavePassword(false);
            wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
            wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
            wSet.setDomStorageEnabled(true);// 使用localStorage则必须打开
            wSet.setDatabaseEnabled(true);
            wSet.setAppCacheEnabled(true);
        }
    }


    public void reload(){
        if (webView != null) {
            // History is cleared first so that after the reload back navigation no longer leads to
            // pages opened before it.
            webView.clearHistory();
            onWebReady();
        }
    }

    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        }
        return false;
    }

    public void loginUser(UserInfo userInfo){
        // Uses the host activity kept by RefreshFragment; nothing here waits for or reads the
        // fetched token.
        new LoginTokenManager().fetchToken(userInfo, activity);
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /**
     * Takes everything after the first '?' as the query (the whole string if there is none, since
     * indexOf gives -1), copies each known key that is present and leaves the rest at their
     * defaults. userid, yd_total and yd_left are parsed as ints, so a non-numeric value throws
     * NumberFormatException before anything is saved. The activity argument only reads login_type;
     * saving goes through the attached activity field.
     */
    protected UserInfo parseUserInfo(MainActivity activity, String url) {
        String querys = url.substring(url.indexOf("?") + 1);
        HashMap<String, String> params = parseQuery(querys);
        UserInfo userInfo = new UserInfo();
        if (params.containsKey("userid")) {
            if (com.draravex.o2o.utils.SharedPrefsUtils.getString(activity, "login_type", "").equals("b")) {
                // For login type "b" the id is stored negated, e.g. userid=5 becomes -5.
                userInfo.setUserid(0 - Integer.valueOf(params.get("userid")));
            } else {
                userInfo.setUserid(Integer.valueOf(params.get("userid")));
            }
        }
        if (params.containsKey("photo")) {
            userInfo.setPhoto(params.get("photo"));
        }
        if (params.containsKey("nickname")) {
            userInfo.setNickname(params.get("nickname"));
        }
        if (params.containsKey("mobile")) {
            userInfo.setMobile(params.get("mobile"));
        }
        if (params.containsKey("name")) {
            userInfo.setName(params.get("name"));
        }
        if (params.containsKey("babies")) {
            userInfo.setBabies(params.get("babies"));
        }
        if (params.containsKey("yd_total")) {
            userInfo.setYd_total(Integer.parseInt(params.get("yd_total")));
        }
        if (params.containsKey("yd_left")) {
            userInfo.setYd_left(Integer.parseInt(params.get("yd_left")));
        }
        if (params.containsKey("shop_url")) {
            userInfo.setShop_url(params.get("shop_url"));
        }
        if (params.containsKey("top_shop_name")) {
            userInfo.setTop_shop_name(params.get("top_shop_name"));
        }
        if (params.containsKey("top_shop_addr")) {
            userInfo.setTop_shop_addr(params.get("top_shop_addr"));
        }
        if (params.containsKey("shop_owner")) {
            userInfo.setShop_owner(params.get("shop_owner"));
        }
        if (params.containsKey("pshop_id")) {
            if(TextUtils.isEmpty(params.get("pshop_id"))){
                userInfo.setPshop_id("0");
            } else {
                userInfo.setPshop_id(params.get("pshop_id"));
            }
        }
        if (params.containsKey("ban_to_post")) {
            userInfo.setBan_to_post(params.get("ban_to_post"));
        }
        LogUtils.i("save-userInfo="+userInfo.toString());
        UserInfoStore.getInstance().saveUserInfo(this.activity, userInfo);
        return userInfo;
    }

    /**
     * 解析url参数 例如: abc=def&123=456
     */
    private HashMap<String, String> parseQuery(String query) {
        // Splits on '&' and then on '=' without URL-decoding, keeping only the first two parts:
        // "a=1&b&c=2=3" gives a→1, b→"" and c→2, and a repeated key keeps its last value. A null
        // query gives an empty map.
        String[] arrSplit;
        HashMap<String, String> mapRequest = new HashMap<String, String>();
        if (query != null) {
            // 每个键值为一组
            arrSplit = query.split("[&]");
            for (String strSplit : arrSplit) {
                String[] arrSplitEqual = null;
                arrSplitEqual = strSplit.split("[=]");
                // 解析出键值
                if (arrSplitEqual.length > 1) {
                    // 正确解析
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                } else {
                    if (arrSplitEqual[0] != "") {
                        // 只有参数没有值，值记为空串
                        mapRequest.put(arrSplitEqual[0], "");
                    }
                }
            }
        }
        return mapRequest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 商品分享信息的返回值
     */
    public void shareProduct(String url) {
        // Decodes the URL once, then expects title and text before "&target_url=" and an optional
        // "&image_url=" after it. For "x?title=Hi&text=&target_url=t?k=1&image_url=i.png" it
        // yields title Hi, text Hi, target t?k=1 and image i.png. Without "&target_url=" the end
        // index is -1, substring throws and the catch below ends the call with nothing shared.
        Log.i("TEST", "商品分享信息-=-==》" + url);
        try {
            url = java.net.URLDecoder.decode(url, "UTF-8");

            String titie = "";
            String text = "";
            String target_url = "";
            String imageUrl = "";
            String querys = url.substring(url.indexOf("?") + 1);
            String fragUrl = "&target_url=";
            int endIndex = querys.indexOf(fragUrl);
            String[] params = querys.substring(0, endIndex).split("&");
            for (String param : params) {
                String[] data = param.split("=");
                if (data[0].equals("title")) {
                    titie = data[1];
                } else if (data[0].equals("text")) {
                    if (data.length > 1) {
                        text = data[1];
                    } else {
                        // An empty text takes the title only if title came earlier in the query;
                        // otherwise it stays empty.
                        text = titie;//文字为空时，默认文字=标题
                    }
                }
            }
            if (querys.contains("&image_url=")) {
                // The target is cut between the two markers rather than split on '&', so its own
                // query string survives intact.
                target_url = querys.substring(querys.indexOf(fragUrl) + fragUrl.length(), querys.indexOf("&image_url="));
                imageUrl = querys.substring(querys.indexOf("&image_url=") + "&image_url=".length());
            } else {
                target_url = querys.substring(querys.indexOf(fragUrl) + fragUrl.length());
            }
            LogUtils.i("title=" + titie + ",text=" + text + ",targetUrl=" + target_url + ",imageUrl=" + imageUrl);
            //分享调用
            ShareAction action = new ShareAction(this.mainActivity);
            mainActivity.openShareBoard(action,titie, text, target_url, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc：启动微信支付
     */
    public void startWxPay(String url) {
        // Decodes the URL once, reads the six pay fields with Uri.getQueryParameter, and treats
        // everything after the first "callback=" as the callback, so the callback must be the last
        // parameter. For callback=r?id=9 callbackUrl becomes r?id=9&status=, and for callback=r it
        // becomes r?status=.
        Logger.e("url=" + url);
        try {
            url = java.net.URLDecoder.decode(url, "UTF-8");
            Uri uri = Uri.parse(url);
            String appId = uri.getQueryParameter("appid");
            String partnerid = uri.getQueryParameter("partnerid");
            String prepayid = uri.getQueryParameter("prepayid");
            String noncestr = uri.getQueryParameter("noncestr");
            String timestamp = uri.getQueryParameter("timestamp");
            String sign = uri.getQueryParameter("sign");
            PayInfo payInfo = new PayInfo(appId, partnerid, prepayid, noncestr, timestamp, sign);
            String callback = url.substring(url.indexOf("callback=") + "callback=".length());
            // Assigned before the empty check, so an empty callback leaves callbackUrl empty and
            // sends no pay request.
            callbackUrl = callback;
            if (!TextUtils.isEmpty(callback)) {
                if (callback.contains("?")) {
                    callbackUrl += "&status=";
                } else {
                    callbackUrl += "?status=";
                }
                Logger.e(payInfo.toString());
                Logger.e("callback=" + callbackUrl);
                sendWxPayRequest(payInfo);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @desc：手机端发送给微信，进行支付
     */
    private void sendWxPayRequest(PayInfo info) {
        // Builds a new IWXAPI on each call; with WeChat missing it shows a toast, and if
        // registerApp fails nothing is sent and no message appears.
        if (info != null) {
            wxApi = WXAPIFactory.createWXAPI(activity, null);
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.showShort(activity, getString(R.string.no_wx));
            } else {
                if (wxApi.registerApp(info.getAppId())) {
                    PayReq req = new PayReq();
                    req.appId = info.getAppId();
                    req.partnerId = info.getPartnerid();
                    req.prepayId = info.getPrepayid();
                    req.nonceStr = info.getNoncestr();
                    req.timeStamp = info.getTimestamp();
                    // packageValue comes from PayInfo itself, not from the six values parsed out
                    // of the pay URL.
                    req.packageValue = info.getPackageInfo();
                    req.sign = info.getSign();
                    wxApi.sendReq(req);
                }
            }
        } else {
            ToastUtils.showShort(activity, getString(R.string.wx_params_error));
        }
    }

    public class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // A missing errCode defaults to -100 and so counts as failure; any non-zero code
            // appends 0, and zero appends 1.
            int errCode = intent.getIntExtra("errCode", -100);
            String errStr = intent.getStringExtra("errStr");
            //支付失败
            if (errCode != 0) {
                ToastUtils.showShort(activity,"支付失败,errCode="+errCode);
                if (webView != null) {
                    // The digit is appended to the stored URL itself, so each result needs its own
                    // startWxPay beforehand; a second result would load a URL ending in two
                    // digits.
                    callbackUrl+="0";
                    webView.loadUrl(callbackUrl);
                }
            } else {
                if (webView != null) {
                    callbackUrl+="1";
                    webView.loadUrl(callbackUrl);
                }
            }
        }
    }

}
