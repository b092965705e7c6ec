/*
 * Process-wide setup for the app. onCreate registers this object as the singleton, stores the
 * screen size in static fields and registers social-share keys. It then starts the image loader,
 * monitoring agent, location helper, vibrator service and map SDK. Next it chooses server hosts
 * and endpoint URLs by writing static fields of AppConstants, UrlConfig and ApiEndpoints; request
 * code such as the registration screen reads these when building URLs, so they hold their selected
 * values only after onCreate. Finally it silences the logger and starts JPush, while
 * getCacheDirPath resolves a cache directory on demand.
 */
package com.draravex.o2o.application;

import android.content.Context;
import android.os.Environment;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.prefs.LocalImageLoader;
import com.draravex.o2o.service.LocationHelper;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mapapi.SDKInitializer;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.utils.g;

import java.io.File;

public class HaoMengApplication extends MultiDexApplication {
    /**
     * Built in onCreate from the application context; it is null on any object that has not run
     * onCreate.
     */
    public LocationHelper dataStore;
    public Vibrator vibrator;
    /**
     * Pixel dimensions of the default display, filled by initScreenMetrics at startup and zero
     * before it.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set by the host-selection branches in onCreate; the beta_pro branch gives "2".
     */
    public static String channelId;
    private static HaoMengApplication instance = null;

    /**
     * Returns the object registered by onCreate. If called earlier, it constructs a plain
     * instance, which onCreate then overwrites with the running application.
     */
    public static synchronized HaoMengApplication getInstance() {
        if (null == instance)
            instance = new HaoMengApplication();
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so getInstance returns this object during the remaining setup steps.
        instance = this;
        initScreenMetrics();
        initShareConfig();
        LocalImageLoader.init(this);

        // The licence key comes from a string resource, and the agent is started with location
        // services enabled.
        NBSAppAgent.setLicenseKey(getResources().getString(R.string.tingyun_key)).withLocationServiceEnabled(true)
                .startInApplication(getApplicationContext());
        dataStore = new LocationHelper(getApplicationContext());
        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());

        // 域名指派
        if ("beta_pro".equals("alpha_pro")) {
            // Each branch compares the fixed literal "beta_pro" with a name, so only the beta_pro
            // branch is entered; this branch and the others are skipped.
            AppConstants.currentHost = "https://shequ.gamma.example/";
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "1";
            UrlConfig.currentAppUrl = UrlConfig.URL_MALL1;
            ApiEndpoints.authToken = ApiEndpoints.mall1Url;
            ApiEndpoints.baseUrl = ApiEndpoints.shequUrl;
        } else if ("beta_pro".equals("alpha_test")) {
            AppConstants.currentHost = "https://shequ-pre.gamma.example/";
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "1";
            UrlConfig.currentAppUrl = UrlConfig.URL_BBC_PRE1;
            ApiEndpoints.authToken = ApiEndpoints.bbcPre1Url;
            ApiEndpoints.baseUrl = ApiEndpoints.shequPreUrl;
        } else if ("beta_pro".equals("alpha_pre")) {
            AppConstants.currentHost = "https://shequ-pre.gamma.example/";
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "1";
            UrlConfig.currentAppUrl = UrlConfig.URL_BBC_PRE1;
            ApiEndpoints.authToken = ApiEndpoints.bbcPre1Url;
            ApiEndpoints.baseUrl = ApiEndpoints.shequPreUrl;
        } else if ("beta_pro".equals("beta_pro")) {
            AppConstants.currentHost = "https://shequ.beta.example/";
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "2";
            UrlConfig.currentAppUrl = UrlConfig.URL_MALL_SECOND;
            // authToken is the base that ZhuceVipActivity joins with memberPassportPath for its
            // passport requests.
            ApiEndpoints.authToken = ApiEndpoints.mallAltUrl;
            ApiEndpoints.baseUrl = ApiEndpoints.shequAltUrl;
        } else if ("beta_pro".equals("beta_test")) {
            AppConstants.currentHost = "https://shequ-pre.beta.example/";
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "2";
            UrlConfig.currentAppUrl = UrlConfig.URL_BBC_PRE_SECOND;
            ApiEndpoints.authToken = ApiEndpoints.bbcPreAltUrl;
            ApiEndpoints.baseUrl = ApiEndpoints.shequPreAltUrl;
        } else if ("beta_pro".equals("qita_pro")) {
            // 其他
            AppConstants.currentHost = "https://shequ-other.gamma.example/";
            // The qita branches set only host, prefix and channelId, leaving UrlConfig and
            // ApiEndpoints with their prior values.
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "3";
        } else if ("beta_pro".equals("qita_test")) {
            // 其他
            AppConstants.currentHost = "https://shequ-reft.delta.example/";
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "3";
        } else if ("beta_pro".equals("bussin_gamma_pro")) {
            AppConstants.currentHost = "https://shequ-pre.gamma.example/";
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "1";
            UrlConfig.currentAppUrl = UrlConfig.URL_BBC_TEST;
            ApiEndpoints.authToken = ApiEndpoints.scrmUrl;
            ApiEndpoints.baseUrl = ApiEndpoints.shequReftUrl;
        } else if ("beta_pro".equals("bussin_beta_pro")) {
            // Here the host comes from a UrlConfig constant rather than a literal, and
            // ApiEndpoints is left unchanged.
            UrlConfig.currentAppUrl = UrlConfig.URL_BBC_TEST_SECOND;
            AppConstants.currentHost = UrlConfig.URL_SHEQU_REFT_SECOND;
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "2";
        } else if ("beta_pro".equals("bussin_alpha_pro")) {
            UrlConfig.currentAppUrl = UrlConfig.URL_BBC_TEST;
            AppConstants.currentHost = UrlConfig.URL_SHEQU_REFT_THIRD;
            AppConstants.currentPrefix = AppConstants.currentHost + "wx/changeUrl/tiez_1/";
            channelId = "3";
        }

        // 初始化日志工具
        com.orhanobut.logger.Settings logCofig = com.orhanobut.logger.Logger.init("TTT");
        // LogLevel.NONE suppresses all output from the logger set up with the tag "TTT".
        logCofig.logLevel(com.orhanobut.logger.LogLevel.NONE);

        // Debug logging is turned off before init, so JPush starts without it.
        JPushInterface.setDebugMode(false);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(getApplicationContext());
    }

    /**
     * 初始化分享
     */
    private void initShareConfig() {
        //微信 appid appsecret
        PlatformConfig.setWeixin(getString(R.string.weixin_appid), getString(R.string.weixin_appkey));
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo(getString(R.string.sina_appid), getString(R.string.sina_appkey));
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone(getString(R.string.qq_appid), getString(R.string.qq_appkey));
        g.b = false;
        // 设置分享 Toast，默认打开
        Config.IsToastTip = false;

    }

    private void initScreenMetrics() {
        // getMetrics fills dm in pixels, and the width and height are copied into the static
        // fields.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Initialises the push factory with the given context, then registers asynchronously; the
     * callback only logs success, or the error code and message.
     */
    private void initPush(Context context) {
        /**
         * 初始化云推送通道
         */
        PushServiceFactory.init(context);

        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("TEST", "demo初始化 success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("TEST", "demo初始化 failed -- :" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }

    // 获取缓存路径
    public String getCacheDirPath(Context context) {
        File cacheDir;

        // External cache is used when storage is mounted or built in; a removable card that is not
        // mounted falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        // A missing directory, including its parents, is created with mkdirs before the absolute
        // path is returned.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }
}
