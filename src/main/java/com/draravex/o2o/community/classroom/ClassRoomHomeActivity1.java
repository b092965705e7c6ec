/*
 * Shows the classroom home screen: a banner pager with indicator dots, a horizontal row of channel
 * tabs, and a paged list of classroom videos for the chosen channel. Two requests feed it:
 * homeRequest fills the banners and tabs, and classListRequest fills classList. Both are started
 * in onCreate and again on each pull gesture. The refreshing flag and pageNum are shared state
 * that decide whether the next list result replaces or extends classList and which page is
 * requested. Tab clicks, pulls and item clicks all read selectedChannelId or classList, so these
 * fields tie the callbacks together.
 */
package com.draravex.o2o.community.classroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter2.BannerController;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.classroom.adapter.BannerPagerAdapter;
import com.draravex.o2o.community.classroom.adapter.CategoryTabAdapter;
import com.draravex.o2o.community.classroom.adapter.ClassroomHomeAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.ClassInfoHomeBean;
import com.draravex.o2o.modelvip.ClassRoomListBean;
import com.draravex.o2o.modelvip.ClassVideoListTotalBean;
import com.draravex.o2o.modelvip.HomePageBannerListBean;
import com.draravex.o2o.modelvip.HomePageCateListBean;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ChildListView;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ ClassName: ClassRoomHomeActivity1
 * @ Default: ClassRoom的主页面
 */
@NBSInstrumented
public class ClassRoomHomeActivity1 extends BasePostActivity implements View.OnClickListener{
    /**
     * When true, the next list result replaces classList; when false, it is appended. Pull-down
     * and tab clicks set it to true, and pull-up sets it to false.
     */
    private boolean refreshing=true;
    private ViewPager bannerPager,secondPager,thirdPager;
    private LinearLayout bannerPointers;
    private BannerController bannerIndicator;
    private List<HomePageBannerListBean> bannerList = new ArrayList<>();
    private RecyclerView cateRecycler;
    private List<HomePageCateListBean> cateList = new ArrayList<>();
    private CategoryTabAdapter cateAdapter;
    private ChildListView classListView;
    private List<ClassRoomListBean> classList = new ArrayList<>();
    private ClassroomHomeAdapter classListAdapter;
    private PullToRefreshScrollView refreshLayout;
    /**
     * pageNum starts at 1. Pull-up raises it, a failed pull-up rolls it back, and pull-down or a
     * tab click resets it to 1. pageSize is sent with every list request.
     */
    private int pageNum=1,pageSize=20;
    private List<String> cateNames=new ArrayList<>();
    private List<String> cateIds=new ArrayList<>();
    /**
     * The channel whose videos the list shows. It starts at "1" and is replaced on each tab click,
     * and a tab is only marked chosen when its channelId equals this value.
     */
    private String selectedChannelId="1";
    private String lastToken;
    /**
     * Handles the banner-and-category response. It rebuilds the banner pager and dots, rebuilds
     * the tab row, and wires tab clicks to reload the list.
     */
    public ApiCallback homeRequest=new ApiCallback<ClassInfoHomeBean>(this, ClassInfoHomeBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String code) {
            Log.i("TEST","onSuccess");
            ClassInfoHomeBean bean = (ClassInfoHomeBean) data;
            for (int j=0;j<bean.getHomePageCateList().size();j++){

                cateNames.add(bean.getHomePageCateList().get(j).getChannelName());
                cateIds.add(bean.getHomePageCateList().get(j).getChannelId());
            }
            bannerList.clear();
            bannerList.addAll(bean.getHomePageBannerList());
            // A new pager adapter is built over the refilled bannerList on each response.
            // showBanners then adds one dot per banner and restarts the controller.
            BannerPagerAdapter pagerAdapterClassRoomAd=new BannerPagerAdapter(ClassRoomHomeActivity1.this,bannerList);
            bannerPager.setAdapter(pagerAdapterClassRoomAd);
            showBanners(bannerList);
            cateList.clear();
            cateList.addAll(bean.getHomePageCateList());
            // The tab marked is the channel the list shows, so a reload keeps the user's choice.
            for (int i = 0; i < cateList.size(); i++) {
                cateList.get(i).setIsChoose(cateList.get(i).getChannelId().equals(selectedChannelId) ? "1" : "2");
            }
            // A fresh adapter and click listener are attached on each response, because cateList
            // was refilled above.
            cateAdapter=new CategoryTabAdapter(ClassRoomHomeActivity1.this, cateList);
            cateRecycler.setAdapter(cateAdapter);
            cateAdapter.setTabClickListener(new CategoryTabAdapter.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    // All tabs are cleared first, so after this block only the clicked position
                    // holds "1".
                    for(int i=0;i<cateList.size();i++){
                        cateList.get(i).setIsChoose("2");
                    }
                    if(cateList.get(0).getIsChoose().equals("1")){
                        cateList.get(0).setIsChoose("2");
                    }else{
                        cateList.get(position).setIsChoose("1");
                    }
                    cateAdapter.notifyDataSetChanged();
                    // The chosen channel is kept in selectedChannelId so later pull-down and
                    // pull-up loads ask for the same channel; it starts again at page 1, replacing.
                    selectedChannelId= cateList.get(position).getChannelId();
                    pageNum = 1;
                    refreshing = true;
                    parseQuery(selectedChannelId);
                }
            });
            // Only the progress dialog is closed here. The pull indicator is closed by the list
            // callback, whose request is always started alongside this one.
            progressDialog.dismiss();
        }

        @Override
        public void onError(String code, String error) {
            Log.i("TEST","onFailed");
            // On failure the old banners and tabs stay on screen. Both the dialog and the pull
            // indicator are closed so the user can pull again.
            progressDialog.dismiss();
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onUnauthorized() {
            Log.i("TEST","syntony");
            progressDialog.dismiss();
            refreshLayout.onRefreshComplete();
        }
    });
    /**
     * Handles one page of the video list; the refreshing flag decides whether the page replaces or
     * extends the rows.
     */
    ApiCallback classListRequest =new ApiCallback<ClassVideoListTotalBean>(this, ClassVideoListTotalBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String code) {
            ClassVideoListTotalBean bean = (ClassVideoListTotalBean) data;
            // Replace mode: for example, after a pull-down with pageNum 1, the old rows are
            // dropped and page 1's rows become the whole list.
            if (refreshing) {
                classList.clear();
                if (bean.getClassroomList().size() == 0) {
                }
                classList.addAll(bean.getClassroomList());
            } else {
                // Append mode for a later page; a null list from the server leaves the rows
                // unchanged.
                if (bean.getClassroomList() != null) {
                    classList.addAll(bean.getClassroomList());
                }
            }
            // classListAdapter was given classList itself, so notifying it is enough to show the
            // new rows.
            classListAdapter.notifyDataSetChanged();
            refreshLayout.onRefreshComplete();
        }
        @Override
        public void onError(String code, String error) {
            progressDialog.dismiss();
            Log.i("TEST","error-=>"+error);
            // A failed pull-up undoes its pageNum++ so the next pull-up asks for the same page
            // again. For example, pageNum 3 fails and drops back to 2, then the retry raises it to
            // 3 again. The pageNum > 1 guard keeps the value at 1 or more.
            if (!refreshing && pageNum > 1) {
                pageNum--;
            }
            refreshLayout.onRefreshComplete();
        }
        @Override
        public void onUnauthorized() {
            progressDialog.dismiss();
            // An unauthorized reply rolls the page back the same way as an error.
            if (!refreshing && pageNum > 1) {
                pageNum--;
            }
            refreshLayout.onRefreshComplete();
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the first requests, since both callbacks write into
        // bannerPager, cateRecycler and classListAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room1);
        initViews();
        loadHomeData();
        parseQuery(selectedChannelId);
    }
    private void loadHomeData() {
        progressDialog.show();
        // The timestamp is Unix time in seconds added to the query string. All parameters travel
        // in the URL; the map stays empty.
        String timestamp= Long.toString(new Date().getTime() / 1000);
        String url= ApiEndpoints.baseUrl + ApiEndpoints.classroomBannerCatePath+ "?timestamp=" + timestamp;
        String token = PrefUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        HttpClient2.getInstance().get(token, map, url, homeRequest);
    }
    /**
     * @ Default:服务器通讯-加载分类栏目下的视频列表
     * @param ChannelId:
     */
    public void parseQuery(String ChannelId) {
        // Builds the list URL from the current pageNum, pageSize and the given channel. For
        // example, pageNum 2, pageSize 20 and channel "1" give
        // ?pageNum=2&pageSize=20&channelId=1&timestamp=…, and the same three values also go into
        // the map. Callers set pageNum and refreshing before calling.
        String timestamp= Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.classroomListPath+ "?pageNum=" + pageNum + "&pageSize=" + pageSize + "&channelId=" + ChannelId + "&timestamp=" + timestamp;
        String token = PrefUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        map.put("channelId", ChannelId);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        HttpClient2.getInstance().get(token, map, url, classListRequest);
    }

    private void initViews() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        TextView txt_my_claases=(TextView)findViewById(R.id.txt_my_claases);
        bannerPager = (ViewPager) findViewById(R.id.vp_top_ad);
        cateRecycler = (RecyclerView) findViewById(R.id.recy_tab);
        classListView = (ChildListView) findViewById(R.id.lv_class_room);
        bannerPointers = (LinearLayout) findViewById(R.id.ll_pointers);
        cateRecycler.setFocusable(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // A horizontal manager lays the tabs out as one scrollable row, with 15 passed to
        // SpaceItemDecoration as the gap.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int spacingInPixels = 15;
        cateRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        cateRecycler.setLayoutManager(mLayoutManager);
        cateRecycler.setHasFixedSize(true);
        // The adapter holds classList, the same list both callbacks edit. The list is only cleared
        // and refilled, never reassigned, so the adapter keeps seeing it.
        classListAdapter = new ClassroomHomeAdapter(this, classList);
        classListView.setAdapter(classListAdapter);
        rl_back.setOnClickListener(this);
        txt_my_claases.setOnClickListener(this);
        //添加刷新监听
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.scroview_home);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1 in replace mode and reloads the banners and tabs as
                // well.
                refreshing = true;
                pageNum = 1;
                loadHomeData();
                parseQuery(selectedChannelId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshing = false;
                // With no rows there is nothing to page past, so the pull ends at once with a
                // toast and pageNum stays put. Otherwise the next page is requested, along with
                // fresh home data.
                if (classList.size() < 1) {
                    refreshLayout.onRefreshComplete();
                    ToastUtils2.showToast(ClassRoomHomeActivity1.this, "没有更多的内容");
                } else {
                    pageNum++;
                    loadHomeData();
                    parseQuery(selectedChannelId);
                }
            }
        });
        // Sets the texts the pull header shows; the pull and release hints are left blank.
        LoadingLayout endLabels = refreshLayout.getLoadingLayoutProxy();
        endLabels.setPullLabel("");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在刷新...");// 刷新时
        endLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
        endLabels.setLastUpdatedLabel("加载中...");
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                PrefUtils.getString(ClassRoomHomeActivity1.this, "Login", "shopId");
                // position indexes classList directly, matching the order the adapter shows. The
                // detail screen gets that row's viewId, viewUrl and postId.
                String postId = classList.get(position).getPostId();
                Intent intent = new Intent(ClassRoomHomeActivity1.this, VideClassDetailActivity.class);
                intent.putExtra("viewId", classList.get(position).getViewId());
                intent.putExtra("viewUrl", classList.get(position).getViewUrl());
                intent.putExtra("postId", postId);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
    @SuppressLint("NewApi")
    private void showBanners(List<HomePageBannerListBean> bannerList) {
        // Old dots are removed first so the dot count always matches the banner count. With a null
        // or empty list only the removal happens and no controller is created.
        bannerPointers.removeAllViews();
        if (bannerList != null && bannerList.size() > 0) {
            // Each dot is 16 by 16 px with a 10 px left margin, and the first dot starts as
            // selected.
            LinearLayout.LayoutParams params4point = new LinearLayout.LayoutParams(16, 16);
            params4point.setMargins(10, 0, 0, 0);
            ImageView[] pointers = new ImageView[bannerList.size()];
            for (int i = 0; i < bannerList.size(); i++) {
                ImageView imageView = new ImageView(ClassRoomHomeActivity1.this);
                imageView.setLayoutParams(params4point);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY); //<-- scaleType for bg image
                if (i == 0) {
                    imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_poster_pointer_selected));
                } else {
                    imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_poster_pointer_unselect));
                }
                pointers[i] = imageView;
                bannerPointers.addView(imageView);
            }
            // The previous controller is stopped before a new one is made, so repeated home loads
            // do not leave two controllers driving bannerPager.
            if (bannerIndicator != null) {
                bannerIndicator.stop();
                bannerIndicator = null;
            }
            bannerIndicator = new BannerController(ClassRoomHomeActivity1.this, bannerPager, pointers);
        }
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.txt_my_claases:
                // The "IsOn" login flag decides the path: "1" opens the user's classes, and any
                // other value shows a dialog whose confirm button opens the code login screen.
                String IS_ON = PrefUtils.getString(this, "Login", "IsOn");
                if (IS_ON.equals("1")) {
                    Intent intent = new Intent(this, MyClassesActivity.class);
                    startActivity(intent);
                } else {
                    PopupTotalDialog dialog = new PopupTotalDialog(this);
                    dialog.show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ClassRoomHomeActivity1.this.startActivity(new Intent(ClassRoomHomeActivity1.this, CodeLoginVipActivity.class));
                        }
                    });
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
