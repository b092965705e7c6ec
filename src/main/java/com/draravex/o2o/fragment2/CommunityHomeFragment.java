/*
 * Builds a community home page in a fragment: a banner with dots, a horizontal menu, knowledge and
 * Q&A teasers, expert, activity and classroom strips, a topic grid and a paged discussion list.
 * After initViews wires the views, loadHomeData fills every section but the discussion list
 * through homeRequest, and loadTopicData fills that list through topicRequest. Pulls and
 * onHiddenChanged rerun both, sharing isRefresh and pageNum with topicRequest to pick replace or
 * append. onResume and onHiddenChanged fetch personal info to toggle the message badge and self
 * entry. parseCachedData rebuilds the sections from two JSON strings and falls back to fresh
 * requests if parsing fails.
 */
package com.draravex.o2o.fragment2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter2.BannerController;
import com.draravex.o2o.adapter2.CommuAdPagerAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.ActivityListsActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.community.adapter.ActivityAdapter;
import com.draravex.o2o.community.adapter.ExpertAdapter;
import com.draravex.o2o.community.adapter.HomeTopicAdapter;
import com.draravex.o2o.community.adapter.MenuAdapter;
import com.draravex.o2o.community.adapter.TopicAdapter;
import com.draravex.o2o.community.classroom.ClassRoomHomeActivity1;
import com.draravex.o2o.community.classroom.VideClassDetailActivity;
import com.draravex.o2o.community.classroom.adapter.VideoListAdapter;
import com.draravex.o2o.community.knowledge.KnowledgeVipActivity;
import com.draravex.o2o.community.knowledge.TechHomeActivity;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.community.topic.TalkListActivity;
import com.draravex.o2o.community.topic.TopicDetailVipActivity;
import com.draravex.o2o.expert.ExpertHomeActivity;
import com.draravex.o2o.expert.ExpertPostDetailActivity;
import com.draravex.o2o.expert.ExpertQuestionsActivity;
import com.draravex.o2o.expert.ExpertThingCardActivity;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.mallty.MallSearchActivity;
import com.draravex.o2o.modelvip.Commuhome_Bean;
import com.draravex.o2o.modelvip.Commuhome_TotalBean;
import com.draravex.o2o.modelvip.Commuhome_huati_Bean;
import com.draravex.o2o.modelvip.Commuhome_huati_TotalBean;
import com.draravex.o2o.modelvip.PersonInfoBean;
import com.draravex.o2o.personalcenter.MessagesActivity;
import com.draravex.o2o.personalcenter.PersonInfoActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.special.SpecialDetailActivity;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    /**
     * 社区-首页
     */

@NBSInstrumented
public class CommunityHomeFragment extends BaseFragment implements View.OnClickListener {

    // 知识栏目区域
    private LinearLayout knowledgeLayout;
    // 问答栏目区域
    private LinearLayout quesAnsLayout;

    // 导航区域
    private RecyclerView menuRecycler;
    /**
     * Renders menuList; the click callback set in initViews turns the tapped item's menu id into a
     * target screen.
     */
    private MenuAdapter menuAdapter;

    // 活动区域
    private RecyclerView activityRecycler;
    private ActivityAdapter activityAdapter;

    // 专题区域
    private GridView topicGrid;
    private HomeTopicAdapter topicGridAdapter;

    // 话题区域
    private ListView topicList;
    private TopicAdapter topicListAdapter;

    // 专家区域
    private RecyclerView expertRecycler;
    private ExpertAdapter expertAdapter;

    /**
     * Set by homeRequest or parseCachedData; while it is null, a tap on the knowledge area starts
     * nothing.
     */
    private Commuhome_Bean.Commuhome_knowledge_Bean knowledgeBean;
    /**
     * Set from the same responses; the Q&A area only opens the answer detail once this holds a
     * value, since the askId extra comes from it.
     */
    private Commuhome_Bean.Commuhome_askanswer_Bean askAnswerBean;

    // 课堂
    private RecyclerView classroomRecycler;
    private VideoListAdapter classroomAdapter;

    // 消息区域
    private RelativeLayout messageLayout;
    private ImageView messageImage;
    private ImageView messageNumImage;

    /**
     * Set through setZTListener; the menu item with id "5" and the tv_more_zhuanti link both hand
     * control to it instead of starting an activity here.
     */
    ZTClickListener ztListener;
    // 搜索区域
    private LinearLayout searchLayout;
    // 个人信息入口
    private LinearLayout selfLayout;

    // 知识-分类名称，内容标题
    private TextView knowTitleText, knowContentText;
    // 专家问答-问题，回答
    private TextView expertQuestionText, expertAnswerText;
    // 知识图片
    private ImageView knowPicImage;

    // 活动界面-更多
    private TextView moreActivityText;
    // 专题界面-更多
    private TextView moreTopicText;
    // 话题界面-更多
    private TextView moreDiscussText;
    // 知识界面-更多
    private TextView moreKnowledgeText;
    // 问答界面-更多
    private TextView moreQuestionText;

    /**
     * Both pull directions rerun both requests; onRefreshComplete is called from homeRequest on
     * success and on error, and from topicRequest on success.
     */
    private PullToRefreshScrollView refreshScrollView;

    private ViewPager topAdPager;
    /**
     * Replaced by a new instance on every home response or cache parse rather than notified of
     * changes.
     */
    private CommuAdPagerAdapter bannerPagerAdapter;
    private LinearLayout bannerPointersLayout;
    /**
     * Bound to topAdPager and the current dot views; kept so updateBannerPointers can stop it
     * before binding a new one for a fresh set of dots.
     */
    private BannerController bannerIndicator;

    /**
     * Each section list is handed to its adapter in initViews and later refilled in place with
     * clear and addAll, followed by notifyDataSetChanged on that adapter.
     */
    private List<Commuhome_Bean.Commuhome_expert_Bean> expertList = new ArrayList<>();
    private List<Commuhome_Bean.Commuhome_topic_Bean> topicItemList = new ArrayList<>();
    private List<Commuhome_Bean.Commuhome_activi_Bean> activityList = new ArrayList<>();
    private List<Commuhome_Bean.HomePageClassroomListBean> classroomList = new ArrayList<>();
    private List<Commuhome_Bean.Commuhome_advert_Bean> advertList = new ArrayList<>();
    private List<Commuhome_Bean.Commuhome_menu_Bean> menuList = new ArrayList<>();
    /**
     * Discussion rows: topicRequest clears and refills them in replace mode and appends to them in
     * append mode.
     */
    private List<Commuhome_huati_Bean.Commu_huati_Bean> gambitList = new ArrayList<>();

    /**
     * Read when a topic response arrives: true clears gambitList and caches the response, false
     * appends to it. Every trigger sets it before calling loadTopicData.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent by loadTopicData; it starts at 1, pull-up increments it, and pull-down and
     * onHiddenChanged reset it to 1. Example: two pull-ups after a fresh load request page 2, then
     * page 3.
     */
    private int pageNum = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_commuhome, null);
        initViews(view);

        // Both cache keys are dropped before the first load, so any string stored under them later
        // comes from this fragment's own responses: home data under "comu_top" and replace-mode
        // topic data under "comu_bottom".
        PrefUtils.removeCache(context, "comu_top");
        PrefUtils.removeCache(context, "comu_bottom");
        // The two requests run independently; each one shows progressDialog, and each of its
        // callbacks dismisses it, whichever answers first.
        loadHomeData();
        loadTopicData();

        return view;
    }

    /**
     * 主页数据
     */
    ApiCallback homeRequest = new ApiCallback<Commuhome_Bean>(context, Commuhome_Bean.class, new ResultCallback() {

        // Casts data to Commuhome_Bean and refreshes every home section; each list is cleared
        // before the null check, so a section missing from the response ends up empty instead of
        // keeping old items.
        @Override
        public void onSuccess(Object data, String message) {
            progressDialog.dismiss();
            Commuhome_Bean commuhome_bean = (Commuhome_Bean) data;
            // Stores the callback's message string under "comu_top", the key onCreateView removed.
            PrefUtils.saveCache(context, message, "comu_top");
            knowledgeBean = commuhome_bean.getHomePageKnowledgeVO();
            askAnswerBean = commuhome_bean.getHomePageQuestionAnswerVO();
            // The teaser views are only touched when the section is present; when it is null the
            // old texts and image stay on screen while knowledgeBean is already null, so a tap on
            // the area does nothing.
            if (commuhome_bean.getHomePageKnowledgeVO() != null) {
                knowTitleText.setText(knowledgeBean.getChannelName());
                knowContentText.setText(knowledgeBean.getPostTitle());
                Glide.with(context).load(knowledgeBean.getPostPhoto()).error(R.drawable.image_default).into(knowPicImage);
            }

            if (askAnswerBean != null) {
                expertQuestionText.setText(askAnswerBean.getAskTitle());
                expertAnswerText.setText(askAnswerBean.getAnswerContent());
            }

            menuList.clear();
            if (commuhome_bean.getHomePageMenuList() != null) {
                menuList.addAll(commuhome_bean.getHomePageMenuList());
            }
            menuAdapter.notifyDataSetChanged();

            advertList.clear();
            if (commuhome_bean.getAdvertConfigList() != null) {
                advertList.addAll(commuhome_bean.getAdvertConfigList());
            }
            // The banner gets a new adapter instead of a notify, then updateBannerPointers
            // rebuilds one dot per ad from the same list.
            bannerPagerAdapter = new CommuAdPagerAdapter(context, advertList);
            topAdPager.setAdapter(bannerPagerAdapter);
            updateBannerPointers(advertList);

            expertList.clear();
            if (commuhome_bean.getHomePageExpertList() != null) {
                expertList.addAll(commuhome_bean.getHomePageExpertList());
            }
            expertAdapter.notifyDataSetChanged();

            activityList.clear();
            if (commuhome_bean.getActivityList() != null) {
                activityList.addAll(commuhome_bean.getActivityList());
            }
            activityAdapter.notifyDataSetChanged();

            classroomList.clear();
            if (commuhome_bean.getHomePageClassroomList() != null) {
                classroomList.addAll(commuhome_bean.getHomePageClassroomList());
            }
            classroomAdapter.notifyDataSetChanged();

            topicItemList.clear();
            if (commuhome_bean.getHomePageTopicList() != null) {
                topicItemList.addAll(commuhome_bean.getHomePageTopicList());
            }
            topicGridAdapter.notifyDataSetChanged();
            // Ends the pull animation; a pull-up also lands here, and the home sections are
            // replaced rather than paged because loadHomeData sends no page number.
            refreshScrollView.onRefreshComplete();
        }

        // Only dismisses the dialog and ends the pull; all sections keep what they showed before.
        @Override
        public void onError(String code, String message) {
            progressDialog.dismiss();
            Log.i("TEST", "error-=>" + message);
            refreshScrollView.onRefreshComplete();
        }

        // Only dismisses the dialog; no token handling happens for this request, unlike
        // personInfoRequest.
        @Override
        public void onUnauthorized() {
            progressDialog.dismiss();
        }
    });

    /**
     * Looks up every view, registers this fragment as click handler for the search, message,
     * knowledge, Q&A, self and "more" views, and binds each section list to its adapter and
     * item-click handler. It must run before loadHomeData and loadTopicData, whose callbacks write
     * into these views and adapters.
     */
    private void initViews(View view) {
        messageNumImage = (ImageView) view.findViewById(R.id.img_message_nums);
        messageImage = (ImageView) view.findViewById(R.id.messageImg);
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        messageLayout = (RelativeLayout) view.findViewById(R.id.rl_mess);
        messageLayout.setOnClickListener(this);
        knowledgeLayout = (LinearLayout) view.findViewById(R.id.ll_konw);
        knowledgeLayout.setOnClickListener(this);
        quesAnsLayout = (LinearLayout) view.findViewById(R.id.ll_ques_ans);
        quesAnsLayout.setOnClickListener(this);
        quesAnsLayout.setFocusable(false);
        selfLayout = (LinearLayout) view.findViewById(R.id.ll_self);

        knowTitleText = (TextView) view.findViewById(R.id.tv_konw_title);
        knowContentText = (TextView) view.findViewById(R.id.tv_konw_content);

        expertQuestionText = (TextView) view.findViewById(R.id.tv_expert_ques);
        expertAnswerText = (TextView) view.findViewById(R.id.tv_expert_ans);

        knowPicImage = (ImageView) view.findViewById(R.id.iv_know_pic);

        moreActivityText = (TextView) view.findViewById(R.id.tv_more_activi);
        moreTopicText = (TextView) view.findViewById(R.id.tv_more_zhuanti);
        moreDiscussText = (TextView) view.findViewById(R.id.tv_more_huati);
        moreKnowledgeText = (TextView) view.findViewById(R.id.tv_more_konw);
        moreQuestionText = (TextView) view.findViewById(R.id.tv_more_ques);

        selfLayout.setOnClickListener(this);
        moreActivityText.setOnClickListener(this);
        moreTopicText.setOnClickListener(this);
        moreDiscussText.setOnClickListener(this);
        moreKnowledgeText.setOnClickListener(this);
        moreQuestionText.setOnClickListener(this);

        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scroview_home);
        // Pull-down restarts topic paging at page 1 in replace mode; pull-up moves to the next
        // page in append mode. Both reload the home sections as well.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //这里写下拉刷新的任务
                isRefresh = true;
                pageNum = 1;
                loadHomeData();
                loadTopicData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //这里写上拉加载更多的任务
                isRefresh = false;
                pageNum++;
                loadHomeData();
                loadTopicData();
            }
        });
        // The proxy sets the texts of the loading header and footer; pull and release texts are
        // empty, so only the refreshing and last-updated texts appear.
        LoadingLayout endLabels = refreshScrollView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");

        bannerPointersLayout = (LinearLayout) view.findViewById(R.id.ll_pointers);
        topAdPager = (ViewPager) view.findViewById(R.id.vp_top_ad);

        menuRecycler = (RecyclerView) view.findViewById(R.id.recy_tab);
        menuAdapter = new MenuAdapter(context, menuList);
        menuRecycler.setAdapter(menuAdapter);
        menuRecycler.setFocusable(false);
        // Each horizontal strip (menu, experts, activities, classroom) creates its own
        // LinearLayoutManager, because one layout manager can be attached to only one
        // RecyclerView.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuRecycler.setLayoutManager(mLayoutManager);
        menuRecycler.setHasFixedSize(true);
        menuAdapter.setOnItemClickListener(new MenuAdapter.OnMenuClickListener() {

            @Override
            public void onItemClick(int position) {
                // Menu ids "1" to "6" pick, in order, the expert home, the tech home, the activity
                // list, the discussion list, the ZTClickListener and the classroom home; any other
                // id does nothing.
                if (menuList.get(position).getMenuId().equals("1")) {
                    Intent intent = new Intent(context, ExpertHomeActivity.class);
                    startActivity(intent);
                } else if (menuList.get(position).getMenuId().equals("2")) {
                    Intent intent = new Intent(context, TechHomeActivity.class);
                    startActivity(intent);
                } else if (menuList.get(position).getMenuId().equals("3")) {
                    Intent intent = new Intent(context, ActivityListsActivity.class);
                    startActivity(intent);
                } else if (menuList.get(position).getMenuId().equals("4")) {
                    Intent intent = new Intent(context, TalkListActivity.class);
                    startActivity(intent);
                } else if (menuList.get(position).getMenuId().equals("5")) {
                    ztListener.onZTClick();
                } else if (menuList.get(position).getMenuId().equals("6")) {
                    Intent intent = new Intent(context, ClassRoomHomeActivity1.class);
                    startActivity(intent);
                }
            }

        });

        expertRecycler = (RecyclerView) view.findViewById(R.id.recy_expert);
        expertAdapter = new ExpertAdapter(context, expertList);
        expertRecycler.setAdapter(expertAdapter);
        expertRecycler.setFocusable(false);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(context);
        mLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        expertRecycler.setLayoutManager(mLayoutManager3);
        expertRecycler.setHasFixedSize(true);
        expertAdapter.setOnItemClickListener(new ExpertAdapter.OnExpertClickListener() {

            @Override
            public void onItemClick(int position, String tag) {

                // Expert actions need the "IsOn" value "1" in the "Login" prefs; otherwise a
                // PopupTotalDialog appears whose confirm opens CodeLoginVipActivity.
                if (PrefUtils.getString(context, "Login", "IsOn").equals("1")) {

                    // Tag "1" opens the expert's card by user id; tag "2" opens the question page
                    // with the user id and the true name; any other tag is ignored.
                    if (tag.equals("1")) {

                        Intent intent = new Intent(context, ExpertThingCardActivity.class);
                        intent.putExtra("userId", expertList.get(position).getUserId());
                        startActivity(intent);

                    } else if (tag.equals("2")) {

                        Intent intent = new Intent(context, ExpertQuestionsActivity.class);
                        intent.putExtra("expert_userid", expertList.get(position).getUserId());
                        intent.putExtra("expert_name", expertList.get(position).getTrueName());
                        startActivity(intent);
                    }


                } else {
                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(context, CodeLoginVipActivity.class));
                        }
                    });
                }
            }
        });

        activityRecycler = (RecyclerView) view.findViewById(R.id.recy_activi);
        activityAdapter = new ActivityAdapter(context, activityList);
        activityRecycler.setAdapter(activityAdapter);
        activityRecycler.setFocusable(false);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(context);
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        activityRecycler.setLayoutManager(mLayoutManager2);
        activityRecycler.setHasFixedSize(true);
        int spacingInPixels2 = 10;
        activityRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels2));
        activityAdapter.setOnItemClickListener(new ActivityAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                // Activity type "1" opens voting and "2" opens sign-up, both passing the activity
                // id under the "postId" extra; other types are ignored.
                if (activityList.get(position).getActType().equals("1")) {

                    Intent intent = new Intent(context, VoteVipActivity2.class);
                    intent.putExtra("postId", activityList.get(position).getActId());
                    startActivity(intent);

                } else if (activityList.get(position).getActType().equals("2")) {

                    Intent intent = new Intent(context, SignUpVipActivity.class);
                    intent.putExtra("postId", activityList.get(position).getActId());
                    startActivity(intent);
                }


            }
        });

        // 上课视频
        classroomRecycler = (RecyclerView) view.findViewById(R.id.recy_vedio);
        // Only held in a local, because onClick finds this link by its view id.
        TextView tv_more_vedio = (TextView) view.findViewById(R.id.tv_more_vedio);
        tv_more_vedio.setOnClickListener(this);

        classroomAdapter = new VideoListAdapter(context, classroomList);
        classroomRecycler.setAdapter(classroomAdapter);
        classroomRecycler.setFocusable(false);
        LinearLayoutManager mLayoutManagerVideo = new LinearLayoutManager(context);
        mLayoutManagerVideo.setOrientation(LinearLayoutManager.HORIZONTAL);
        classroomRecycler.setLayoutManager(mLayoutManagerVideo);
        classroomRecycler.setHasFixedSize(true);
        int spacingInPixelsVideo = 10;
        classroomRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixelsVideo));
        classroomAdapter.setVideoClickListener(new VideoListAdapter.OnVideoClickListener() {

            @Override
            public void onVideoClick(int position) {

                // The detail screen gets the tapped item's view URL, view id and post id, each
                // read from classroomList at the same position.
                String postId = classroomList.get(position).getPostId();
                Intent intent = new Intent(context, VideClassDetailActivity.class);
                intent.putExtra("viewUrl", classroomList.get(position).getViewUrl());
                intent.putExtra("viewId", classroomList.get(position).getViewId());
                intent.putExtra("postId", postId);
                startActivity(intent);
            }
        });

        topicGrid = (GridView) view.findViewById(R.id.gv_zhuanti);
        topicGridAdapter = new HomeTopicAdapter(context, topicItemList);
        topicGrid.setAdapter(topicGridAdapter);
        topicGrid.setFocusable(false);
        topicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The enter and exit calls wrap the handler body for the click-tracing
                // instrumentation, the same pairing used in onClick.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(context, SpecialDetailActivity.class);
                // Each grid item opens SpecialDetailActivity with its own post id.
                intent.putExtra("postId", topicItemList.get(position).getPostId());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        topicList = (ListView) view.findViewById(R.id.lv_huati);
        topicListAdapter = new TopicAdapter(context, gambitList);
        topicList.setAdapter(topicListAdapter);
        topicList.setFocusable(false);
        topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                Intent intent = new Intent(context, TopicDetailVipActivity.class);
                // A discussion row opens the topic detail by its gambitId, looked up in gambitList
                // at the clicked position.
                intent.putExtra("gambitId", gambitList.get(position).getGambitId());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; an id with no case falls through to the exit call without any
        // action.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ll_search:

                Intent intent = new Intent(context, MallSearchActivity.class);
                intent.putExtra("states", "3");
                startActivity(intent);
                break;

            case R.id.rl_mess:
                // Messages need the same login flag as the expert strip; when it is not "1", the
                // same dialog offers the code login screen.
                if (PrefUtils.getString(context, "Login", "IsOn").equals("1")) {
                    Intent intent1 = new Intent(context, MessagesActivity.class);
                    startActivity(intent1);
                } else {
                    new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(context, CodeLoginVipActivity.class));
                        }
                    });
                }
                break;

            case R.id.ll_konw:
                Intent intent2 = new Intent(context, KnowledgeVipActivity.class);
                // The intent is built each time but started only once a knowledge teaser has
                // arrived, so taps before the first home response do nothing.
                if (knowledgeBean != null) {
                    intent2.putExtra("postId", knowledgeBean.getPostId());
                    startActivity(intent2);
                }
                break;

            case R.id.tv_more_konw:
                Intent intent11 = new Intent(context, TechHomeActivity.class);
                startActivity(intent11);
                break;

            case R.id.ll_self:
                Intent intent7 = new Intent(context, PersonInfoActivity.class);
                startActivity(intent7);
                break;

            case R.id.tv_more_ques:
                Intent intent3 = new Intent(context, ExpertHomeActivity.class);
                startActivity(intent3);
                break;

            case R.id.ll_ques_ans:
                Intent intent4 = new Intent(context, ExpertPostDetailActivity.class);
                // Same rule as the knowledge area: without a Q&A teaser the intent is dropped.
                if (askAnswerBean != null) {
                    intent4.putExtra("askId", askAnswerBean.getAskId());
                    startActivity(intent4);
                }
                break;

            case R.id.tv_more_activi:
                Intent intent5 = new Intent(context, ActivityListsActivity.class);
                startActivity(intent5);
                break;

            case R.id.tv_more_vedio:
                Intent intent55 = new Intent(context, ClassRoomHomeActivity1.class);
                startActivity(intent55);
                break;

            case R.id.tv_more_zhuanti:

                // Same hand-off as menu id "5"; nothing is started from this fragment.
                ztListener.onZTClick();
                break;

            case R.id.tv_more_huati:
                Intent intent6 = new Intent(context, TalkListActivity.class);
                startActivity(intent6);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Personal info is fetched again on every resume, so the badge and self entry follow the
        // current login state.
        loadPersonInfo();
    }

    // 获取个人中心信息
    private void loadPersonInfo() {
        // Seconds since the epoch, cut down by integer division; example: 5999 ms gives "5". It
        // goes into the URL as the timestamp query parameter.
        String timestamp = Long.toString(new Date().getTime() / 1000);
        // Built from authToken, while the home and topic requests use baseUrl; this is also the
        // only POST of the three.
        String url = ApiEndpoints.authToken + ApiEndpoints.personalIndexPath + "?timestamp=" + timestamp;
        String token = PrefUtils.getToken(getActivity());

        Map<String, String> map = new HashMap<String, String>();
        // The shop id from the "Login" prefs is the only body parameter.
        String shop_id = PrefUtils.getString(getActivity(), "Login", "shopId");
        map.put("shop_id", shop_id);

        HttpClient2.getInstance().post(token, map, url, personInfoRequest);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the fragment is shown again through hide/show. Reloads start topic paging
        // again from page 1 in replace mode.
        if (!hidden) {
            isRefresh = true;
            pageNum = 1;
            loadHomeData();
            loadTopicData();
            // Personal info is also fetched here, since a hide/show transaction does not call
            // onResume.
            loadPersonInfo();
        }
    }

    public ApiCallback personInfoRequest = new ApiCallback<PersonInfoBean>(context, PersonInfoBean.class, new ResultCallback() {

        @Override
        public void onSuccess(Object data, String message) {
            Log.i("TEST", "onSuccess");

            PersonInfoBean personInfoBean = (PersonInfoBean) data;

            // The badge shows only when the new-message count is positive; zero or a negative
            // value hides it.
            if (personInfoBean.getNew_message() <= 0) {

                messageNumImage.setVisibility(View.GONE);
            } else {
                messageNumImage.setVisibility(View.VISIBLE);

            }

            // The self entry is hidden when the member's has_child value is present and shown when
            // it is null.
            if (personInfoBean.getMember().getHas_child() != null) {
                selfLayout.setVisibility(View.GONE);
            } else {
                selfLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onError(String code, String message) {
            Log.i("TEST", "onFailed");

        }

        @Override
        public void onUnauthorized() {
            // While the prefs still mark the user as logged in, a LoginManager is created with a
            // callback that runs loadPersonInfo again on success. Otherwise the badge and the self
            // entry are both hidden.
            if (PrefUtils.getString(context, "Login", "IsOn").equals("1")) {
                final LoginManager refreshToken = new LoginManager(getActivity());
                refreshToken.setCallback(new SuccessListener() {
                    @Override
                    public void onSuccess() {
                        Log.i("TEST", "触发回调重新获取token-=-=->");
                        loadPersonInfo();
                    }
                });
            } else {
                messageNumImage.setVisibility(View.GONE);
                selfLayout.setVisibility(View.GONE);
            }

        }

    });

    /**
     * Rebuilds the banner dots: one 16 by 16 pixel ImageView per ad with a 10 pixel left margin,
     * the first drawn selected and the rest unselected. Example: 3 ads give 3 dots, with only
     * index 0 selected. The previous BannerController is stopped and a new one is bound to
     * topAdPager and the new dots. An empty or null list only clears the dots and leaves the old
     * controller as it is.
     */
    @SuppressLint("NewApi")
    private void updateBannerPointers(List<Commuhome_Bean.Commuhome_advert_Bean> lists) {
        bannerPointersLayout.removeAllViews();
        if (lists != null && lists.size() > 0) {
            // One LayoutParams instance is shared by every dot in this pass.
            LinearLayout.LayoutParams params4point = new LinearLayout.LayoutParams(16, 16);
            params4point.setMargins(10, 0, 0, 0);
            ImageView[] pointers = new ImageView[lists.size()];
            for (int i = 0; i < lists.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params4point);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (i == 0) {
                    imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_poster_pointer_selected));
                } else {
                    imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_poster_pointer_unselect));
                }
                pointers[i] = imageView;
                bannerPointersLayout.addView(imageView);
            }
            if (bannerIndicator != null) {
                bannerIndicator.stop();
                bannerIndicator = null;
            }
            bannerIndicator = new BannerController(context, topAdPager, pointers);
        }
    }

    /**
     * Sends a GET to the home path with a seconds timestamp, the stored token and an empty
     * parameter map; homeRequest receives the result.
     */
    public void loadHomeData() {
        progressDialog.show();
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.gambitHomePagePath + "?timestamp=" + timestamp;
        String token = PrefUtils.getToken(context);

        Map<String, String> map = new HashMap<String, String>();

        HttpClient2.getInstance().get(token, map, url, homeRequest);
    }

    /**
     * 话题数据请求
     */
    ApiCallback topicRequest = new ApiCallback<Commuhome_huati_Bean>(context, Commuhome_huati_Bean.class, new ResultCallback() {

        // Casts data to Commuhome_huati_Bean, then applies it to gambitList in replace or append
        // mode according to isRefresh as it stands when the response arrives.
        @Override
        public void onSuccess(Object data, String message) {
            progressDialog.dismiss();
            Commuhome_huati_Bean commuhome_bean = (Commuhome_huati_Bean) data;

            if (isRefresh) {
                // Only replace-mode responses are cached, and each trigger sets replace mode
                // together with page 1.
                PrefUtils.saveCache(context, message, "comu_bottom");
                gambitList.clear();
                if (commuhome_bean.getGambitList() != null) {
                    gambitList.addAll(commuhome_bean.getGambitList());
                }
            } else {
                // In append mode a null list adds nothing, and pageNum stays advanced, so the next
                // pull-up asks for the page after it.
                if (commuhome_bean.getGambitList() != null) {
                    gambitList.addAll(commuhome_bean.getGambitList());
                }
            }

            topicListAdapter.notifyDataSetChanged();
            refreshScrollView.onRefreshComplete();
        }

        // Only dismisses the dialog; the discussion list keeps its rows.
        @Override
        public void onError(String code, String message) {
            progressDialog.dismiss();
            Log.i("TEST", "error-=>" + message);
        }

        @Override
        public void onUnauthorized() {
            progressDialog.dismiss();
        }
    });

    /**
     * Sends a GET for discussion page pageNum, placing it both in the URL and in the parameter
     * map. Example: after one pull-up the URL ends with "&pageNum=2" and the map holds "pageNum"
     * set to "2".
     */
    public void loadTopicData() {
        progressDialog.show();
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.gambitListPath + "?timestamp=" + timestamp + "&pageNum=" + pageNum;
        String token = PrefUtils.getToken(context);

        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNum", "" + pageNum);

        HttpClient2.getInstance().get(token, map, url, topicRequest);
    }

    /**
     * 解析缓存数据
     */
    public void parseCachedData(String str1, String str2) {

        Log.i("TEST", "str1-=-==>" + str1);
        Log.i("TEST", "str2-=-==>" + str2);

        // str1 is parsed as a Commuhome_TotalBean, whose data fills the same sections as
        // homeRequest. Here the knowledge and Q&A sections are read without null checks, so a
        // missing one throws and takes the catch path, like any parse failure.
        try {
            Commuhome_TotalBean commuhome_totalBean = GsonUtils.fromJson(str1, Commuhome_TotalBean.class);
            Commuhome_Bean commuhome_bean = commuhome_totalBean.getData();

            knowledgeBean = commuhome_bean.getHomePageKnowledgeVO();
            askAnswerBean = commuhome_bean.getHomePageQuestionAnswerVO();

            knowTitleText.setText(knowledgeBean.getChannelName());
            knowContentText.setText(knowledgeBean.getPostTitle());
            Glide.with(context).load(knowledgeBean.getPostPhoto()).error(R.drawable.image_default).into(knowPicImage);

            expertQuestionText.setText(askAnswerBean.getAskTitle());
            expertAnswerText.setText(askAnswerBean.getAnswerContent());

            menuList.clear();
            if (commuhome_bean.getHomePageMenuList() != null) {
                menuList.addAll(commuhome_bean.getHomePageMenuList());
            }
            menuAdapter.notifyDataSetChanged();

            advertList.clear();
            if (commuhome_bean.getAdvertConfigList() != null) {
                advertList.addAll(commuhome_bean.getAdvertConfigList());
            }
            bannerPagerAdapter = new CommuAdPagerAdapter(context, advertList);
            topAdPager.setAdapter(bannerPagerAdapter);
            updateBannerPointers(advertList);

            expertList.clear();
            if (commuhome_bean.getHomePageExpertList() != null) {
                expertList.addAll(commuhome_bean.getHomePageExpertList());
            }
            expertAdapter.notifyDataSetChanged();

            activityList.clear();
            if (commuhome_bean.getActivityList() != null) {
                activityList.addAll(commuhome_bean.getActivityList());
            }
            activityAdapter.notifyDataSetChanged();

            classroomList.clear();
            if (commuhome_bean.getHomePageClassroomList() != null) {
                classroomList.addAll(commuhome_bean.getHomePageClassroomList());
            }
            classroomAdapter.notifyDataSetChanged();

            topicItemList.clear();
            if (commuhome_bean.getHomePageTopicList() != null) {
                topicItemList.addAll(commuhome_bean.getHomePageTopicList());
            }
            topicGridAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the whole prefs cache is cleared and both requests are fired, and the
            // method returns before str2 is read.
            PrefUtils.clearCache(context);

            loadHomeData();
            loadTopicData();
            return;
        }

        // str2 is parsed as a Commuhome_huati_TotalBean with the same fallback on failure.
        Commuhome_huati_Bean commuhome_bean1;
        try {
            Commuhome_huati_TotalBean commuhome_huati_totalBean = GsonUtils.fromJson(str2, Commuhome_huati_TotalBean.class);
            commuhome_bean1 = commuhome_huati_totalBean.getData();

        } catch (Exception e) {
            e.printStackTrace();
            PrefUtils.clearCache(context);

            loadHomeData();
            loadTopicData();
            return;
        }
        // On success gambitList is replaced whatever isRefresh and pageNum hold.
        gambitList.clear();
        gambitList.addAll(commuhome_bean1.getGambitList());
        topicListAdapter.notifyDataSetChanged();

    }

    /**
     * Stores the host's handler, replacing any earlier one.
     */
    public void setZTListener(ZTClickListener zt) {
        this.ztListener = zt;
    }

    /**
     * Single-method callback used for the menu id "5" item and the tv_more_zhuanti link; the
     * fragment starts no screen for these taps itself.
     */
    public interface ZTClickListener {
        void onZTClick();
    }
}
