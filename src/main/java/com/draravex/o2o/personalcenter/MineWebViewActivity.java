package com.draravex.o2o.personalcenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

@NBSInstrumented
public class MineWebViewActivity extends BasePostActivity implements View.OnClickListener {
    private TextView titleView;
    private ProgressBar progressBar;
    private RelativeLayout backLayout;

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_webview);

        // This is null when the starting intent carries no "url" extra, and it is passed straight
        // to loadUrl.
        url = getIntent().getStringExtra("url");
        Log.i("TEST", "webUrl====" + url);
        initViews();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // A max of 100 matches the 0 to 100 range reported to onProgressChanged, so progress maps
        // one to one onto the bar.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
        titleView = (TextView) findViewById(R.id.txt_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.web_view);
        // Settings are applied before the first loadUrl, so the first page already runs with
        // JavaScript and storage enabled.
        configWebSettings(webView);

        webView.loadUrl(url);

        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Log.i("TEST", "url-===->" + url);
                // This is a substring match, so any URL containing "signin" anywhere triggers a
                // token refresh, after which the URL is loaded.
                if(url.contains("signin")){  // 授权链接：重新获取登录token
                    LoginManager refreshToken = new LoginManager(MineWebViewActivity.this);
                    refreshToken.setCallback(new SuccessListener() {
                        @Override
                        public void onSuccess() {
                            view.loadUrl(url);
                        }
                    });
                } else if (url.contains("tonative://wxpay?")){  // 微信支付链接，交给原生处理
                    // The pay link is handed on and not loaded in the WebView, since the method
                    // still returns true.
                    handlePayUrl(url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true means the WebView does not handle the URL itself. The signin and
                // else branches load in this same view.
                return true; // 在当前浏览器中打开
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress below 100 keeps the bar shown, and reaching 100 hides it. For example,
                // 40 shows the bar at 40 percent, and 100 hides it until the next load reports
                // progress.
                if (progressBar != null && newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(shareTitle);  // 显示标题

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // Each prompt opens a new dialog. Allow grants the request and deny refuses it,
                // and the false third argument asks the WebView not to remember the choice, so the
                // same origin is asked again next time.
                new AlertDialog.Builder(MineWebViewActivity.this)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog with back or an outside touch counts as a
                                // refusal, so the request still gets an answer when the dialog is
                                // cancelled.
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }

        });
    }

    @Override
    public void configWebSettings(WebView webView) {
        // This overrides a BasePostActivity method, and the null check makes a null view a no-op.
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //用于设置webview适应手机屏幕
            // A wide view port with overview mode lays the page out at its declared width and then
            // zooms it out to fit the screen.
            settings.setUseWideViewPort(true);// 设置此属性，页面能够被放大缩小适应屏幕
            settings.setLoadWithOverviewMode(true);
            settings.setSaveFormData(true);
            settings.setSavePassword(false);

            settings.setRenderPriority(WebSettings.RenderPriority.HIGH); //于开启Render Priority。也可能提高一点性能。
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls bracket the switch, and each path through the
        // method reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
