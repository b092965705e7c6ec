/*
 * Shows a user's personal space: a profile header (avatar, name, points, level, medals, follow and
 * fan counts) above a pull-to-refresh list that switches between posts, activities and followed
 * posts. onCreate decides whose space to show by comparing the userId extra with the logged-in
 * user. updateViewsForUser then sets the visible controls, viewMode, targetUserId and storeType
 * and calls loadPersonalSpace, whose callback fills the header and first page through
 * bindPersonalSpace. Tab buttons and the dropdown sheets change currentTab, filterType and
 * postType2, which later requests read. loadPosts, loadActivities and loadAttentionPosts either
 * replace the adapter's items or append a page of 10.
 */
package com.draravex.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draravex.o2o.adapter.PostListAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.application.HaoMengApplication;
import com.draravex.o2o.community.InterCommuActivity;
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.expert.ExpertPostActivity;
import com.draravex.o2o.model.BasicPost;
import com.draravex.o2o.model.PersonalSpace;
import com.draravex.o2o.model.PostList;
import com.draravex.o2o.model.Result;
import com.draravex.o2o.model.UserInfo;
import com.draravex.o2o.net.api.Callback;
import com.draravex.o2o.net.api.FollowApi2;
import com.draravex.o2o.net.api.PersonalSpaceApi;
import com.draravex.o2o.personalcenter.MessagesActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.FastJsonUtils;
import com.draravex.o2o.utils.SharedPrefsUtils;
import com.draravex.o2o.widget.ActionSheetDialog;
import com.draravex.o2o.widget.circle.CircularImage;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.utils.ContextUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Profile screen built on BasePostActivity, whose helpers (likePost, showPostOperations, the
 * paging footer and pull labels) it calls. It also receives row clicks from the list as its own
 * OnItemClickListener.
 */
@NBSInstrumented
public class PersonalSpaceActivity extends BasePostActivity
        implements AdapterView.OnItemClickListener
{
    // Preference keys holding the last load time of each tab
    private static final String ALL_POSTS_TIME_KEY = "personc1";
    private static final String ACTIVITIES_TIME_KEY = "personc2";
    private static final String ATTENTION_TIME_KEY = "personc3";
    @ViewInject(R.id.tv_title)
    public TextView titleView;
    @ViewInject(R.id.iv_person_icon)
    public CircularImage avatarView;
    @ViewInject(R.id.btn_store)
    public Button storeButton;
    @ViewInject(R.id.tv_person_name)
    public TextView nameView;
    @ViewInject(R.id.person_level)
    public TextView levelView;
    @ViewInject(R.id.person_youdou)
    public TextView youdouView;
    @ViewInject(R.id.tv_person_phone)
    public TextView phoneView;
    @ViewInject(R.id.ll_medal)
    public LinearLayout medalLayout;
    @ViewInject(R.id.tv_attention)
    public TextView attentionCountView;
    @ViewInject(R.id.tv_fans)
    public TextView fansCountView;
    @ViewInject(R.id.tv_integral)
    public TextView integralView;
    @ViewInject(R.id.btn_sign_in)
    public Button signInButton;
    @ViewInject(R.id.bt_back)
    private ImageButton backButton;
    @ViewInject(R.id.ll_level)
    private LinearLayout levelLayout;
    @ViewInject(R.id.btn_click_attention)
    private Button focusButton;
    @ViewInject(R.id.btn_post)
    private RadioButton postRadio;
    @ViewInject(R.id.btn_activity)
    private RadioButton activityRadio;
    @ViewInject(R.id.btn_attention)
    private RadioButton attentionRadio;
    @ViewInject(R.id.btn_news)
    private Button newsButton;
    @ViewInject(R.id.lv_bottom)
    private PullToRefreshListView listView;
    /**
     * Logged-in user's record, loaded only when the login flag is on; it stays null otherwise.
     */
    private UserInfo userInfo;
    /**
     * Avatar view looked up from the header in initViews; bindPersonalSpace draws the photo into
     * this view, not into avatarView.
     */
    private ImageView avatarImage;
    private BitmapUtils bitmapUtils;
    /**
     * Six labels for the own-space dropdown, rebuilt on each dropdown click and handed to
     * showExpertMenu.
     */
    private String[] dropdownItems;
    /**
     * Last action sheet shown. Its item callbacks dismiss it through this field, so it is assigned
     * before show() is called.
     */
    private ActionSheetDialog popupMenu;
    /**
     * Shop path from the latest bind. It is assigned only when the platform id matches the
     * channel, so otherwise it keeps its earlier value.
     */
    private String shopUrl;
    /**
     * Whether the shown user is followed; it picks the follow button label and the type that
     * onClick sends to toggleFollow.
     */
    private boolean isAttention;
    /**
     * Medals from the last bind, handed to MedalsActivity when the medal row is clicked.
     */
    private List<PersonalSpace.Medal> medals;
    private PostListAdapter postAdapter;
    /**
     * User id from the launching or newest intent, or -1 when the extra is absent.
     */
    private int userId;
    /**
     * Active list: 0 posts, 1 activities, 2 followed posts. It decides which getter
     * bindPersonalSpace uses and which loader pull-up calls, and each load method sets it as well.
     */
    private int currentTab = 0;
    /**
     * Sent with every loadPersonalSpace request; tab clicks and pull-down set it to the tab
     * number.
     */
    private int filterType = 0;
    /**
     * Stays -1 when nobody is logged in.
     */
    private int loginUserId = -1;
    /**
     * User whose data every request asks for: userId when viewing someone else, loginUserId
     * otherwise.
     */
    private int targetUserId;
    /**
     * 0 for the own space, 1 for another user's space; it selects which dropdown sheet is built.
     */
    private int viewMode = 0;
    /**
     * Post filter chosen in the dropdown: 1 all, 2 released, 3 collected, 4 commented, matching
     * the label each sheet callback sets. It is sent as the search type of loadPosts and with
     * loadPersonalSpace, so refreshes keep the filter.
     */
    private int postType2 = 1;
    /**
     * 0 or 1 as chosen in updateViewsForUser; sent with loadPersonalSpace and loadActivities.
     */
    private int storeType;
    /**
     * Set from the is_expert preference on each dropdown click and read again by showExpertMenu's
     * question callback.
     */
    private boolean isExpert;
    /**
     * Header row inflated in onCreate and added above the list rows in initViews.
     */
    private View headerView;

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        this.userId = intent.getIntExtra("userId", -1);

        // Reapplies own-versus-other mode and reloads the header for the new target.
        updateViewsForUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters. Views are injected, the header is inflated and injected, and the login
        // user and userId are read before updateViewsForUser compares them. initViews must run
        // before that call because the load callback uses the bitmapUtils, avatarImage and
        // postAdapter it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_space);
        ViewUtils.inject(this);

        // Inflated without a parent; addHeaderView in initViews attaches it to the list.
        this.headerView = this.inflater.inflate(R.layout.header_personal_space, null);
        ViewUtils.inject(this, this.headerView);

        this.titleView.setText(getString(R.string.personal_space));

        // The stored user is loaded only when the Login preference's IsOn value is "1"; otherwise
        // loginUserId stays -1.
        if (PrefUtils.getString(this, "Login", "IsOn").equals("1")) {
            this.userInfo = UserInfoStore.getInstance().loadUserInfo(this);
            this.loginUserId = this.userInfo.getUserid();
        }
        this.userId = getIntent().getIntExtra("userId", -1);
        Log.i("TEST", "userId-=-=>" + this.userId);

        initViews();
        updateViewsForUser();
        recordActivity("50020", "");
    }

    /**
     * Switches the screen between own and other-user mode, picks storeType, then reloads the
     * header. onCreate and onNewIntent both call it.
     */
    private void updateViewsForUser()
    {
        // Another user's space is shown only when userId is set and differs from the login id.
        // Example: login 42 with extra 7 gives viewMode 1 and target 7, while extra 42 or -1 gives
        // viewMode 0 and target 42. In other-user mode, follow replaces sign-in, and the
        // followed-posts tab, messages and phone are hidden.
        if ((this.loginUserId != this.userId) && (this.userId != -1)) {
            this.viewMode = 1;
            this.focusButton.setVisibility(View.VISIBLE);
            this.signInButton.setVisibility(View.GONE);
            this.attentionRadio.setVisibility(View.INVISIBLE);
            this.newsButton.setVisibility(View.INVISIBLE);
            this.targetUserId = this.userId;
            this.phoneView.setVisibility(View.GONE);
        } else {
            this.focusButton.setVisibility(View.GONE);
            this.signInButton.setVisibility(View.VISIBLE);
            this.attentionRadio.setVisibility(View.VISIBLE);
            this.newsButton.setVisibility(View.VISIBLE);
            this.viewMode = 0;
            this.targetUserId = this.loginUserId;
            this.phoneView.setVisibility(View.VISIBLE);
        }

        // storeType 0 needs a login_type other than "b" and a non-negative target. A logged-out
        // own view has target -1, so it takes the branch below, which hides level and medals and
        // zeroes both point counts.
        if (!SharedPrefsUtils.get(this, "login_type", "").equals("b") && (this.targetUserId >= 0)) {
            this.storeType = 0;
            this.storeButton.setText(R.string.personal_micro_store);
        } else {
            this.storeType = 1;
            this.levelLayout.setVisibility(View.GONE);
            this.medalLayout.setVisibility(View.GONE);
            this.youdouView.setText("0");
            this.integralView.setText("0");
            this.storeButton.setText(R.string.store_shopping_mall);
        }

        // Passes false as the first flag, unlike pull-down refresh, which passes true.
        loadPersonalSpace(false, this.targetUserId);
    }

    /**
     * Creates the image loader and adapter and wires pull refresh, row clicks, the paging footer
     * and the like and delete callbacks. onCreate runs it once, before the first load.
     */
    private void initViews()
    {
        this.avatarImage = ((ImageView)this.headerView.findViewById(R.id.iv_person_icon));

        // Member icon is the default for loading and failure. showMedals swaps these defaults,
        // which is why bindPersonalSpace sets them again.
        this.bitmapUtils = new BitmapUtils(this);
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.member_icon);
        this.bitmapUtils.configDefaultLoadingImage(R.drawable.member_icon);

        // Created with a null first argument; items arrive through setItems. The header is added
        // to the list before this adapter is set, the order older ListView versions require.
        this.postAdapter = new PostListAdapter(null, this);

        ((ListView)this.listView.getRefreshableView()).addHeaderView(this.headerView);
        ((ListView)this.listView.getRefreshableView()).setAdapter(this.postAdapter);
        setupPullLabels(this.listView);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down re-enables both directions at once; bindPersonalSpace narrows it back
                // to start-only if fewer than 10 rows arrive.
                PersonalSpaceActivity.this.listView.setMode(PullToRefreshBase.Mode.BOTH);

                // Every tab refreshes through loadPersonalSpace. Each tab sets its filterType
                // first, because that value is sent with the request and picks which list comes
                // back.
                switch (PersonalSpaceActivity.this.currentTab) {
                    case 0:
                        PersonalSpaceActivity.this.filterType = 0;
                        PersonalSpaceActivity.this.loadPersonalSpace(true, PersonalSpaceActivity.this.targetUserId);
                        break;
                    case 1:
                        PersonalSpaceActivity.this.filterType = 1;
                        PersonalSpaceActivity.this.loadPersonalSpace(true, PersonalSpaceActivity.this.targetUserId);
                        break;
                    // Whatever the tab, bindPersonalSpace shows getActivitys only for tab 1, so
                    // for tab 2 the reloaded list is the space's getBasicPosts.
                    case 2:
                        PersonalSpaceActivity.this.filterType = 2;
                        PersonalSpaceActivity.this.loadPersonalSpace(true, PersonalSpaceActivity.this.targetUserId);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-up asks the tab's own loader for the next page with isAdd true so rows are
                // appended. Example: with 10 posts loaded, loadPosts gets offset 10 and the time
                // stored under personc1, or an empty string if none is stored.
                switch (PersonalSpaceActivity.this.currentTab) {
                    case 0:
                        // Each tab reads its own time key: personc1 for posts, personc2 for
                        // activities, personc3 for followed posts.
                        String time = (String)SharedPrefsUtils.get(PersonalSpaceActivity.this, "personc1", "");

                        // The offset is the number of loaded rows in postAdapter.
                        PersonalSpaceActivity.this.loadPosts(true, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, PersonalSpaceActivity.this.postAdapter.getItems().size(), time, true);
                        break;
                    case 1:
                        String time1 = (String)SharedPrefsUtils.get(PersonalSpaceActivity.this, "personc2", "");

                        PersonalSpaceActivity.this.loadActivities(true, PersonalSpaceActivity.this.targetUserId, PersonalSpaceActivity.this.postAdapter.getItems().size(), time1, true);
                        break;
                    case 2:
                        String time2 = (String)SharedPrefsUtils.get(PersonalSpaceActivity.this, "personc3", "");

                        PersonalSpaceActivity.this.loadAttentionPosts(true, PersonalSpaceActivity.this.targetUserId, PersonalSpaceActivity.this.postAdapter.getItems().size(), time2, true);
                }
            }
        });
        // Row clicks go to onItemClick, which reads the item from the list's own adapter.
        this.listView.setOnItemClickListener(this);
        // Footer starts hidden. 8 is View.GONE, and the same value hides it again before each tab
        // or filter switch.
        addLoadMoreFooter((ListView)this.listView.getRefreshableView());
        setFooterVisibility(8);

        this.postAdapter.setPraiseListener(new PostListAdapter.OnPraiseClickListener()
        {
            @Override
            public void onPraiseClick(int position)
            {
                // The position from the adapter indexes postAdapter directly. A null postType is
                // sent as 0, while the like flag, id and like rate are unboxed and so must be
                // non-null.
                BasicPost post = (BasicPost)PersonalSpaceActivity.this.postAdapter.getItem(position);
                PersonalSpaceActivity.this.likePost(post.getIsLikeInt().intValue(), post.getPostId().longValue(), position, post.getPostType() == null ? 0 : post.getPostType().intValue(), post.getLikeRate().intValue(), PersonalSpaceActivity.this.postAdapter);
            }
        });
        this.postAdapter.setDeleteListener(new PostListAdapter.OnDeleteClickListener()
        {
            @Override
            public void onDeleteClick(int position)
            {
                // Delete clicks open the base class's operations for that row of postAdapter.
                PersonalSpaceActivity.this.showPostOperations(position, PersonalSpaceActivity.this.postAdapter);
            }
        });
    }

    /**
     * Fetches header data and the first list for memberId. The request reads postType2, filterType
     * and storeType at call time, so callers set these fields first.
     */
    private void loadPersonalSpace(boolean noProgress, long memberId)
    {
        PersonalSpaceApi.loadPersonalSpace(this, noProgress, memberId, this.postType2, this.filterType, this.storeType, new Callback<PersonalSpace>()
        {
            @Override
            public void onResult(PersonalSpace userMsg)
            {
                // The refresh indicator is closed whatever the outcome; a null result leaves the
                // screen as it was.
                if (PersonalSpaceActivity.this.listView != null) {
                    PersonalSpaceActivity.this.listView.onRefreshComplete();
                }

                if (userMsg != null)
                    PersonalSpaceActivity.this.bindPersonalSpace(userMsg);
            }
        });
    }

    /**
     * Copies a loaded space into the header and list; a null argument does nothing.
     */
    private void bindPersonalSpace(PersonalSpace userMsg)
    {
        if (userMsg != null) {
            // Restores the member_icon defaults that showMedals replaced during the previous bind.
            this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.member_icon);
            this.bitmapUtils.configDefaultLoadingImage(R.drawable.member_icon);

            Integer communityPointBalance = userMsg.getCommunityPointBalance();

            // The same community point balance fills both the youdou and integral views, or 0 when
            // it is absent.
            if (communityPointBalance != null) {
                this.youdouView.setText("" + communityPointBalance);
                this.integralView.setText("" + communityPointBalance);
            } else {
                this.youdouView.setText("0");
                this.integralView.setText("0");
            }

            String photo = userMsg.getPhoto();

            // Paths shorter than 2 characters count as missing and get the default background.
            // Otherwise Glide loads the photo cropped to a circle and falls back to the same
            // drawable on error.
            if ((TextUtils.isEmpty(photo)) || (photo.length() < 2))
                this.avatarImage.setBackgroundResource(R.drawable.moren_shequ);
            else {
                Glide.with(this).load(photo).error(R.drawable.moren_shequ).transform(new BitmapTransformation[] { new CircleTransform(getApplicationContext()) }).into(this.avatarImage);
            }

            String userName = userMsg.getName();

            if (!TextUtils.isEmpty(userName))
                this.nameView.setText(userName);
            else {
                this.nameView.setText("");
            }

            String platformId;
            // An empty platform id is treated as "1". The store button shows only when the id
            // equals HaoMengApplication.channelId and the shop path is non-empty.
            if (TextUtils.isEmpty(userMsg.getPlatformId())) {
                platformId = "1";
            }
            else {
                platformId = userMsg.getPlatformId();
            }

            if (platformId.equals(HaoMengApplication.channelId)) {
                this.shopUrl = userMsg.getShop_url();

                if (TextUtils.isEmpty(this.shopUrl))
                    this.storeButton.setVisibility(View.INVISIBLE);
                else {
                    this.storeButton.setVisibility(View.VISIBLE);
                }
            }
            else {
                this.storeButton.setVisibility(View.INVISIBLE);
            }

            // The label reads cancel when the user is followed and follow otherwise; onClick reads
            // the same flag to choose the request type.
            this.isAttention = userMsg.getIsAttention();

            if (!this.isAttention) {
                this.focusButton.setText(R.string.click_focus);
            }
            else {
                this.focusButton.setText(R.string.cancel_focus);
            }

            this.attentionCountView.setText("" + userMsg.getFollowCount());
            this.fansCountView.setText("" + userMsg.getFansCount());

            this.levelView.setText("" + userMsg.getLevel());

            // Kept in a field so the medal row click can pass the same list on.
            this.medals = userMsg.getMedalList();
            showMedals(this.medals);

            // Tab 1 takes getActivitys and every other tab takes getBasicPosts. The loaded count
            // goes to updateLoadMoreState as both sizes, with 10 as the page size.
            if (this.currentTab == 1) {
                this.postAdapter.setItems(userMsg.getActivitys());
                updateLoadMoreState(this.postAdapter.getItems().size(), this.postAdapter.getItems().size(), 10);
            } else {
                this.postAdapter.setItems(userMsg.getBasicPosts());
                updateLoadMoreState(this.postAdapter.getItems().size(), this.postAdapter.getItems().size(), 10);
            }

            // Under 10 rows means there is no further page, so only pull-down stays enabled.
            // Example: 7 rows give PULL_FROM_START, and 10 give BOTH.
            if (this.postAdapter.getItems().size() < 10)
                this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else {
                this.listView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            this.postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the medal row from scratch so that repeated binds do not stack views. Default
     * images switch to image_default while medals load.
     */
    private void showMedals(List<PersonalSpace.Medal> medalList)
    {
        this.medalLayout.removeAllViews();
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_default);
        this.bitmapUtils.configDefaultLoadingImage(R.drawable.image_default);

        // A null or empty list shows no_medal_layout instead.
        if ((medalList != null) && (medalList.size() > 0))
        {
            int size = medalList.size();

            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_medal_item, null);

                ImageView imageView = (ImageView)view.findViewById(R.id.iv_medal);

                PersonalSpace.Medal info = medalList.get(i);

                String photo = info.getPhoto();

                // Medals with a null photo are skipped and add no view.
                if (photo != null) {
                    this.bitmapUtils.display(imageView, photo);

                    this.medalLayout.addView(view);
                }

                // After the last medal, an empty centred text view is appended in the red person
                // colour; gravity 17 is Gravity.CENTER.
                if (i == size - 1) {
                    TextView tip = new TextView(this);
                    tip.setTextColor(getResources().getColor(R.color.person_red_color));
                    tip.setGravity(17);

                    this.medalLayout.addView(tip);
                }

            }

        }
        else
        {
            View view = LayoutInflater.from(this).inflate(R.layout.no_medal_layout, null);
            this.medalLayout.addView(view);
        }
    }

    /**
     * One handler for all header and toolbar buttons, bound by xUtils through the id list.
     * NBSEventTraceEngine enter and exit bracket every call, and the shared intent serves the
     * store, follow-list and fan-list cases.
     */
    @OnClick({R.id.bt_back, R.id.btn_post, R.id.ll_dropdown, R.id.btn_activity, R.id.btn_attention, R.id.btn_news, R.id.ll_level, R.id.btn_store, R.id.ll_medal, R.id.btn_sign_in, R.id.btn_click_attention, R.id.layout_attention, R.id.layout_fans, R.id.layout_integral})
    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            // Tab switches hide the footer and load from offset 0 with an empty time and isAdd
            // false, so the list is replaced, not appended.
            case R.id.btn_post:
                this.filterType = 0;
                this.currentTab = 0;
                setFooterVisibility(8);

                loadPosts(false, this.postType2, this.targetUserId, 0, "", false);
                break;
            case R.id.ll_dropdown:
                this.dropdownItems = new String[6];
                String[] postOperations = new String[4];
                // isExpert is true when the is_expert preference equals "0".
                this.isExpert = PrefUtils.getString(this, "Login", "is_expert").equals("0");

                // The own space gets a six-item sheet through showExpertMenu, whose last two
                // labels depend on isExpert. Another user's space gets the four-item sheet built
                // below, whose question, answer and other callbacks do nothing.
                if ((this.viewMode == 0) && (this.isExpert)) {
                    this.dropdownItems[0] = getString(R.string.all_post);
                    this.dropdownItems[1] = getString(R.string.my_release_post);
                    this.dropdownItems[2] = getString(R.string.my_collect_post);
                    this.dropdownItems[3] = getString(R.string.my_comment_post);
                    this.dropdownItems[4] = getString(R.string.my_questions);
                    this.dropdownItems[5] = getString(R.string.my_answers);
                    showExpertMenu();
                } else if ((this.viewMode == 0) && (!this.isExpert)) {
                    this.dropdownItems[0] = getString(R.string.all_post);
                    this.dropdownItems[1] = getString(R.string.my_release_post);
                    this.dropdownItems[2] = getString(R.string.my_collect_post);
                    this.dropdownItems[3] = getString(R.string.my_comment_post);
                    this.dropdownItems[4] = getString(R.string.expert_answer_todo);
                    this.dropdownItems[5] = getString(R.string.expert_answered);
                    showExpertMenu();
                }
                else
                {
                    postOperations[0] = getString(R.string.all_post);
                    postOperations[1] = getString(R.string.ta_release_post);
                    postOperations[2] = getString(R.string.ta_collect_post);
                    postOperations[3] = getString(R.string.ta_comment_post);

                    this.popupMenu = new ActionSheetDialog(this, 4, postOperations);
                    this.popupMenu.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener()
                    {
                        @Override
                        public void onQuestionsClick()
                        {
                        }

                        @Override
                        public void onAnswersClick()
                        {
                        }

                        @Override
                        public void onOtherItemClick()
                        {
                        }

                        // Each filter callback checks the posts radio, dismisses the sheet,
                        // relabels the radio, stores postType2 and reloads posts from offset 0.
                        @Override
                        public void onCommentedClick() {
                            PersonalSpaceActivity.this.postRadio.setChecked(true);
                            PersonalSpaceActivity.this.popupMenu.dismiss();
                            PersonalSpaceActivity.this.postRadio.setText(R.string.comment);
                            PersonalSpaceActivity.this.postType2 = 4;
                            PersonalSpaceActivity.this.setFooterVisibility(8);
                            PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
                        }

                        @Override
                        public void onCollectedClick()
                        {
                            PersonalSpaceActivity.this.postRadio.setChecked(true);
                            PersonalSpaceActivity.this.popupMenu.dismiss();
                            PersonalSpaceActivity.this.postRadio.setText(R.string.collect);
                            PersonalSpaceActivity.this.postType2 = 3;
                            PersonalSpaceActivity.this.setFooterVisibility(8);
                            PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
                        }

                        @Override
                        public void onReleasedClick()
                        {
                            PersonalSpaceActivity.this.postRadio.setChecked(true);
                            PersonalSpaceActivity.this.popupMenu.dismiss();
                            PersonalSpaceActivity.this.postRadio.setText(R.string.release);
                            PersonalSpaceActivity.this.postType2 = 2;
                            PersonalSpaceActivity.this.setFooterVisibility(8);
                            PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
                        }

                        @Override
                        public void onAllPostsClick()
                        {
                            PersonalSpaceActivity.this.postRadio.setChecked(true);
                            PersonalSpaceActivity.this.popupMenu.dismiss();
                            PersonalSpaceActivity.this.postRadio.setText(R.string.post);
                            PersonalSpaceActivity.this.postType2 = 1;
                            PersonalSpaceActivity.this.setFooterVisibility(8);
                            PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
                        }
                    });
                    this.popupMenu.show();
                }
                break;
            case R.id.btn_activity:
                // Same steps as the posts tab, but loadActivities sends storeType instead of a
                // post filter.
                this.filterType = 1;
                this.currentTab = 1;
                setFooterVisibility(8);

                loadActivities(false, this.targetUserId, 0, "", false);
                break;
            case R.id.btn_attention:
                // The followed-posts button is hidden in another user's space, so this tab is only
                // reached for the own space.
                this.filterType = 2;
                this.currentTab = 2;
                setFooterVisibility(8);
                loadAttentionPosts(false, this.targetUserId, 0, "", false);
                break;
            case R.id.btn_news:
                startActivity(new Intent(this, MessagesActivity.class));
                break;
            case R.id.ll_level:
                startActivity(new Intent(this, LevelActivity.class));
                break;
            case R.id.ll_medal:
                // The medal list goes as a Serializable extra and the user id as a string.
                Intent medalsIntent = new Intent(this, MedalsActivity.class);
                medalsIntent.putExtra("medals", (Serializable)this.medals);
                medalsIntent.putExtra("userId", String.valueOf(this.targetUserId));
                startActivity(medalsIntent);
                break;
            case R.id.btn_store:
                // An empty shop path does nothing. Otherwise the embedded page opens at
                // ApiEndpoints.authToken followed by the path.
                if ((TextUtils.isEmpty(this.shopUrl)) || (this.shopUrl.length() == 0)) break;
                intent.setClass(this, InterCommuActivity.class);
                intent.putExtra("postUrl", ApiEndpoints.authToken + this.shopUrl);
                startActivity(intent);
                break;
            case R.id.btn_sign_in:
                startActivity(new Intent(this, SignInActivity.class));
                break;
            case R.id.btn_click_attention:
                int type;
                // Type 1 when already following and 0 when not; toggleFollow flips the state only
                // on success.
                if (this.isAttention)
                    type = 1;
                else {
                    type = 0;
                }
                toggleFollow(this.targetUserId, type);
                break;
            case R.id.layout_attention:
                // The follow and fan lists open the same screen and differ in title and userType
                // (1 for follow, 0 for fans). Request code 0 lets onActivityResult reload the
                // counts on return.
                intent.setClass(this, UserListActivity.class);
                intent.putExtra("title", "关注");
                intent.putExtra("userId", this.targetUserId);
                intent.putExtra("userType", 1);

                startActivityForResult(intent, 0);
                break;
            case R.id.layout_fans:
                intent.setClass(this, UserListActivity.class);
                intent.putExtra("title", "粉丝");
                intent.putExtra("userId", this.targetUserId);
                intent.putExtra("userType", 0);

                startActivityForResult(intent, 0);
                break;
            case R.id.layout_integral:
                startActivity(new Intent(this, WebViewActivity.class));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Shows the six-item sheet built from dropdownItems. onClick calls it only while viewMode is
     * 0.
     */
    private void showExpertMenu()
    {
        this.popupMenu = new ActionSheetDialog(this, 6, this.dropdownItems);
        this.popupMenu.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener()
        {
            @Override
            public void onQuestionsClick()
            {
                // Questions opens ExpertPostActivity for the logged-in user, with type "1" when
                // isExpert holds and "3" when it does not.
                Intent intent = new Intent(PersonalSpaceActivity.this, ExpertPostActivity.class);

                intent.putExtra("userId", String.valueOf(PersonalSpaceActivity.this.loginUserId));

                if ((PersonalSpaceActivity.this.viewMode == 0) && (PersonalSpaceActivity.this.isExpert))
                    intent.putExtra("type", "1");
                else if ((PersonalSpaceActivity.this.viewMode == 0) && (!PersonalSpaceActivity.this.isExpert)) {
                    intent.putExtra("type", "3");
                }

                Log.i("TEST", "用户ID-=-=->" + PersonalSpaceActivity.this.loginUserId);
                PersonalSpaceActivity.this.startActivity(intent);
            }

            @Override
            public void onAnswersClick()
            {
                // Answers sends type "2" whatever isExpert is.
                Intent intent = new Intent(PersonalSpaceActivity.this, ExpertPostActivity.class);

                intent.putExtra("userId", String.valueOf(PersonalSpaceActivity.this.loginUserId));
                intent.putExtra("type", "2");
                PersonalSpaceActivity.this.startActivity(intent);
            }

            @Override
            public void onOtherItemClick()
            {
            }

            @Override
            public void onCommentedClick()
            {
                // The filter items behave as in the four-item sheet: relabel, store postType2 and
                // reload from offset 0.
                PersonalSpaceActivity.this.postRadio.setChecked(true);
                PersonalSpaceActivity.this.popupMenu.dismiss();
                PersonalSpaceActivity.this.postRadio.setText(R.string.comment);
                PersonalSpaceActivity.this.postType2 = 4;
                PersonalSpaceActivity.this.setFooterVisibility(8);
                PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
            }

            @Override
            public void onCollectedClick()
            {
                PersonalSpaceActivity.this.postRadio.setChecked(true);
                PersonalSpaceActivity.this.popupMenu.dismiss();
                PersonalSpaceActivity.this.postRadio.setText(R.string.collect);
                PersonalSpaceActivity.this.postType2 = 3;
                PersonalSpaceActivity.this.setFooterVisibility(8);
                PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
            }

            @Override
            public void onReleasedClick()
            {
                PersonalSpaceActivity.this.postRadio.setChecked(true);
                PersonalSpaceActivity.this.popupMenu.dismiss();
                PersonalSpaceActivity.this.postRadio.setText(R.string.release);
                PersonalSpaceActivity.this.postType2 = 2;
                PersonalSpaceActivity.this.setFooterVisibility(8);
                PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
            }

            @Override
            public void onAllPostsClick()
            {
                PersonalSpaceActivity.this.postRadio.setChecked(true);
                PersonalSpaceActivity.this.popupMenu.dismiss();
                PersonalSpaceActivity.this.postRadio.setText(R.string.post);
                PersonalSpaceActivity.this.postType2 = 1;
                PersonalSpaceActivity.this.setFooterVisibility(8);
                PersonalSpaceActivity.this.loadPosts(false, PersonalSpaceActivity.this.postType2, PersonalSpaceActivity.this.targetUserId, 0, "", false);
            }
        });
        this.popupMenu.show();
    }

    /**
     * Reloads the header when a screen started with request code 0 or 1 ends with RESULT_OK (-1).
     * In this class, the follow and fan lists are started with code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == -1) && ((requestCode == 1) || (requestCode == 0))) {
            loadPersonalSpace(false, this.targetUserId);
        }
    }

    /**
     * Loads a page of posts of type seachType for memberId, starting at row currentCount, and sets
     * currentTab to 0 first. With isAdd false the page replaces the list, even when it is null;
     * with isAdd true a non-null page is appended.
     */
    private void loadPosts(boolean noProgress, int seachType, int memberId, int currentCount, String time, final boolean isAdd)
    {
        this.currentTab = 0;

        PersonalSpaceApi.loadMyPosts(this, noProgress, "" + memberId, seachType, currentCount, time, new Callback<Result>()
        {
            @Override
            public void onResult(Result result)
            {
                if (PersonalSpaceActivity.this.listView != null) {
                    PersonalSpaceActivity.this.listView.onRefreshComplete();
                }

                if (result != null) {
                    // The payload is parsed into a PostList. A null parse leaves the rows
                    // unchanged, although the refresh indicator is already closed.
                    PostList postList = FastJsonUtils.parseObject(result.getData(), PostList.class);

                    if (postList != null) {
                        if (!isAdd)
                            PersonalSpaceActivity.this.postAdapter.setItems(postList.getBasicPosts());
                        else if (postList.getBasicPosts() != null) {
                            PersonalSpaceActivity.this.postAdapter.getItems().addAll(postList.getBasicPosts());
                        }
                        PersonalSpaceActivity.this.postAdapter.notifyDataSetChanged();

                        // Paging uses the size of this page, not the total. Example: a first page
                        // of 10 keeps BOTH, and a next page of 4 brings the total to 14, passes
                        // (4, 14, 10) and limits pulling to the start.
                        if (postList.getBasicPosts() != null)
                        {
                            int currentPostCount = PersonalSpaceActivity.this.postAdapter.getItems().size();

                            LogUtils.d("currentCount:" + currentPostCount + "time:");

                            PersonalSpaceActivity.this.updateLoadMoreState(postList.getBasicPosts().size(), currentPostCount, 10);

                            if (postList.getBasicPosts().size() < 10)
                                PersonalSpaceActivity.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            else
                                PersonalSpaceActivity.this.listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadPosts for the activities list, sending storeType instead of a post filter
     * and reading getActivitys; sets currentTab to 1.
     */
    private void loadActivities(boolean noProgress, long memberId, int currentCount, String time, final boolean isAdd)
    {
        this.currentTab = 1;

        PersonalSpaceApi.loadMyActivities(this, noProgress, "" + memberId, this.storeType, currentCount, time, new Callback<Result>()
        {
            @Override
            public void onResult(Result result)
            {
                if (PersonalSpaceActivity.this.listView != null) {
                    PersonalSpaceActivity.this.listView.onRefreshComplete();
                }

                if (result != null) {
                    PostList postList = FastJsonUtils.parseObject(result.getData(), PostList.class);

                    if (postList != null) {
                        if (!isAdd) {
                            PersonalSpaceActivity.this.postAdapter.setItems(postList.getActivitys());
                        } else if (postList.getActivitys() != null) {
                            PersonalSpaceActivity.this.postAdapter.getItems().addAll(postList.getActivitys());
                        }
                        PersonalSpaceActivity.this.postAdapter.notifyDataSetChanged();

                        if (postList.getActivitys() != null)
                        {
                            int currentPostCount = PersonalSpaceActivity.this.postAdapter.getItems().size();

                            LogUtils.d("currentCount:" + currentPostCount + "time:");

                            PersonalSpaceActivity.this.updateLoadMoreState(postList.getActivitys().size(), currentPostCount, 10);

                            if (postList.getActivitys().size() < 10)
                                PersonalSpaceActivity.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            else
                                PersonalSpaceActivity.this.listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow for followed users' posts, sending no filter or store type; sets currentTab to 2
     * and reads getBasicPosts.
     */
    private void loadAttentionPosts(boolean noProgress, long memberId, int currentCount, String time, final boolean isAdd)
    {
        this.currentTab = 2;

        PersonalSpaceApi.loadFollowsActivities(this, noProgress, "" + memberId, currentCount, time, new Callback<Result>()
        {
            @Override
            public void onResult(Result result)
            {
                if (PersonalSpaceActivity.this.listView != null) {
                    PersonalSpaceActivity.this.listView.onRefreshComplete();
                }

                if (result != null) {
                    PostList postList = FastJsonUtils.parseObject(result.getData(), PostList.class);

                    if (postList != null) {
                        if (!isAdd)
                            PersonalSpaceActivity.this.postAdapter.setItems(postList.getBasicPosts());
                        else if (postList.getBasicPosts() != null) {
                            PersonalSpaceActivity.this.postAdapter.getItems().addAll(postList.getBasicPosts());
                        }
                        PersonalSpaceActivity.this.postAdapter.notifyDataSetChanged();

                        if (postList.getBasicPosts() != null)
                        {
                            int currentPostCount = PersonalSpaceActivity.this.postAdapter.getItems().size();

                            LogUtils.d("currentCount:" + currentPostCount + "time:");

                            PersonalSpaceActivity.this.updateLoadMoreState(postList.getBasicPosts().size(), currentPostCount, 10);

                            if (postList.getBasicPosts().size() < 10)
                                PersonalSpaceActivity.this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            else
                                PersonalSpaceActivity.this.listView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a follow (type 0) or unfollow (type 1) request for followId. On a "success" result the
     * flag and button label change at once, then loadPersonalSpace reloads the counts from the
     * server; any other result leaves the state as it was.
     */
    private void toggleFollow(long followId, final int type)
    {
        FollowApi2.saveFollow(this, "" + followId, type, new Callback<Result>()
        {
            @Override
            public void onResult(Result result)
            {
                PersonalSpace userMsg = new PersonalSpace();

                if ((result != null) && (result.getResult().equals("success"))) {
                    if (type == 1) {
                        PersonalSpaceActivity.this.isAttention = false;
                        userMsg.setIsAttention(false);
                        PersonalSpaceActivity.this.focusButton.setText(R.string.click_focus);
                        userMsg.setFansCount(userMsg.getFansCount() - 1);
                    } else {
                        PersonalSpaceActivity.this.isAttention = true;
                        userMsg.setIsAttention(true);
                        PersonalSpaceActivity.this.focusButton.setText(R.string.cancel_focus);
                        userMsg.setFansCount(userMsg.getFansCount() + 1);
                        PersonalSpaceActivity.this.fansCountView.setText("" + userMsg.getFansCount());
                    }

                    // The reload runs only after a successful change and refreshes the follow and
                    // fan counts along with the rest of the header.
                    PersonalSpaceActivity.this.loadPersonalSpace(false, PersonalSpaceActivity.this.targetUserId);
                }
            }
        });
    }

    /**
     * Opens a detail screen for the clicked row. The item comes from the parent's adapter, which
     * counts header rows, so position needs no adjustment, and a row with no item, such as the
     * header, returns early. Each path ends with exactly one onItemClickExit call.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        BasicPost basicPost = (BasicPost)parent.getAdapter().getItem(position);
        if (basicPost == null) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }

        int currentPostType = 0;

        // A null postType maps to 0 and postSource 4 maps to 5, which no branch below opens;
        // otherwise the post type is used as is. Example: type 2 with source 1 opens the vote
        // screen.
        if (basicPost.getPostType() == null)
            currentPostType = 0;
        else if (basicPost.getPostSource().intValue() == 4)
            currentPostType = 5;
        else {
            currentPostType = basicPost.getPostType().intValue();
        }

        // Type 0 sends its extras as numbers, while types 2 and 3 send both extras as strings.
        if (currentPostType == 0)
        {
            Intent intent = new Intent(ContextUtil.getContext(), PostVipDetailActivity.class);

            intent.putExtra("postType", currentPostType);
            intent.putExtra("postId", basicPost.getPostId());
            startActivity(intent);
        }

        // Vote posts return early, so the later checks are skipped.
        if (currentPostType == 2)
        {
            Intent intent = new Intent(this, VoteVipActivity2.class);

            intent.putExtra("postType", String.valueOf(currentPostType));
            intent.putExtra("postId", String.valueOf(basicPost.getPostId()));
            startActivity(intent);
            NBSEventTraceEngine.onItemClickExit();
            return;
        }

        if (currentPostType == 3) {
            Intent intent = new Intent(ContextUtil.getContext(), SignUpVipActivity.class);
            intent.putExtra("postType", String.valueOf(currentPostType));
            intent.putExtra("postId", String.valueOf(basicPost.getPostId()));
            startActivity(intent);
        }

        // Type 1 opens the post's page in the embedded browser at ApiEndpoints.authToken followed
        // by the post URL.
        if (currentPostType == 1) {
            Intent intent = new Intent(ContextUtil.getContext(), InterCommuActivity.class);
            intent.putExtra("postUrl", ApiEndpoints.authToken + basicPost.getPostUrl());
            startActivity(intent);
            NBSEventTraceEngine.onItemClickExit();
        } else {
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}
