/*
 * Shows one classroom course: onCreate reads postId, viewUrl and viewId from the launching intent,
 * builds the header, the tab pager and an embedded WebView, then requests the course detail from
 * the server. When the detail arrives, detailCallback fills the name and click count, loads the
 * first view page's H5 URL into the WebView, and passes the same bean to the product, catalog and
 * comment fragments that back the tabs. Picking a catalog entry loads its URL into the WebView and
 * bumps the shown count, while the catalog's rate listener posts a play record. Sharing reads the
 * detail bean, so it does nothing until the detail request has succeeded.
 */
package com.draravex.o2o.community.classroom;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.VideoPlayer.controller.VideoController;
import com.draravex.o2o.VideoPlayer.listener.Mobile4GListener;
import com.draravex.o2o.VideoPlayer.media.IjkVideoView;
import com.draravex.o2o.VideoPlayer.media.MediaPlayerListener;
import com.draravex.o2o.VideoPlayer.media.VideoPlaybackHelper;
import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.classroom.adapter.ClassroomTabPagerAdapter;
import com.draravex.o2o.community.classroom.fragment.CatalogFragment;
import com.draravex.o2o.community.classroom.fragment.CommentFragment;
import com.draravex.o2o.community.classroom.fragment.ProductFragment;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.modelvip.Comu_VideoDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class VideClassDetailActivity extends BasePostActivity implements View.OnClickListener {

    private Uri videoUri;
    private MediaPlayerListener mediaListener;
    private IjkVideoView videoView;
    private VideoPlaybackHelper playerHelper;
    private boolean backPressed;
    private VideoController playerController;
    private View rootView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private ViewPager viewPager;
    private ClassroomTabPagerAdapter pagerAdapter;
    private ProductFragment classInfoFragment;
    private CatalogFragment catalogFragment;
    private CommentFragment commentFragment;
    /**
     * Tab order follows insertion order here; the list is filled only inside detailCallback's
     * onSuccess.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RelativeLayout rightLayout;
    private ImageView rightIcon;
    private TabLayout tabLayout;
    private TextView classNameView;
    private TextView clickCountView;
    private WebView webView;
    /**
     * Sent with the detail request, with every play record, and passed to handleClassId when
     * sharing.
     */
    private String postId;
    /**
     * Stays null until the detail request succeeds; onClick checks it before opening the share
     * board.
     */
    private Comu_VideoDetailBean videoDetail;
    private String viewUrl;
    private String viewId;
    /**
     * Shared between showFourGDialog and its two button listeners, which dismiss the popup and
     * restore the alpha.
     */
    PopupWindow popupWindow;
    WindowManager.LayoutParams windowParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getIntent().getStringExtra("postId");
        viewUrl = getIntent().getStringExtra("viewUrl");
        viewId = getIntent().getStringExtra("viewId");

        Log.i("TEST", "viewUrl-=-》" + viewUrl);
        // Inflated with a null parent, so layout_ attributes on the layout's root element are not
        // applied.
        rootView = LayoutInflater.from(this)
                .inflate(R.layout.activity_videoclass_detail, null);
        setContentView(rootView);
        // initViews must run before loadDetail, because the detail callback writes into the name
        // and count views, the WebView and the fragments created there.
        initViews();
        loadDetail();
        initShareListeners();
    }

    public void initViews() {
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        rightLayout.setOnClickListener(this);
        rightLayout.setVisibility(View.VISIBLE);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon.setBackgroundResource(R.drawable.btn_more_black);
        classNameView = (TextView) findViewById(R.id.tv_class_name);
        clickCountView = (TextView) findViewById(R.id.tv_class_click);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("课程详情");
        viewPager = (ViewPager) findViewById(R.id.vp_bottom);
        tabLayout = (TabLayout) findViewById(R.id.tab_title);
        classInfoFragment = new ProductFragment();
        catalogFragment = new CatalogFragment();
        commentFragment = new CommentFragment();
        // The listener only fires after a user picks a catalog entry, by which time webView below
        // has been assigned.
        catalogFragment.setVideoListener(new CatalogFragment.VideoClickListener() {
            @Override
            public void onVideoSelected(String url, String name) {
                classNameView.setText(name);
                // Adds one to the count currently on screen, so "12" becomes "13". The text must
                // parse as an integer, or parseInt throws NumberFormatException.
                clickCountView.setText((Integer.parseInt(clickCountView.getText().toString()) + 1) + "");
                webView.loadUrl(url);
            }
        });
        // The viewUrl argument is ignored; the record pairs the activity's postId with the viewId
        // the catalog reports.
        catalogFragment.setRateListener(new CatalogFragment.RateListener() {
            @Override
            public void onRate(String viewUrl, String viewId) {
                reportPlayRecord(postId, viewId);
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        // Serves a cached copy whenever one exists, even a stale one, and goes to the network only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        // The database and app cache both live in the application's cache directory.
        webSettings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheMaxSize(Integer.MAX_VALUE);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());
        // Every link is loaded in this same WebView, and returning true stops the system from
        // handing the URL to another app.
        webView.setWebViewClient(new NBSWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Builds a fresh controller over the given view, shows its controls and starts playback; if
     * the controller reports mobile data, the listener opens the confirmation popup.
     */
    public void startPlayer(View view, String viewurl) {
        playerController = new VideoController(this, view);
        playerController.setVideoUrl(viewurl);
        playerController.setControlsHidden(false);
        playerController.setMobileListener(new Mobile4GListener() {
            @Override
            public void onContinue() {
                showFourGDialog();
            }
        });
        playerController.startPlayback();
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the whole switch, and break only leaves the
        // switch, so exit is still reached on every path.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_right:
                Log.i("TEST", "11share");
                // A new ShareAction is made on each tap. If the detail has not loaded, the break
                // leaves the board unopened.
                shareAction = new ShareAction(this);
                handleClassId(postId);
                if (videoDetail == null) {
                    break;
                }
                // All four share values come from the bean's share object.
                openShareBoard(shareAction, videoDetail.getShareVo().getShareTitle(), videoDetail.getShareVo().getShareContent(), videoDetail.getShareVo().getShareUrl(),
                        videoDetail.getShareVo().getShareImg());

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's own processing along with the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
        super.onPause();
        // The controller is null unless startPlayer has run, so the null checks here and in
        // onDestroy skip it in that case.
        if (playerController != null) {
            playerController.pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerController != null) {
            playerController.release();
        }
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    /**
     * Created as a field initializer, so it exists before onCreate runs; the response is parsed
     * into Comu_VideoDetailBean before onSuccess receives it.
     */
    ApiCallback detailCallback = new ApiCallback<>(this, Comu_VideoDetailBean.class,
            new ResultCallback() {
                @Override
                public void onSuccess(Object data, String msg) {
                    videoDetail = (Comu_VideoDetailBean) data;
                    classNameView.setText(videoDetail.getPostTitle());
                    clickCountView.setText(videoDetail.getClickRate());
                    // The first view page is loaded only when the list holds at least one entry.
                    if (videoDetail.getClassroomViewPageList() != null && !videoDetail.getClassroomViewPageList().isEmpty())
                        webView.loadUrl(videoDetail.getClassroomViewPageList().get(0).getViewUrlH5());
                    // One Bundle instance carries the bean to all three fragments.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", videoDetail);
                    classInfoFragment.setArguments(bundle);
                    commentFragment.setArguments(bundle);
                    catalogFragment.setArguments(bundle);
                    fragments.add(classInfoFragment);
                    // The catalog tab is added only for more than one view page: a list of 1 gives
                    // two tabs (product, comment), a list of 3 gives three (product, catalog,
                    // comment).
                    if (videoDetail.getClassroomViewPageList() != null && videoDetail.getClassroomViewPageList().size()>1)
                        fragments.add(catalogFragment);
                    fragments.add(commentFragment);
                    pagerAdapter = new ClassroomTabPagerAdapter(getSupportFragmentManager(), fragments, videoDetail.getComments());
                    viewPager.setAdapter(pagerAdapter);
                    // Runs after setAdapter, so the tabs are built from the adapter's pages and
                    // titles; fixed mode spreads them across the full width.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }

                @Override
                public void onError(String errorCode, String MSG) {
                    // The progress dialog belongs to the base activity.
                    progressDialog.dismiss();
                    Log.i("TEST", "error-=>" + MSG);
                }

                @Override
                public void onUnauthorized() {
                    progressDialog.dismiss();
                }
            });

    /**
     * Builds a GET request whose query and params map both carry postId, shopId and pshop_id, plus
     * a timestamp in seconds (1234567 ms becomes "1234"), and sends it with the stored token.
     */
    public void loadDetail() {
        // shopId is read from the "Login" preferences written elsewhere.
        String shopId = PrefUtils.getString(VideClassDetailActivity.this, "Login", "shopId");
        long timeStamp = new Date().getTime() / 1000;
        String timeS = Long.toString(timeStamp);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.classroomDetailPath + "?timestamp=" + timeS +
                "&postId=" + postId + "&shopId=" + shopId + "&pshop_id=" + PrefUtils.getPshopId(VideClassDetailActivity.this);

        String token = PrefUtils.getToken(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        params.put("shopId", shopId);
        params.put("pshop_id", PrefUtils.getPshopId(this));
        HttpClient2.getInstance().get(token, params, url, detailCallback);
    }


    /**
     * Handles the play-record response; every outcome only dismisses the progress dialog, and the
     * parsed bean is never read.
     */
    ApiCallback viewRecordCallback = new ApiCallback<>(this, Comu_VideoDetailBean.class,
            new ResultCallback() {
                @Override
                public void onSuccess(Object data, String msg) {
                    progressDialog.dismiss();
                }

                @Override
                public void onError(String errorCode, String MSG) {
                    progressDialog.dismiss();
                    Log.i("TEST", "error-=>" + MSG);
                }

                @Override
                public void onUnauthorized() {
                    progressDialog.dismiss();
                }
            });

    /**
     * 记录播放记录
     */
    public void reportPlayRecord(String postId, String viewId) {
        // The POST body holds only postId and viewId, sent to the click-rate path with the stored
        // token.
        String shopId = PrefUtils.getString(VideClassDetailActivity.this, "Login", "shopId");
        long timeStamp = new Date().getTime() / 1000;
        String timeS = Long.toString(timeStamp);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.classroomClickratePath;
        String token = PrefUtils.getToken(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("postId", postId);
        params.put("viewId", viewId);
        HttpClient2.getInstance().post(token, params, url, viewRecordCallback);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 340 dp at density 1.5 gives 510.0 +
     * 0.5 = 510.5, truncated to 510.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // Asks whether playback should go on over mobile data.
    private void showFourGDialog() {
        // Called from the controller's mobile-data listener, so playerController is set whenever
        // the buttons below run.
        View view = getLayoutInflater().inflate(R.layout.dialog_video_fourg, null);
        // The popup is 340 dp wide, wraps its content height, and is focusable so it takes input
        // while shown.
        popupWindow = new PopupWindow(view, VideClassDetailActivity.this.dpToPx(VideClassDetailActivity.this, 340), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation((View) findViewById(R.id.layout_all), Gravity.CENTER, 0, 0);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_goon = (TextView) view.findViewById(R.id.tv_goon);

        windowParams = VideClassDetailActivity.this.getWindow().getAttributes();
        // Dims the whole activity window to 0.7 while the popup is up; each button sets it back to
        // 1 before acting.
        windowParams.alpha = 0.7f;
        VideClassDetailActivity.this.getWindow().setAttributes(windowParams);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popupWindow.dismiss();
                windowParams.alpha = 1f;
                VideClassDetailActivity.this.getWindow().setAttributes(windowParams);
                // Cancelling pauses playback and shows the controller's completion state instead
                // of playing over mobile data.
                playerController.pausePlayback();
                playerController.showCompletion();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popupWindow.dismiss();
                windowParams.alpha = 1f;
                VideClassDetailActivity.this.getWindow().setAttributes(windowParams);
                // Continuing first allows mobile data on the controller, then starts playback
                // again.
                playerController.allowMobileData();
                playerController.startPlayback();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
