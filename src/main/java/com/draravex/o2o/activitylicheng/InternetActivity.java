/*
 * Shows an item's detail page in a WebView. onCreate reads the item id from the launching intent's
 * "itemid" extra and the shop id from stored shop info. initViews then configures the WebView and
 * loads the item-info URL, passing the item id and the stored access token as query parameters.
 * The shop id is only logged and is not used for the page.
 */
package com.draravex.o2o.activitylicheng;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.PrefUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

public class InternetActivity extends BasePostActivity {
    private TextView titleView;
    private RelativeLayout backLayout;
    private WebView webView;
    private String itemId;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves itemId null, and string concatenation then puts the text null
        // into the item_id parameter.
        itemId = getIntent().getStringExtra("itemid");
        shopId = PrefUtils2.getShopInfo(this, "shop_id");
        Log.i("TEST", "shop_id-=-=-==-=>" + shopId);
        Log.i("TEST", "itemid-=-=-==-=>" + itemId);
        setContentView(R.layout.activity_internet);
        initViews();
    }
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("商品详情");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        
        webView.requestFocusFromTouch();
        webView.loadUrl(UrlConfig.currentAppUrl + UrlConfig.PATH_STATIC_ITEM_INFO + "?item_id="
                + itemId + "&access_token=" + PrefUtils2.getPrefValue(InternetActivity.this, "Login", "access_token"));
        // The logged URL leaves out the access token that loadUrl sends.
        Log.i("TEST",
                "url-=-=-==-=>"
                        + UrlConfig.currentAppUrl + UrlConfig.PATH_STATIC_ITEM_INFO + "?item_id="
                        + itemId);
        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }
}
