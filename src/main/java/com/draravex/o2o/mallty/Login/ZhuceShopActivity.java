/*
 * Lets a user who is registering pick a service store. A region comes either from the intent or
 * from a location fix, and a paged store list for it is loaded. Confirming a store registers the
 * account against it. Location callbacks post messages to the handler, which shows the region and
 * calls loadShops; shopRequest then fills shopList, which the adapter shares. The isPullDown and
 * pageNo fields decide whether a response replaces or extends the list. A successful registration
 * saves tokens and user data, sets a push tag, and loads an entrance page in a WebView whose
 * finished load closes the screen.
 */
package com.draravex.o2o.mallty.Login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.MainActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.mallty.Login.adapter.LoginShopAdapter;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.modelvip.LoginItemBean;
import com.draravex.o2o.modelvip.ShopinfoBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.service.LocationHelper;
import com.draravex.o2o.net.api.LoginTokenManager;
import com.draravex.o2o.utils.ToastUtils2;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基本注册
 */
@NBSInstrumented
public class ZhuceShopActivity extends BasePostActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView titleView;

    private PullToRefreshListView shopListView;
    private LoginShopAdapter shopAdapter;
    /**
     * Owned by this activity and handed to the adapter; it is changed in place so that
     * notifyDataSetChanged shows the new rows.
     */
    private List<ShopinfoBean.ShopBean> shopList = new ArrayList<ShopinfoBean.ShopBean>();

    private String mobile;//用户电话
    /**
     * Overwritten by every store-list response and sent back unchanged as the area parameter when
     * registering.
     */
    private String area;

    /**
     * Taken as a string from each store-list response: an append happens only when it equals
     * "true". It is also passed on as is_force_select.
     */
    private String isMatch;//是否匹配到门店

    private TextView locationTextView;
    private LinearLayout handLayout;
    private LocationHelper locationHelper;

    /**
     * Starts at 1 and only grows: each pull-up adds one before its request.
     */
    private int pageNo = 1;
    /**
     * Read in shopRequest.onSuccess: true replaces the whole list, false appends a page.
     */
    private boolean isPullDown = true;//是否是下拉刷新

    /**
     * Either the region_name extra or a "province,city,district" string built from a location fix;
     * later page loads reuse it.
     */
    String regionName;//定位的地区

    /**
     * Defaults to -1 when the extra is absent; only the value 1 makes a successful registration
     * open MainActivity.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuceshop);
        tag = getIntent().getIntExtra("tag", -1);
        mobile = getIntent().getStringExtra("mobile");
        initViews();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择服务门店");
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);

        shopAdapter = new LoginShopAdapter(ZhuceShopActivity.this, shopList);
        shopListView = (PullToRefreshListView) findViewById(R.id.lv_shop);
        shopListView.setAdapter(shopAdapter);

        locationTextView = (TextView) findViewById(R.id.tv_location);
        handLayout = (LinearLayout) findViewById(R.id.ll_hand);
        handLayout.setOnClickListener(this);

        // The helper comes from the application object, so other screens may share it; the
        // listener added here is removed again in onStop.
        locationHelper = ((HaoMengApplication) getApplication()).dataStore;
        locationHelper.addListener(locationListener);
        // 判断是否需要重新设置option
        int type = getIntent().getIntExtra("from", 0);
        // A from value of 0 installs the default option, 1 reapplies the helper's current one, and
        // any other value leaves the option as it is.
        if (type == 0) {
            locationHelper.setOption(locationHelper.createDefaultOption());
        } else if (type == 1) {
            locationHelper.setOption(locationHelper.getOption());
        }
        // A region chosen by hand in LocationActivity is used instead of locating.
        regionName = getIntent().getStringExtra("region_name");
        if (regionName != null) {
            // A what of 1 takes the same handler path as a good fix, so a region given by hand
            // also loads page one and shows the region text.
            handler.obtainMessage(1, regionName).sendToTarget();
        } else {
            locationHelper.start();//启动定位
        }

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The tapped row's position indexes shopList directly, and the current isMatch
                // goes along as is_force_select.
                showConfirmDialog(mobile, area, shopList.get(position).getShop_id(), isMatch);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        shopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down sends no request here: it only sets the flag and ends the refresh,
                // so the next response replaces the list.
                isPullDown = true;
                shopListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown = false;
                // For example, pageNo goes from 1 to 2 and page 2 is asked for with an empty
                // region id and the last known region name.
                pageNo++;
                loadShops("", regionName);
            }
        });
        // These labels belong to the list's loading header: the pull and release states show
        // nothing, while refreshing and last-updated get short texts.
        LoadingLayout endLabels = shopListView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");// 刚下拉时显示的标签
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
        endLabels.setLastUpdatedLabel("加载中...");
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            // Opens the manual region picker with tag 1 and closes this screen, so it does not
            // stay underneath the picker.
            case R.id.ll_hand:
                Intent intent = new Intent(ZhuceShopActivity.this, LocationActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("tag", 1);
                startActivity(intent);
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Created with the default constructor while the activity is built, so messages run on that
     * thread's looper. A what of 1 carries a region string: it is stored, page loading starts, and
     * the text replaces the manual-pick layout. A what of 2 hides the text and shows the
     * manual-pick layout.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    regionName = (String) msg.obj;
                    loadShops("", regionName);
                    locationTextView.setVisibility(View.VISIBLE);
                    handLayout.setVisibility(View.GONE);
                    locationTextView.setText(regionName);
                    break;
                case 2:
                    locationTextView.setVisibility(View.GONE);
                    handLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server error counts as no fix and switches the screen to manual
            // region picking.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                Log.i("TEST", "无网络定位");
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = "";
                message.sendToTarget();
                return;
            }
            // The buffer only collects fix details for the log line at the end and has no effect
            // on what the screen shows.
            StringBuffer sb = new StringBuffer(256);
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {// 定位成功
                sb.append("\nspeed : ");
                sb.append(location.getSpeed()); // 速度
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber()); // 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude()); // 海拔高度
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus()); // gps质量判断
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                // For a fix with province P, city C and district D this gives "P,C,D", which
                // becomes regionName and the region_name query value.
                String locatin = location.getProvince() + "," + location.getCity() + "," + location.getDistrict();

                locationTextView.setVisibility(View.VISIBLE);
                handLayout.setVisibility(View.GONE);
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = locatin;
                message.sendToTarget();
            } else {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = "";
                message.sendToTarget();
            }
            Log.i("TEST", "sb.toString()-=-=>" + sb.toString());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * 加载门店地址请求
     */
    ApiCallback shopRequest = new ApiCallback<ShopinfoBean>(this,
            ShopinfoBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String msg) {
            progressDialog.dismiss();
            ShopinfoBean shopinfo = (ShopinfoBean) data;
            area = shopinfo.getArea();
            isMatch = shopinfo.getIs_match();
            // For example, a pull-up response with is_match "false" adds nothing, so the list
            // keeps its earlier rows, while a pull-down or first load always replaces them.
            if (isPullDown) {
                shopList.clear();
                shopList.addAll(shopinfo.getList());
            } else {
                if (isMatch.equals("true"))
                    shopList.addAll(shopinfo.getList());
            }
            Log.i("TEST", "list_shop-=-=-->" + shopList.size());
            shopAdapter.notifyDataSetChanged();
            shopListView.onRefreshComplete();
        }

        @Override
        public void onError(String code, String msg) {
            progressDialog.dismiss();
            shopListView.onRefreshComplete();
        }

        @Override
        public void onUnauthorized() {

        }
    });

    /**
     * The timestamp is the current epoch time in milliseconds divided by 1000, so it is whole
     * seconds. Each value goes both into the query string and into the params map given to the
     * client, and the reply is handled by shopRequest. The callers shown always pass an empty
     * region id.
     */
    public void loadShops(String region_id, String region_name) {
        progressDialog.show();
        String timeStamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.authToken + ApiEndpoints.shopsPath + "?timestamp="
                + timeStamp
                + "&region_id=" + region_id
                + "&region_name=" + region_name
                + "&page_no=" + pageNo;
        String token = PrefUtils.getAccessToken(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("region_id", region_id);
        params.put("region_name", region_name);
        params.put("page_no", pageNo + "");
        HttpClient2.getInstance().get(token, params, url, shopRequest);
    }

    /**
     * Builds the registration request the same way as loadShops but sends the reply to
     * loginRequest; it runs only after the user confirms the dialog.
     */
    public void selectShop(String mobile, String area, String select_shop_id, String is_force_select) {
        progressDialog.show();
        String timeStamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.authToken + ApiEndpoints.registerAccountPath + "?timestamp="
                + timeStamp
                + "&mobile=" + mobile
                + "&area=" + area
                + "&select_shop_id=" + select_shop_id
                + "&is_force_select=" + is_force_select;
        String token = PrefUtils.getAccessToken(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("area", area);
        params.put("select_shop_id", select_shop_id);
        params.put("is_force_select", is_force_select);
        HttpClient2.getInstance().get(token, params, url, loginRequest);
    }

    /**
     * 选择门店注册请求
     */
    ApiCallback loginRequest = new ApiCallback<LoginItemBean>(this,
            LoginItemBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String msg) {
            progressDialog.dismiss();
            LoginItemBean loginItem = (LoginItemBean) data;
            ToastUtils2.showToast(ZhuceShopActivity.this, "注册成功");

            // The new access and refresh tokens, the login flag, the code and the user info are
            // all saved before anything reads user data back from preferences.
            String token = loginItem.getAccess_token();
            String refresh_token = loginItem.getRefresh_token();
            //保存RefreshToken
            PrefUtils.saveRefreshToken(ZhuceShopActivity.this, refresh_token);
            //保存AccessToken
            PrefUtils.saveAccessToken(ZhuceShopActivity.this, token);
            //保存是否登陆过
            PrefUtils.saveLoginFlag(ZhuceShopActivity.this, "1");
            PrefUtils.saveCode(ZhuceShopActivity.this, loginItem.getCode());
            //保存用户信息
            PrefUtils.saveUserInfo(ZhuceShopActivity.this, loginItem.getUser_info());
            UserInfo userInfo = new UserInfo();
            // Integer.valueOf throws NumberFormatException if the stored user_id is missing or not
            // a number, and the rest of this callback is then skipped.
            userInfo.setUserid(Integer.valueOf(PrefUtils.getString(ZhuceShopActivity.this, "Login", "user_id")));
            userInfo.setPshop_id(PrefUtils.getString(ZhuceShopActivity.this, "Login", "shopId"));
            userInfo.setTop_shop_addr(PrefUtils.getString(ZhuceShopActivity.this, "Login", "area"));
            //设置JPush推送标签
            int userId = userInfo.getUserid();
            // For user id 42 the tag is "c_42"; the one-element set is passed to JPush setTags,
            // and the result code is only logged.
            String tags1 = "c_" + userId;
            Set<String> sets = new HashSet<>();
            sets.add(tags1);
            JPushInterface.setTags(ZhuceShopActivity.this, sets, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.i("TEST", "Jpush status: " + i);
                }
            });
            String point = PrefUtils.getString(ZhuceShopActivity.this, "Login", "community_point_balance");
            // The balance is set only when the stored string is not empty, so a missing value
            // leaves the UserInfo default.
            if (ToastUtils2.isNotEmpty(point)) {
                userInfo.setYd_left(Integer.valueOf(point));
            }
            // The token fetch gets the filled UserInfo before the same object is saved to the
            // shared store.
            new LoginTokenManager().fetchToken(userInfo, ZhuceShopActivity.this);
            //保存用户信息
            UserInfoStore.getInstance().saveUserInfo(ZhuceShopActivity.this, userInfo);
            if (tag == 1) {
                startActivity(new Intent(ZhuceShopActivity.this, MainActivity.class));
            }

            String webUrl = ApiEndpoints.authToken;
            String webUrlNew;
            // The WebView is created in code and never added to a layout. It loads the entrance
            // page with devicetype 1 and the new access token, and its client is set just after
            // loadUrl is called.
            WebView webView = new WebView(ZhuceShopActivity.this);
            webUrlNew = webUrl + "api/member/entrance.html?devicetype=" + "1" + "&token=" + token;
            Log.i("TEST", "login--=webUrlNew-=-=-=>" + webUrl + "api/member/entrance.html");
            webView.loadUrl(webUrlNew);
            webView.setWebViewClient(new NBSWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {// 当webView将要加载某个连接的时候会调用这个方法。
                    // 设置了，我们的WebView将处理所有的加载，并不会打开系统浏览器。也就是跳转网页不会打开浏览器而是直接在我们的WebView中打开。
                    // 构建WebView的时候不要忘记添加这段代码。
                    view.loadUrl(url);// 加载显示网页的内容
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // The wait of 500 ms runs on the thread that delivers this callback; after
                        // it the screen closes, which ends the registration flow.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ZhuceShopActivity.this.finish();
                }
            });
        }

        @Override
        public void onError(String code, String msg) {
            progressDialog.dismiss();
        }

        @Override
        public void onUnauthorized() {

        }

    });

    @Override
    protected void onStop() {
        locationHelper.removeListener(locationListener);
        locationHelper.stop();
        super.onStop();
    }

    /**
     * Only the confirm button calls selectShop with the captured values; cancel has no listener
     * and just closes the dialog.
     */
    private void showConfirmDialog(final String mobile, final String area, final String select_shop_id, final String is_force_select) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认加入该店吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectShop(mobile, area, select_shop_id, is_force_select);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
