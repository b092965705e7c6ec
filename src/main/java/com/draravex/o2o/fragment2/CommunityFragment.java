/*
 * Shows the community home screen: an advert carousel, a pinned top post, a horizontal activity
 * strip and a paged post list filtered by tab and tag. On first view it renders two cached JSON
 * replies if both exist; otherwise it requests the home-page data and the first post page. Each
 * request goes through RequestUtils with the shared handler and a numeric code (17 home data, 18
 * post list, 19 favorite toggle, 20 and 21 deletes). The handler parses the reply string and
 * updates the shared lists, caches and views. Post-list paging is driven by isRefresh, lastPostId,
 * postTypeFilter and selectedTag, which callers set before calling requestPostList, and a receiver
 * for the post_delete broadcast reloads the list.
 */
package com.draravex.o2o.fragment2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.ReportActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter2.BannerController;
import com.draravex.o2o.adapter2.CommuAdPagerAdapter2;
import com.draravex.o2o.adapter2.CommunityActivityAdapter;
import com.draravex.o2o.adapter2.CommunityPostMixAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.auth.RetryListener;
import com.draravex.o2o.community.ActivityListsActivity;
import com.draravex.o2o.community.CircleLabelActivity2;
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelvip.CollectionPost;
import com.draravex.o2o.modelvip.CommuActiviBean;
import com.draravex.o2o.modelvip.CommuAdTotalBean;
import com.draravex.o2o.modelvip.CommuAddataBean;
import com.draravex.o2o.modelvip.CommuAdverBean;
import com.draravex.o2o.modelvip.CommuPostItemlBean;
import com.draravex.o2o.modelvip.CommuPostTotalBean;
import com.draravex.o2o.modelvip.ScoreManageBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ActionCueDialog;
import com.draravex.o2o.widget.ChildListView;
import com.draravex.o2o.widget.ChildViewPager2;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that the top post, its menu icon, the three filter tabs and the
 * tag icon all route through the single onClick switch on view id.
 */
@NBSInstrumented
public class CommunityFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout topLayout;//置顶内容布局
    private TextView topTitle;//置顶标题
    private TextView topContent;
    private TextView topName;
    private TextView topTime;
    private TextView topLook;
    private TextView topComment;
    private ImageView topImage0;
    private ImageView topImage1;
    private ImageView topImage2;
    private ImageView topImage3;
    private LinearLayout topImageLayout;
    private RelativeLayout topOpraLayout;
    private ImageView postOpraImage;


    /**
     * Each filter tab has a layout, a text and an underline. resetTypeTabs greys all three texts
     * and hides all three underlines, and the click that chose a tab then colours its own pair.
     */
    private LinearLayout typeJhLayout;//精华，最新，被顶 布局
    private LinearLayout typeNewLayout;
    private LinearLayout typeBdLayout;
    private TextView typeJhText;
    private TextView typeNewText;
    private TextView typeBdText;
    private View typeJhLine;
    private View typeNewLine;
    private View typeBdLine;
    private ImageView tagImage;
    /**
     * Sent as the postType query parameter. Only replies fetched under "1" during a refresh are
     * written to the comu_2 cache.
     */
    private String postTypeFilter = "1";//请求帖子筛选类型  1：精华  2：最新  3：被顶

    private ChildListView postListView;//帖子列表
    private CommunityPostMixAdapter postAdapter;
    /**
     * The same list object is handed to the post adapter once in initViews, and the code only ever
     * clears and refills it in place before calling notifyDataSetChanged.
     */
    private List<CommuPostItemlBean> posts=new ArrayList<CommuPostItemlBean>();

    private ChildViewPager2 adPager;//轮播viewpager
    private LinearLayout pointersLayout;//广告页标
    private CommuAdPagerAdapter2 adAdapter;
    private BannerController adPointerController;
    /**
     * Shared with adAdapter in the same way: it is refilled in place from each home-data reply or
     * cached reply, and the page markers are then rebuilt from it.
     */
    private List<CommuAdverBean> adverts=new ArrayList<CommuAdverBean>();

    private RecyclerView activityRecycler;//活动列表
    private CommunityActivityAdapter activityAdapter;
    /**
     * Filled from the home data. When there are more than five activities, one extra bean with
     * istag "2" is appended, and clicking it opens the full activity list.
     */
    private List<CommuActiviBean> activityList=new ArrayList<CommuActiviBean>();

    private PullToRefreshScrollView refreshScroll;
    /**
     * Set only by showCachedData or a successful home-data reply. The top-post click, its menus
     * and the report flow all read it, and its top post's isFavorite flag is updated locally after
     * a menu toggle.
     */
    private CommuAddataBean commuData;//所有内容封装的对象

    private String selectedTag="";//选中的标签
    /**
     * Sent as the postId query parameter. Pull-up sets it to the id of the last post in posts, and
     * every restart from the first page clears it to empty.
     */
    private String  lastPostId="";//上一个帖子的id
    /**
     * Sent under the pageNum query parameter of the post-list request.
     */
    int pageSize=20;//单页帖子数
    /**
     * Read by the handler's post-list reply: true replaces posts and may update the cache, false
     * appends the page. Only pull-up sets it to false.
     */
    boolean isRefresh =true;//是否刷新，否是加载
    /**
     * "-1" unless a toggle of the top post from its menu is awaiting its reply.
     */
    String favoriteAction="-1";//收藏动作 0：收藏   1：取消收藏
    /**
     * Created and registered only while it is null, so a recreated view does not register a second
     * receiver for the same fragment; onDestroy unregisters it.
     */
    CommunityFragment.PostDeleteReceiver postDeleteReceiver; //删除帖子
    RetryListener indicatorListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_community, null);
        initViews(view);
        // The third tab is shown only to logged-in users. onResume repeats this check, so the tab
        // appears after the user returns from logging in.
        if (PrefUtils.getValue(context, "Login", "IsOn").equals("1")) {
            typeBdLayout.setVisibility(View.VISIBLE);
        } else {
            typeBdLayout.setVisibility(View.GONE);
        }
        // Both cached strings are raw reply bodies saved by the handler, comu_1 from the home-data
        // reply and comu_2 from a refreshed first-tab post list. They are rendered only when both
        // pass isNotEmpty, and then no network request is made here. Later pull-downs refresh only
        // the post list.
        String comu_1 = PrefUtils.getCache(context, "comu_1");
        String comu_2 = PrefUtils.getCache(context, "comu_2");
        if (ToastUtils2.isNotEmpty(comu_1) && ToastUtils2.isNotEmpty(comu_2)) {
            showCachedData(comu_1, comu_2);
        } else {
            requestAdvert();// 请求广告页面数据
            requestPostList();// 请求帖子列表数据
        }
        if (postDeleteReceiver == null) {
            registerPostDeleteReceiver();// 注册删除帖子的广播
        }
        trackEvent("50001", "");
        return view;
    }

    //初始化控件
    public void initViews(View view) {

        topOpraLayout= (RelativeLayout) view.findViewById(R.id.rl_top_opra);
        topOpraLayout.setOnClickListener(this);

        topLayout= (LinearLayout) view.findViewById(R.id.ll_top);//置顶布局
        topLayout.setOnClickListener(this);
        topTitle= (TextView) view.findViewById(R.id.tv_top_title);//标题
        topContent= (TextView) view.findViewById(R.id.tv_top_content);//简介
        topName= (TextView) view.findViewById(R.id.tv_top_name);//发布人
        topTime= (TextView) view.findViewById(R.id.tv_top_time);//发布时间
        topLook= (TextView) view.findViewById(R.id.tv_top_look);//查看量
        topComment= (TextView) view.findViewById(R.id.tv_top_comment);//评论量
        topImage0= (ImageView) view.findViewById(R.id.iv_top_0);//单图
        topImage1= (ImageView) view.findViewById(R.id.iv_top_1);//多图1
        topImage2= (ImageView) view.findViewById(R.id.iv_top_2);//多图2
        topImage3= (ImageView) view.findViewById(R.id.iv_top_3);//多图3
        topImageLayout= (LinearLayout) view.findViewById(R.id.ll_top_ima);//多图布局

        postOpraImage= (ImageView) view.findViewById(R.id.iv_post_opra);
        postOpraImage.setOnClickListener(this);


        adPager = (ChildViewPager2) view.findViewById(R.id.vp_ad);
        adAdapter = new CommuAdPagerAdapter2(context, adverts);
        adPager.setAdapter(adAdapter);
        pointersLayout = (LinearLayout) view.findViewById(R.id.linearlayout_pointers);//广告页标

        typeJhLayout = (LinearLayout) view.findViewById(R.id.ll_type_jh);//精华布局
        typeNewLayout = (LinearLayout) view.findViewById(R.id.ll_type_new);//最新布局
        typeBdLayout = (LinearLayout) view.findViewById(R.id.ll_type_bd);//被顶布局

        typeJhLayout.setOnClickListener(this);
        typeNewLayout.setOnClickListener(this);
        typeBdLayout.setOnClickListener(this);

        typeJhText = (TextView) view.findViewById(R.id.tv_type_jh);//精华
        typeNewText = (TextView) view.findViewById(R.id.tv_type_new);//最新
        typeBdText = (TextView) view.findViewById(R.id.tv_type_bd);//被顶

        typeJhLine = view.findViewById(R.id.view_1);//精华下线条
        typeNewLine = view.findViewById(R.id.view_2);//最新下线条
        typeBdLine = view.findViewById(R.id.view_3);//被顶下线条

        tagImage = (ImageView) view.findViewById(R.id.iv_tag);//标签
        tagImage.setOnClickListener(this);

        postListView = (ChildListView) view.findViewById(R.id.lv_post);//帖子列表
        postAdapter = new CommunityPostMixAdapter(context, posts);
        postListView.setAdapter(postAdapter);
        postListView.setFocusable(false);
        // Opens the post detail screen. postType is passed as an Integer and postId as a Long,
        // both parsed from the bean's strings, so a non-numeric value throws NumberFormatException
        // here.
        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(context, PostVipDetailActivity.class);
                intent.putExtra("postType", Integer.valueOf(posts.get(position).getPostType()));
                intent.putExtra("postId", Long.valueOf(posts.get(position).getPostId()));
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }

        });
        //帖子点击操作
        postAdapter.setOnOpraListener(new CommunityPostMixAdapter.OnOpraListener() {
            @Override
            public void onOpra(String tag, int position) {
                if (PrefUtils.getValue(context, "Login", "IsOn").equals("1")) {
                    if (tag.equals("1")) {//收藏
                        if (posts.get(position).getIsFavorite().equals("1")) {
                            //表示取消收藏
                            toggleFavorite(false, posts.get(position).getPostId(), posts.get(position).getPostType());
                        } else {
                            toggleFavorite(true, posts.get(position).getPostId(), posts.get(position).getPostType());
                        }
                    } else if (tag.equals("2")) {
                        reportPost(posts.get(position));
                    } else if (tag.equals("3")) {
                        //删除
                        deletePost(posts.get(position).getPostId(), posts.get(position).getPostType());
                    }
                } else {

                    // A logged-out user gets this prompt whatever the tag was, and confirming it
                    // opens CodeLoginVipActivity.
                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(context, CodeLoginVipActivity.class));
                        }

                    });

                }

            }
        });

        activityRecycler = (RecyclerView) view.findViewById(R.id.rcview_activi);//活动列表
        // A horizontal layout manager makes the activities scroll sideways inside the vertical
        // pull-to-refresh scroll view.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横布局显示
        activityRecycler.setLayoutManager(mLayoutManager);
        activityRecycler.setHasFixedSize(true);
        int spacingInPixels = 8;
        activityRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        activityAdapter = new CommunityActivityAdapter(context, activityList);
        activityRecycler.setAdapter(activityAdapter);
        // Items flagged istag "1" open the vote screen for actType "1" or the sign-up screen for
        // actType "2", with postType passed as the String "2" or "3". Other actTypes do nothing.
        // Any item not flagged "1", including the trailing bean added when there are more than
        // five activities, opens ActivityListsActivity.
        activityAdapter.setOnItemClickListener(new CommunityActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (activityList.get(position).getIstag().equals("1")) {
                    if (activityList.get(position).getActType().equals("1")) {
                        //投票活动
                        Intent intent = new Intent(context, VoteVipActivity2.class);
                        intent.putExtra("postType", "2");
                        intent.putExtra("postId", activityList.get(position).getActId());
                        startActivity(intent);
                    } else if (activityList.get(position).getActType().equals("2")) {
                        //报名活动
                        Intent intent = new Intent(context, SignUpVipActivity.class);
                        intent.putExtra("postType", "3");
                        intent.putExtra("postId", activityList.get(position).getActId());
                        startActivity(intent);
                    }
                } else {
                    //跳转到活动列表页面
                    startActivity(new Intent(getActivity(), ActivityListsActivity.class));
                    Log.i("TEST", "更多");
                }
            }
        });

        refreshScroll = (PullToRefreshScrollView) view.findViewById(R.id.scroview_order);
        // The pull and release labels are blanked, so only the refreshing and last-updated texts
        // appear while dragging.
        LoadingLayout endLabels = refreshScroll.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");
        refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restarts from the first page and drops the tag filter. postTypeFilter and the
                // tab highlight are kept, so the list reloads under the same tab without the tag.
                isRefresh = true;
                lastPostId = "";
                selectedTag = "";
                requestPostList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loads the page after the last shown post. For example, with 20 posts shown,
                // lastPostId becomes the id of posts.get(19) and the reply is appended. An empty
                // list has no cursor, so the spinner stops at once and a toast is shown instead of
                // a request.
                isRefresh = false;
                if (posts.size() < 1) {
                    refreshScroll.onRefreshComplete();
                    ToastUtils2.showToast(context, "没有更多的帖子");
                } else {
                    lastPostId = posts.get(posts.size() - 1).getPostId();
                    requestPostList();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onCreateView login check on every resume, so the third tab follows login or
        // logout done on other screens.
        if (PrefUtils.getValue(context, "Login", "IsOn").equals("1")) {
            typeBdLayout.setVisibility(View.VISIBLE);
        } else {
            typeBdLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_top://置顶
                // The top layout is only visible after commuData has been set, and the type and id
                // are parsed the same way as for a list row.
                Intent intent2 = new Intent(context, PostVipDetailActivity.class);
                intent2.putExtra("postType", Integer.valueOf(commuData.getBasicTop().getPostType()));
                intent2.putExtra("postId", Long.valueOf(commuData.getBasicTop().getPostId()));
                startActivity(intent2);
                break;
            case R.id.rl_top_opra://置顶帖子操作
                // When the user is logged out, uid keeps its initial literal instead of a stored
                // user id. The delete menu appears only when uid equals the publisher's userId; a
                // top post with a null publisher always gets the report and favorite menu.
                String uid = "+2";
                if (PrefUtils.getValue(context, "Login", "IsOn").equals("1")) {
                    uid = String.valueOf(UserInfoStore.getInstance().loadUserInfo(context).getUserid());
                }
                if (commuData.getBasicTop().getPublisher() != null) {
                    if (uid.equals(commuData.getBasicTop().getPublisher().getUserId())) {
                        showDeleteMenu();//删除
                    } else {
                        showPostMenu();//举报 or 收藏
                    }
                } else {
                    showPostMenu();
                }
                break;
            case R.id.ll_type_new://最新
                // Each tab click resets all tab styles, highlights its own tab, sets the filter
                // and restarts from the first page. selectedTag is left as it is, so a chosen tag
                // still applies to the new tab.
                resetTypeTabs();
                typeNewText.setTextColor(context.getResources().getColor(R.color.blue_tootal));
                typeNewLine.setVisibility(View.VISIBLE);
                postTypeFilter = "2";
                isRefresh = true;
                lastPostId = "";
                requestPostList();
                break;
            case R.id.ll_type_jh://精华
                resetTypeTabs();
                typeJhText.setTextColor(context.getResources().getColor(R.color.blue_tootal));
                typeJhLine.setVisibility(View.VISIBLE);
                postTypeFilter = "1";
                isRefresh = true;
                lastPostId = "";
                requestPostList();
                break;
            case R.id.ll_type_bd://被顶
                resetTypeTabs();
                typeBdText.setTextColor(context.getResources().getColor(R.color.blue_tootal));
                typeBdLine.setVisibility(View.VISIBLE);
                isRefresh = true;
                lastPostId = "";
                postTypeFilter = "3";
                requestPostList();
                break;
            case R.id.iv_tag://标签
                Intent intent = new Intent(context, CircleLabelActivity2.class);
                // Request code 2 is the one onActivityResult checks for the chosen label.
                startActivityForResult(intent, 2);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /* 标签选中 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent ends here with no reload. resultCode is not checked, so any
        // returned intent with request code 2 is handled.
        if (data == null) {
            return;
        }
        if (requestCode == 2) {
            // Clears every tab highlight, but postTypeFilter keeps its last value, so the request
            // uses that filter together with the new tag read from SELECTED_LABEL.
            resetTypeTabs();
            selectedTag = data.getStringExtra("SELECTED_LABEL");
            isRefresh = true;
            lastPostId = "";
            requestPostList();
            Log.i("TEST", "tags" + selectedTag);
        }
    }


    //请求广告页面数据   主页，轮播数据
    public void requestAdvert() {

        // Without a network only a toast is shown and the progress dialog is not opened. Otherwise
        // the reply comes back with code 17, whose case dismisses the dialog and ends the pull
        // spinner.
        if (!ToastUtils2.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, "请检查网络连接");
        } else {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            String url = ApiEndpoints.baseUrl + ApiEndpoints.homePagePath + "?access_token=" + PrefUtils.getAccessToken(context);

            RequestUtils.requestJsonWithLoginCheck(context, 1, url, jsonObject, requestQueue, handler, 17);
        }
    }

    //请求帖子列表  社区型帖子列表分页
    public void requestPostList() {
        if (!ToastUtils2.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, "请检查网络连接");
        } else {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            // Builds the page query from the current state. With the defaults it reads
            // postType=1&tagsId=&pageNum=20&postId=, and the reply comes back with code 18. The
            // single-argument URLEncoder.encode uses the platform default charset.
            String url = ApiEndpoints.baseUrl + ApiEndpoints.postListPath + "?postType=" + postTypeFilter + "&tagsId="
                    + URLEncoder.encode(selectedTag) + "&pageNum=" + pageSize + "&postId=" + lastPostId +
                    "&access_token=" + PrefUtils.getAccessToken(context);
            RequestUtils.requestJsonWithLoginCheck(context, 1, url, jsonObject, requestQueue, handler, 18);

        }
    }

    //是否收藏帖子
    public void toggleFavorite(boolean isFavorite, String postId, String postType) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();

        // The same endpoint serves both directions, with the boolean written into the query as
        // true or false. Callers choose the direction from the current isFavorite flag.
        String url = ApiEndpoints.baseUrl + ApiEndpoints.cancelPostFavoritePath + "?access_token=" + PrefUtils.getAccessToken(context)
                + "&isFavorite=" + isFavorite + "&postId=" + postId + "&postType=" + postType;
        RequestUtils.requestJsonWithLoginCheck(context, 1, url, jsonObject, requestQueue, handler, 19);
    }

    //删除置顶帖子
    public void deleteTopPost(String postId, String postType) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();

        // Builds the same delete URL as deletePost. Only the reply code differs: 20 makes the
        // handler reload the home data that holds the top post.
        String url = ApiEndpoints.baseUrl + "android/post_v2_2/deletePost?access_token=" + PrefUtils.getAccessToken(context)
                + "&postId=" + postId + "&postType=" + postType;
        RequestUtils.requestJsonWithLoginCheck(context, 1, url, jsonObject, requestQueue, handler, 20);
    }

    //删除帖子
    public void deletePost(String postId, String postType) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();

        // Reply code 21 makes the handler reload the post list from the first page.
        String url = ApiEndpoints.baseUrl + "android/post_v2_2/deletePost?access_token=" + PrefUtils.getAccessToken(context)
                + "&postId=" + postId + "&postType=" + postType;
        RequestUtils.requestJsonWithLoginCheck(context, 1, url, jsonObject, requestQueue, handler, 21);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. msg.what is the code each request method passed to
     * RequestUtils, and msg.obj is cast to the reply string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    //请求广告页面数据   主页，轮播数据
                    Log.i("TEST", "广告活动返回-=-=->" + result);
                    // A result other than "success" shows a generic busy toast and leaves the
                    // cache and views as they were.
                    CommuAdTotalBean commuAdTotalBean = GsonUtils.fromJson(result, CommuAdTotalBean.class);
                    if (!commuAdTotalBean.getResult().equals("success")) {
                        ToastUtils2.showToast(context, "当前网络繁忙，请稍后再试");
                    } else {
                        // Only successful replies are cached under comu_1, so onCreateView can
                        // render them on the next launch.
                        PrefUtils.putCache(context, result, "comu_1");
                        commuData = commuAdTotalBean.getData();
                        // Refilled in place, then the markers are rebuilt so their count matches
                        // the new number of adverts.
                        adverts.clear();
                        adverts.addAll(commuData.getAdvertConfigList());
                        adAdapter.c();
                        showAdPointers(adverts);

                        // A null basicTop hides the whole top block. The photo count picks the
                        // layout: three or more fill the three-image row with the first three, one
                        // or two show only the first in the single image, and none hides both. For
                        // example, 2 photos show only photo 0.
                        if (commuData.getBasicTop() != null) {
                            topLayout.setVisibility(View.VISIBLE);
                            topTitle.setText(commuData.getBasicTop().getPostTitle());
                            topContent.setText(commuData.getBasicTop().getPostAbstract());
                            if (commuData.getBasicTop().getPublisher() != null) {
                                topName.setText(commuData.getBasicTop().getPublisher().getName());
                            } else {
                                // A top post with no publisher object is labelled with this fixed
                                // text.
                                topName.setText("平台");
                            }
                            topTime.setText(commuData.getBasicTop().getPublishTime());
                            topLook.setText(commuData.getBasicTop().getClickRate());
                            topComment.setText(commuData.getBasicTop().getComments());
                            final String[] top_ima = commuData.getBasicTop().getPostPhotoes();
                            if (top_ima.length > 2) {
                                topImageLayout.setVisibility(View.VISIBLE);
                                topImage0.setVisibility(View.GONE);
                                Glide.with(context).load(top_ima[0]).error(R.drawable.moren_fang).into(topImage1);
                                Glide.with(context).load(top_ima[1]).error(R.drawable.moren_fang).into(topImage2);
                                Glide.with(context).load(top_ima[2]).error(R.drawable.moren_fang).into(topImage3);
                            } else if (top_ima.length > 0 && top_ima.length < 3) {
                                topImageLayout.setVisibility(View.GONE);
                                topImage0.setVisibility(View.VISIBLE);
                                Glide.with(context).load(top_ima[0]).error(R.drawable.moren_fang).into(topImage0);
                            } else {
                                topImageLayout.setVisibility(View.GONE);
                                topImage0.setVisibility(View.GONE);
                            }
                        } else {
                            topLayout.setVisibility(View.GONE);
                        }

                        // The strip is shown only for a non-empty list. More than five items get
                        // one extra bean with istag "2" appended, so 6 activities become 7 items,
                        // and clicking the seventh opens the full activity list.
                        if (commuData.getActivityList() != null && commuData.getActivityList().size() > 0) {
                            activityRecycler.setVisibility(View.VISIBLE);
                            activityList.clear();
                            activityList.addAll(commuData.getActivityList());
                            if (activityList.size() > 5) {
                                CommuActiviBean commuActiviBean = new CommuActiviBean();
                                commuActiviBean.setIstag("2");
                                activityList.add(commuActiviBean);
                            }
                            activityAdapter.notifyDataSetChanged();
                        } else {
                            activityRecycler.setVisibility(View.GONE);
                        }

                    }
                    // Runs after both success and failure, so the spinner and the dialog always
                    // close.
                    refreshScroll.onRefreshComplete();
                    progressDialog.dismiss();
                    break;

                case 18://请求帖子列表  社区型帖子列表分页
                    Log.i("TEST", "帖子列表返回-=-=->" + result);
                    // A failed result shows the server's error text. On success a refresh replaces
                    // posts and, under filter "1", stores the reply as comu_2 whatever selectedTag
                    // is; a load-more appends the page.
                    CommuPostTotalBean commuPostTotalBean = GsonUtils.fromJson(result, CommuPostTotalBean.class);
                    if (!commuPostTotalBean.getResult().equals("success")) {
                        ToastUtils2.showToast(context, commuPostTotalBean.getError());
                    } else {
                        if (isRefresh) {
                            if (postTypeFilter.equals("1")) {
                                PrefUtils.putCache(context, result, "comu_2");
                            }
                            posts.clear();
                            posts.addAll(commuPostTotalBean.getData().getPostList());
                        } else {
                            posts.addAll(commuPostTotalBean.getData().getPostList());
                        }
                        postAdapter.notifyDataSetChanged();
                    }
                    refreshScroll.onRefreshComplete();
                    progressDialog.dismiss();
                    break;

                case 19://是否收藏帖子
                    Log.i("TEST", "帖子收藏返回-=-=->" + result);
                    // A failed result shows the server's error text, leaves the lists unchanged
                    // and sends no new request.
                    CollectionPost collectionPost = GsonUtils.fromJson(result, CollectionPost.class);
                    if (!collectionPost.getResult().equals("success")) {
                        ToastUtils2.showToast(context, collectionPost.getError());
                    } else {
                        // favoriteAction records which way the top post was toggled from its menu:
                        // "1" means it was un-favorited, so the cached flag becomes "0"; "0" sets it
                        // to "1"; a list post's toggle ("-1") leaves it. The list is then re-fetched
                        // to pick up per-post state.
                        if (favoriteAction.equals("1")) {
                            commuData.getBasicTop().setIsFavorite("0");
                        } else if (favoriteAction.equals("0")) {
                            commuData.getBasicTop().setIsFavorite("1");
                        }

                        //对帖子列表刷新
                        isRefresh = true;
                        lastPostId = "";
                        requestPostList();

                        // A non-empty template is shown as a cue. A "<youdou>" marker is replaced
                        // by the score, so "+<youdou>" with a score of 5 becomes "+5"; a template
                        // with the marker but a score of 0 shows nothing.
                        ScoreManageBean scoreManage = collectionPost.getScoreManage();
                        if (scoreManage != null) {
                            String cueContext = scoreManage.getTemplate();
                            if (!TextUtils.isEmpty(cueContext)) {

                                Integer youdou = scoreManage.getScore();

                                if (cueContext.contains("<youdou>") && youdou != 0) {
                                    cueContext = cueContext.replace("<youdou>", youdou + "");
                                    ActionCueDialog.showCue(context, cueContext);
                                } else if (!cueContext.contains("<youdou>")) {
                                    ActionCueDialog.showCue(context, cueContext);
                                }
                            }
                        }
                    }
                    // Reset after every reply, success or failure, so a later toggle from a list
                    // row does not change the top post's flag.
                    favoriteAction = "-1";
                    progressDialog.dismiss();

                    break;

                case 20://删除置顶帖子
                    Log.i("TEST", "置顶帖子删除返回-=-=->" + result);
                    // Reloads the home data whatever the reply says, which redraws the top block
                    // or hides it.
                    requestAdvert();
                    progressDialog.dismiss();
                    break;

                case 21://删除帖子
                    Log.i("TEST", "帖子列表删除返回-=-=->" + result);
                    // Reloads the list from the first page whatever the reply says.
                    isRefresh = true;
                    lastPostId = "";
                    requestPostList();
                    progressDialog.dismiss();
                    break;

                case 22://scrmm
                    Log.i("TEST", "scrmm返回-=-=->" + result);
                    break;
            }
        }
    };

    //重置帖子顶部栏样式
    public void resetTypeTabs() {
        // The underlines become INVISIBLE rather than GONE, so they keep their space and the tab
        // sizes do not shift when the highlight moves.
        typeJhText.setTextColor(context.getResources().getColor(R.color.text_gray));
        typeNewText.setTextColor(context.getResources().getColor(R.color.text_gray));
        typeBdText.setTextColor(context.getResources().getColor(R.color.text_gray));
        typeJhLine.setVisibility(View.INVISIBLE);
        typeNewLine.setVisibility(View.INVISIBLE);
        typeBdLine.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("NewApi") //广告轮播图标
    private void showAdPointers(List<CommuAdverBean> list) {
        // Old markers are removed first, and a null or empty list leaves the row empty and
        // returns.
        pointersLayout.removeAllViews();
        if (list == null || list.size() <= 0) {
            return;
        }
        // Each marker is 16×16 pixels with a 10-pixel left margin. Marker i corresponds to advert
        // i, and marker 0 starts in the selected style.
        LinearLayout.LayoutParams params4point = new LinearLayout.LayoutParams(16, 16);
        params4point.setMargins(10, 0, 0, 0);
        ImageView[] pointers = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ImageView pointer = new ImageView(context);
            pointer.setLayoutParams(params4point);
            pointer.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                pointer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_poster_pointer_selected));
            } else {
                pointer.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_poster_pointer_unselect));
            }
            pointers[i] = pointer;
            pointersLayout.addView(pointer);
        }
        // Any previous BannerController is stopped and dropped before a new one is built from the
        // pager and the new markers.
        if (adPointerController != null) {
            adPointerController.stop();
            adPointerController = null;
        }
        adPointerController = new BannerController(context, adPager, pointers);
    }

    //缓存数据
    public void showCachedData(String str1, String str2) {
        // Repeats the success path of case 17 for str1 and the refresh path of case 18 for str2.
        // It writes neither cache back and does not touch the spinner or the dialog, and it
        // expects both strings to be replies the handler saved earlier.
        CommuAdTotalBean commuAdTotalBean = GsonUtils.fromJson(str1, CommuAdTotalBean.class);
        commuData = commuAdTotalBean.getData();
        adverts.clear();
        adverts.addAll(commuData.getAdvertConfigList());
        adAdapter.c();
        showAdPointers(adverts);

        if (commuData.getBasicTop() != null) {
            topLayout.setVisibility(View.VISIBLE);
            topTitle.setText(commuData.getBasicTop().getPostTitle());
            topContent.setText(commuData.getBasicTop().getPostAbstract());
            if (commuData.getBasicTop().getPublisher() != null) {
                topName.setText(commuData.getBasicTop().getPublisher().getName());
            } else {
                topName.setText("平台");
            }
            topTime.setText(commuData.getBasicTop().getPublishTime());
            topLook.setText(commuData.getBasicTop().getClickRate());
            topComment.setText(commuData.getBasicTop().getComments());
            final String[] top_ima = commuData.getBasicTop().getPostPhotoes();
            if (top_ima.length > 2) {
                topImageLayout.setVisibility(View.VISIBLE);
                topImage0.setVisibility(View.GONE);
                Glide.with(context).load(top_ima[0]).error(R.drawable.moren_fang).into(topImage1);
                Glide.with(context).load(top_ima[1]).error(R.drawable.moren_fang).into(topImage2);
                Glide.with(context).load(top_ima[2]).error(R.drawable.moren_fang).into(topImage3);
            } else if (top_ima.length > 0 && top_ima.length < 3) {
                topImageLayout.setVisibility(View.GONE);
                topImage0.setVisibility(View.VISIBLE);
                Glide.with(context).load(top_ima[0]).error(R.drawable.moren_fang).into(topImage0);
            } else {
                topImageLayout.setVisibility(View.GONE);
                topImage0.setVisibility(View.GONE);
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }

        if (commuData.getActivityList() != null && commuData.getActivityList().size() > 0) {
            activityRecycler.setVisibility(View.VISIBLE);
            activityList.clear();
            activityList.addAll(commuData.getActivityList());
            if (activityList.size() > 5) {
                CommuActiviBean commuActiviBean = new CommuActiviBean();
                commuActiviBean.setIstag("2");
                activityList.add(commuActiviBean);
            }
            activityAdapter.notifyDataSetChanged();
        } else {
            activityRecycler.setVisibility(View.GONE);
        }

        // Replaces posts with the cached page while isRefresh and lastPostId keep their defaults,
        // so a later pull-up pages after the last cached post.
        CommuPostTotalBean commuPostTotalBean = GsonUtils.fromJson(str2, CommuPostTotalBean.class);
        posts.clear();
        posts.addAll(commuPostTotalBean.getData().getPostList());
        postAdapter.notifyDataSetChanged();
    }

    //举报和收藏菜单
    public void showPostMenu() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_vip_commupost_opra, null);
        // Anchored under the top post's menu icon, offset 150 pixels left and 10 pixels down. An
        // empty BitmapDrawable is set as the background, which PopupWindow needs on older platform
        // versions for outside taps to dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(postOpraImage, -150, 10);

        LinearLayout ll_store = (LinearLayout) view.findViewById(R.id.ll_store);//收藏布局
        LinearLayout ll_jubao = (LinearLayout) view.findViewById(R.id.ll_jubao);//举报布局

        ImageView iv_store = (ImageView) view.findViewById(R.id.iv_store);

        // The favorite icon reflects the top post's cached isFavorite flag, which case 19 updates
        // after a toggle made from this menu.
        if (commuData.getBasicTop().getIsFavorite().equals("1")) {
            //已收藏
            iv_store.setBackgroundResource(R.drawable.commu_vip_store);
        } else {
            //未收藏
            iv_store.setBackgroundResource(R.drawable.commu_vip_store2);
        }

        ll_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The menu is closed first. A logged-in user then toggles the favorite opposite to
                // the cached flag, with favoriteAction recording "1" for un-favorite and "0" for
                // favorite; a logged-out user gets the login prompt.
                popupWindow.dismiss();
                if (PrefUtils.getValue(context, "Login", "IsOn").equals("1")) {
                    if (commuData.getBasicTop().getIsFavorite().equals("1")) {
                        toggleFavorite(false, commuData.getBasicTop().getPostId(), commuData.getBasicTop().getPostType());
                        favoriteAction = "1";
                    } else {
                        favoriteAction = "0";
                        toggleFavorite(true, commuData.getBasicTop().getPostId(), commuData.getBasicTop().getPostType());
                    }
                } else {

                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(context, CodeLoginVipActivity.class));
                        }

                    });

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ll_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Reporting needs a login, so a logged-out user gets the same login prompt as the
                // favorite action.
                popupWindow.dismiss();
                if (PrefUtils.getValue(context, "Login", "IsOn").equals("1")) {
                    reportTopPost();
                } else {

                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(context, CodeLoginVipActivity.class));
                        }

                    });

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    //删除菜单
    public void showDeleteMenu() {
        // Shown only when the current user's id matches the top post's publisher. Tapping delete
        // sends the request straight away, with no confirmation, and the reply comes back with
        // code 20.
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_vip_commupost_opra2, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(postOpraImage, -150, 10);

        LinearLayout ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);//删除布局

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                popupWindow.dismiss();
                deleteTopPost(commuData.getBasicTop().getPostId(), commuData.getBasicTop().getPostType());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    //对置顶帖子进行举报
    public void reportTopPost() {
        // Names the reported party: the publisher's name, or else R.string.xiaomeng_platform when
        // publisherId is "1", or else R.string.niming.
        String repObjectNmae;
        if (commuData.getBasicTop().getPublisher() != null) {
            repObjectNmae = commuData.getBasicTop().getPublisher().getName();
        } else {
            if (commuData.getBasicTop().getPublisherId().equals("1")) {
                repObjectNmae = getString(R.string.xiaomeng_platform);
            } else {
                repObjectNmae = getString(R.string.niming);
            }
        }
        int postType;
        // The post type is inverted into an int: "0" becomes 1 and any other value becomes 0.
        if (commuData.getBasicTop().getPostType().equals("0")) {
            postType = 1;
        } else {
            postType = 0;
        }
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        intent.putExtra("repObjectName", repObjectNmae);
        // publisherId and postId must be decimal strings, since Integer.valueOf and Long.parseLong
        // throw NumberFormatException otherwise. commentId is always 0 on this path.
        intent.putExtra("repObjectId", Integer.valueOf(commuData.getBasicTop().getPublisherId()));
        intent.putExtra("postId", Long.parseLong(commuData.getBasicTop().getPostId()));
        intent.putExtra("commentId", 0);
        intent.putExtra("postType", postType);
        startActivity(intent);
    }

    //对帖子进行举报
    public void reportPost(CommuPostItemlBean bean) {
        // Applies the same naming, type inversion and numeric parsing as reportTopPost, but to a
        // list row's bean.
        String repObjectNmae;
        if (bean.getPublisher() != null) {
            repObjectNmae = bean.getPublisher().getName();
        } else {
            if (bean.getPublisherId().equals("1")) {
                repObjectNmae = getString(R.string.xiaomeng_platform);
            } else {
                repObjectNmae = getString(R.string.niming);
            }
        }
        int postType;
        if (bean.getPostType().equals("0")) {
            postType = 1;
        } else {
            postType = 0;
        }
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        intent.putExtra("repObjectName", repObjectNmae);
        intent.putExtra("repObjectId", Integer.valueOf(bean.getPublisherId()));
        intent.putExtra("postId", Long.parseLong(bean.getPostId()));
        intent.putExtra("commentId", 0);
        intent.putExtra("postType", postType);
        startActivity(intent);
    }

    public void setIndicatorListener(RetryListener onIndicatorListen) {
        indicatorListener = onIndicatorListen;
    }

    /**
     * Registers on context rather than on the view, so the receiver keeps listening across view
     * recreation until onDestroy unregisters it.
     */
    public void registerPostDeleteReceiver() {
        postDeleteReceiver = new CommunityFragment.PostDeleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("post_delete"); //删除帖子
        context.registerReceiver(postDeleteReceiver, intentFilter);
    }

    /**
     * A non-static inner class, so it can reach the fragment's paging fields. Each post_delete
     * broadcast logs the "test" extra and reloads the list from the first page.
     */
    public class PostDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //主页帖子列表被删除 跟新帖子列表
            String message = intent.getStringExtra("test");
            Log.i("TEST", message);
            isRefresh = true;
            lastPostId = "";
            requestPostList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy rather than onDestroyView, which matches the once-per-instance
        // registration guarded by the null check in onCreateView.
        context.unregisterReceiver(postDeleteReceiver);
    }

}
