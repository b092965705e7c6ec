/*
 * Drives a detail screen for one activity identified by the postId extra. Each resume fetches the
 * activity detail, and that response decides which content view, counters and sign-up controls are
 * visible. A pull-to-refresh list below shows the activity's comments, with the detail layout
 * inflated as its header. Requests for detail, comments, activity likes and comment likes all
 * report back through the single Handler handler31, which switches on the number passed with each
 * request; sign-up goes through signUpCallback instead. The detail response fills signDetail,
 * regId and applyInfoList, which click handlers and intents read later, while isRefresh and
 * lastCommId decide whether a comment response replaces the list or appends another page. Views
 * are bound in onCreate before any request is sent, and a result from the commenting screen comes
 * back through onActivityResult and reloads both comments and detail.
 */
package com.draravex.o2o.community.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.BackVoteDetailActivity;
import com.draravex.o2o.community.OnBackVoteActivity;
import com.draravex.o2o.community.signup.adapter.SignPersonAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.modelspecial.SpecialZanTotalBean;
import com.draravex.o2o.modelvip.ApplyInfoBean;
import com.draravex.o2o.modelvip.PostCommentItemBean;
import com.draravex.o2o.modelvip.PostCommentTotalBean;
import com.draravex.o2o.modelvip.ShareBean;
import com.draravex.o2o.modelvip.SignDetailBean;
import com.draravex.o2o.modelvip.SignDetailItemBean;
import com.draravex.o2o.modelvip.SignDetailTotalBean;
import com.draravex.o2o.modelvip.SignPersonInfoBean;
import com.draravex.o2o.modelvip.TopVoteListBean;
import com.draravex.o2o.modelvip.VotingListBean;
import com.draravex.o2o.refreshview.ILoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.CustomDigitalClock;
import com.draravex.o2o.utils.DateUtils;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.HtmlImageUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.WebSettingsUtil;
import com.draravex.o2o.widget.MyListview;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity screen built on BasePostActivity, from which it takes progressDialog, actId,
 * shareAction, openShareBoard and initShareListeners. It also handles its own clicks through
 * onClick.
 */
@NBSInstrumented
public class SignUpVipActivity extends BasePostActivity implements
        View.OnClickListener {

    private ImageView storeIcon;
    private TextView titleText;
    List<TopVoteListBean> topvotes = new ArrayList<>();
    List<TopVoteListBean> topvotesrelease = new ArrayList<>();
    List<SignPersonInfoBean> signpersons = new ArrayList<>();
    private TextView nameText;
    private TextView positionText;
    private TextView distanceText;
    private RecyclerView signRecycler;
    private String dateString;
    private TextView pointsText;
    private String totalCount;
    private ImageView picImage;
    private TextView contentText;
    private WebView voteWebView;
    /**
     * Whole parsed detail response; it is replaced on each detail load.
     */
    private SignDetailTotalBean signDetailTotal;
    /**
     * Data part of the detail response. The share button reads its share block and does nothing
     * while this is still null.
     */
    private SignDetailItemBean signDetailItem;
    /**
     * Activity detail from the last successful load. It stays null until the first case 17
     * response succeeds, so the like click returns early until then.
     */
    private SignDetailBean signDetail;
    private TextView signUpButtonText;
    private TextView titleTextSmall;
    private TextView reportNumText;
    private String timeDescribe;
    private RelativeLayout signUpLayout;
    private LinearLayout infoLayout;
    private LinearLayout contentLayout;
    private CustomDigitalClock timeClock;
    private View headerBar;
    private LinearLayout footerLayout;
    private LinearLayout priceLayout;
    private View divider1;
    private View divider2;
    private TextView rightText;
    /**
     * Application form entries from the detail response. Whether this is null selects between
     * signing up directly and opening SignUpInfoActivity.
     */
    private List<ApplyInfoBean> applyInfoList;
    /**
     * Registration id from the detail response. It is sent with signUp and passed to every sign-up
     * info and success-list intent.
     */
    private String regId;
    private TextView signedUpText;
    private TextView signedUpLabel;
    private ImageView moreImage;
    private TextView signedUpToText;
    private TextView signUpEndText;
    private MyListview voteList;
    private TextView commentCountText;
    private TextView likeCountText;
    private TextView voteStatusText;
    private String distanceLabel;
    private List<VotingListBean> voteItems = new ArrayList<>();
    private VotingListBean votingInfo;
    private TextView quotaText;
    /**
     * postType extra, forwarded to the comment list request and to the reply screens.
     */
    private String postTypeCode;
    /**
     * Comment id of the last comment-like request, kept so the request can be repeated after a
     * re-login in case 23.
     */
    private String selectedCommId;
    /**
     * Paging cursor for loadComments. An empty value requests the first page; otherwise it holds
     * the id of the last loaded comment.
     */
    private String lastCommId = "";
    /**
     * Chooses how a comment response is applied: true clears the list first, false appends.
     * Pull-up sets it false, and a like or a new comment sets it true.
     */
    boolean isRefresh = true;
    private List<PostCommentItemBean> comments = new ArrayList<>();
    private int commentPage = 0;
    private PullToRefreshListView commentListView;
    private CommentAdapter commentAdapter;
    private ImageView likeIcon;
    private ShareBean shareInfo;
    private ShareBean shareData;
    private long lastLoadTime;
    private String noticeText;
    private TextView subtitleText;
    private LinearLayout lay_content;
    private LayoutInflater layoutInflater;

    int pageIndex;
    /**
     * Direction of the last activity-like request (true for like, false for unlike), so case 20
     * can repeat it after a re-login.
     */
    boolean pendingLike;

    /**
     * Reads the extras, binds views and loads the first comment page. initHeaderViews must run
     * before loadComments because the case 18 response writes into commentAdapter and
     * commentListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_sign_up);

        postTypeCode = getIntent().getStringExtra("postType");
        actId = getIntent().getStringExtra("postId");
        initHeaderViews();
        loadComments();
        initShareListeners();
    }

    /**
     * Fetches the detail again every time the screen comes to the front, so the state of the
     * sign-up controls follows changes made in screens launched from here; voteItems is emptied
     * first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        voteItems.clear();
        loadSignDetail();
    }

    /**
     * Inflates the detail header, binds the top bar and the comment list, and wires clicks and
     * pull-up paging.
     */
    private void initHeaderViews() {
        // The detail content lives in a separate layout that becomes the list header, so it
        // scrolls together with the comments.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_vip_sign_include2, null);
        initIncldeView(v);
        titleText = (TextView) findViewById(R.id.tv_title);
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.rl_back);
        storeIcon = (ImageView) findViewById(R.id.iv_store);
        storeIcon.setVisibility(View.GONE);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        likeIcon = (ImageView) findViewById(R.id.iv_zan);
        LinearLayout ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        LinearLayout ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        // The adapter shares the same comments list that case 18 fills, so no copy has to be
        // handed over after a load.
        commentAdapter = new CommentAdapter(comments);
        commentListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
        ((ListView) commentListView.getRefreshableView()).addHeaderView(v);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to show.
        commentListView.setAdapter(commentAdapter);

        backBtn.setOnClickListener(this);
        storeIcon.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        ll_comment.setOnClickListener(this);

        // Only pull-up does work; pulling down leaves the list as it is.
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Responses append from now on; only a reload from the first page sets this back to true.
                isRefresh = false;
                // Uses the last loaded comment's id as the cursor. With 20 comments loaded, the id
                // of item 19 is sent so the server returns what follows it; with none loaded, the
                // cursor keeps its current value.
                if(comments.size()>0){
                    lastCommId = comments.get(comments.size()-1).getCommId();
                }

                loadComments();
            }
        });

        // 刷新时
        ILoadingLayout startLabels = commentListView
                .getLoadingLayoutProxy();
        // Sets the pull indicator texts to empty, refreshing, empty and loading labels.
        startLabels.setPullLabel("");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("");
        startLabels.setLastUpdatedLabel("加载中...");
    }


    //=========================UI Functions==========================================================================

    public void initIncldeView(View v) {
        // Views found through v belong to the inflated header. The sign-up bar and its status
        // texts below are looked up on the activity layout with findViewById.
        voteWebView = (WebView) v.findViewById(R.id.webView_vote);
        picImage = (ImageView) v.findViewById(R.id.iv_pic);
        signRecycler = (RecyclerView) v.findViewById(R.id.recyclerview_sign);
        RelativeLayout lay_header = (RelativeLayout) v.findViewById(R.id.lay_header);

        signUpLayout = (RelativeLayout) findViewById(R.id.lay_sign_up);

        pointsText = (TextView) findViewById(R.id.txt_jifen);
        signUpButtonText = (TextView) findViewById(R.id.txt_sign_up);
        signedUpText = (TextView) findViewById(R.id.txt_sign_up_succeed);
        signedUpLabel = (TextView) findViewById(R.id.txt_sign_up_succeeded);
        signedUpToText = (TextView)findViewById(R.id.txt_sign_up_succeed_to);
        signUpEndText = (TextView) findViewById(R.id.txt_sign_up_succeed_end);
        // Opens the full list of people who signed up; it is shown only when there are more than
        // 7.
        moreImage = (ImageView) v.findViewById(R.id.img_header_more);


        // The avatar strip is horizontal but cannot be scrolled, so only the avatars that fit are
        // visible, and the more image leads to the full list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // The constant passed here has the same value, 0, as HORIZONTAL, so the orientation chosen
        // in the constructor stays horizontal.
        mLayoutManager.setOrientation(RecyclerView.LAYOUT_DIRECTION_LTR);
        signRecycler.setLayoutManager(mLayoutManager);
        signRecycler.setHasFixedSize(true);
        signRecycler.setHorizontalScrollBarEnabled(false);
        // The value 8 is handed to SpaceItemDecoration unchanged as the gap between avatars.
        int spacingInPixels = 8;
        signRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        contentLayout = (LinearLayout) v.findViewById(R.id.ll_content);
        contentText = (TextView) v.findViewById(R.id.tv_content);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        positionText = (TextView) v.findViewById(R.id.tv_position);
        distanceText = (TextView) v.findViewById(R.id.tv_distance);
        titleTextSmall = (TextView) v.findViewById(R.id.tv_text_title);
        timeClock = (CustomDigitalClock) v.findViewById(R.id.tv_time);
        reportNumText = (TextView) v.findViewById(R.id.txt_report_nums);
        quotaText = (TextView) v.findViewById(R.id.tv_nums);
        commentCountText = (TextView) v.findViewById(R.id.tv_commment_num);
        likeCountText = (TextView) v.findViewById(R.id.tv_zan_num);
        voteStatusText = (TextView) v.findViewById(R.id.txt_vote_status);
        voteList = (MyListview) v.findViewById(R.id.list_vote);
        // The activity itself handles the clicks on these header views, through onClick.
        picImage.setOnClickListener(this);
        signUpEndText.setOnClickListener(this);
        lay_header.setOnClickListener(this);
        moreImage.setOnClickListener(this);
    }

    //================================ Get page data from server============================================

    public void loadSignDetail() {
        // Shows the progress dialog; case 17 dismisses it on both success and failure.
        progressDialog.show();
        // shopId stored under the Login preferences, sent both in the URL and in the params map.
        String tmallId = PrefUtils.getString(this, "Login", "shopId");
        // Seconds since the epoch, from integer division of milliseconds by 1000; for example
        // 5,000 ms gives "5". It appears only in the URL and not in params.
        String timestamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.registrationDetailPath + "?actId=" + actId
                +"&shopId=" + tmallId + "&timestamp=" + timestamp+ "&pshop_id=" + PrefUtils.getPshopId(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId);
        params.put("shopId", tmallId);
        params.put("pshop_id", PrefUtils.getPshopId(this));
        // Request code 17 selects the handler31 case that parses this response into
        // SignDetailTotalBean.
        HttpRequestUtils.get(this, params, url,handler31, 17);
    }

    /**
     * Routes clicks on the views registered with this listener. Actions that need a login check
     * the IsOn preference for "1" and otherwise offer a prompt that opens CodeLoginVipActivity.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.img_header_more:
                // Shows the full sign-up list for the current regId, which is null if no detail
                // has loaded yet.
                Intent intent4 = new Intent(this, SuccessListActivity.class);
                intent4.putExtra("regId",regId);
                startActivity(intent4);
                break;
            case R.id.ll_comment:
                if(PrefUtils.getString(this, "Login", "IsOn").equals("1")){
                // Logged-in users get the bottom sheet offering to write a comment.
                showCommentDialog();
                }else{
                    new PopupTotalDialog(this).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(SignUpVipActivity.this, CodeLoginVipActivity.class));
                        }
                    });
                }
                break;
            case R.id.ll_zan:
                if(PrefUtils.getString(this, "Login", "IsOn").equals("1")){
                // Returns early until a detail response has set signDetail, since the like state
                // comes from it.
                if(signDetail == null){
                    break;
                }
                // A hasLike value of "0" sends a like and any other value sends an unlike. The
                // choice is stored in pendingLike so that case 20 can repeat the same request
                // after re-authentication.
                if(signDetail.getHasLike().equals("0")){
                    pendingLike = true;
                    likeActivity(true);
                }else{
                    pendingLike = false;
                    likeActivity(false);
                }
                }else{
                    new PopupTotalDialog(this).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(SignUpVipActivity.this, CodeLoginVipActivity.class));
                        }
                    });
                }
                break;
            case R.id.iv_share:
                // A fresh ShareAction is created on every tap, even when no detail is loaded and
                // the share is skipped.
                shareAction = new ShareAction(this);
                if (signDetailItem == null) {
                    break;
                }
                shareInfo = signDetailItem.getShare();
                String detailShareTitle = shareInfo.getShareTitle();
                String postTextDetail = shareInfo.getShareContent();
                String webUrlDetail = shareInfo.getShareUrl();
                String imageUrlDetail = shareInfo.getShareImg();
                // Strips paragraph tags so the shared text is plain. For example "<p>Join us</p>"
                // becomes "Join us".
                if (postTextDetail.contains("<p>")|| postTextDetail.contains("</p>")) {
                    postTextDetail = postTextDetail.replace("<p>", "").replace("</p>","");
                }
                // openShareBoard is inherited; it receives title, text, link and image from the
                // detail's share block.
                openShareBoard(shareAction, detailShareTitle, postTextDetail, webUrlDetail, imageUrlDetail);
                break;

            case R.id.txt_sign_up_succeed:
                if(applyInfoList.size()!=0 && !applyInfoList.equals("null") && applyInfoList != null) {
                    // Opens the sign-up form with the application entries passed as a Serializable
                    // extra, together with regId and actId.
                    Intent intent2 = new Intent(this, SignUpInfoActivity.class);
                    intent2.putExtra("applyInfo", (Serializable) applyInfoList);
                    intent2.putExtra("regId", regId);
                    intent2.putExtra("actId",actId);
                    startActivity(intent2);
                }
                break;

            case R.id.txt_sign_up_succeed_end:
                // Same as the sign-up form intent above, but it also passes hasVote from the
                // loaded detail so the form can reflect the current registration state.
                Intent intent6 = new Intent(this, SignUpInfoActivity.class);
                intent6.putExtra("applyInfo", (Serializable) applyInfoList);
                intent6.putExtra("actId",actId);
                intent6.putExtra("regId", regId);
                intent6.putExtra("hasVote",signDetail.getHasVote());
                startActivity(intent6);
                    break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    //==================== sign up activity server request=====================================================

    public interface Callback {
        void onDone();
    }

    // Called when the user confirms the login prompt
    public interface LoginListener {
        void onLogin();
    }
    /**
     * 报名
     */

    public ApiCallback signUpCallback = new ApiCallback(this, SignDetailItemBean.class, new ResultCallback() {
        // Results arrive through onError; a successful sign-up leaves no visible trace here.
        @Override
        public void onSuccess(Object results,String result) {
        }
        @Override
        public void onError(String code, String errorData) {
            Log.i("TEST", "onFailed");
            progressDialog.dismiss();
            if (code.equals("0001")) {
                try {
                    JSONObject obj = new JSONObject(errorData);
                    String result = obj.optString("result");
                    String error = obj.optString("error");
                    if (!result.equals("success")) {
                        ToastUtils2.show(SignUpVipActivity.this, error);
                    } else {
                        ToastUtils2.show(SignUpVipActivity.this, "报名成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even if the body fails to parse, so the sign-up controls are redrawn from
                // fresh server state after every "0001" response.
                loadSignDetail();
            }
        }

        @Override
        public void onUnauthorized() {
            Log.i("TEST", "syntony");
        }
    });

    /**
     * Registers the user for the activity with regId and actId, authenticated with the stored
     * token. The result reaches signUpCallback.
     */
    private void signUp(){
        String url = ApiEndpoints.baseUrl + ApiEndpoints.registerPath;
        String accessToken = PrefUtils.getToken(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        params.put("actId", actId);

        HttpClient2.getInstance().post(accessToken, params, url, signUpCallback);
    }

    /**
     * 活动点赞、取消点赞
     * @return void
     */

    public void likeActivity(boolean ison) {
        Long.toString(new Date().getTime()/1000);
        // Like and unlike share one endpoint; the direction travels in isLikeRate.
        String url = ApiEndpoints.baseUrl +ApiEndpoints.cancelVoteLikePath;
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", actId);
        // Concatenating the boolean sends the text "true" or "false".
        params.put("isLikeRate", ison+"");
        // Request code 20 routes the response to the handler case that toggles the like count and
        // icon.
        HttpRequestUtils
                .post(this, params, url,  handler31, 20);
    }

    /**
     * 评论点赞
     * @return void
     */

    public void parseQuery(String commId) {
        // Sends a like for one comment, identified by commId; the response is handled in case 23
        // of handler31.
        Long.toString(new Date().getTime()/1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.activityLikeCommentPath;
        HashMap<String, String> params = new HashMap<>();
        params.put("commId", commId);
        HttpRequestUtils
                .post(this, params, url, handler31, 23);
    }

    //===================================Page display==================================================================

    private void showContent(String content){

        // Null or empty content leaves both views as they were, so the previous text or page stays
        // visible.
        if (!TextUtils.isEmpty(content)) {
            // Plain text without any "<" goes straight into the TextView.
            if (content.contains("<")) {
                // HTML that is only bare paragraphs is shown as text with the paragraph tags
                // removed. For example "<p>Free entry</p>" becomes "Free entry". Any image, link,
                // style, line break, span or div switches to the WebView.
                if (!content.contains("<img") && !content.contains("style") && !content.contains("href") && !content.contains("<a") && !content.contains("<br") && !content.contains("<span") && !content.contains("<div")) {
                    content = content.replace("<p>", "").replace("</p>", "");
                    contentLayout.setVisibility(View.VISIBLE);
                    voteWebView.setVisibility(View.GONE);
                    contentText.setText(content);
                } else {
                    voteWebView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    WebSettingsUtil.applySettings(voteWebView.getSettings());
                    // Image sizes are rewritten by HtmlImageUtils before loading, and the page is
                    // loaded from a string with no base URL, as UTF-8 HTML.
                    String newcontent = HtmlImageUtils.resizeImages(content);
                    voteWebView.loadDataWithBaseURL(null, newcontent, "text/html", "utf-8", null);
                }
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                voteWebView.setVisibility(View.GONE);
                contentText.setText(content);
            }
        }
    }

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views directly. Each case matches the
     * number passed with one request.
     */
    Handler handler31 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String errorStr = "";
            String json = "";
            // Every response arrives as a JSON string in msg.obj.
            json = (String) msg.obj;
            switch (msg.what) {
                // 报名详情返回
                case 17:
                    Log.i("TEST", "报名详情返回-=-=->" + json);
                    // Reached only from loadSignDetail. The result field must equal "success"
                    // before any data is read.
                    signDetailTotal = GsonUtils.fromJson(json, SignDetailTotalBean.class);
                    if(signDetailTotal.getResult().equals("success")){
                        signDetailItem = signDetailTotal.getData();
                        signDetail = signDetailItem.getActivityDetail();
                        showContent(signDetail.getActText());
                        regId = signDetail.getRegId();
                        // An amount of "0" hides the points line; otherwise the amount is
                        // formatted by DateUtils.formatNumber and shown in the cost hint.
                        if(signDetail.getAmount().equals("0")){
                            pointsText.setVisibility(View.GONE);
                        }else{
                            pointsText.setVisibility(View.VISIBLE);
                            pointsText.setText("（需花费"+ DateUtils.formatNumber(signDetail.getAmount()) + "积分）");
                        }
                        titleTextSmall.setText(signDetail.getActTitle());
                        // The like icon follows hasLike: "0" shows the unpressed drawable,
                        // anything else the pressed one.
                        if(signDetail.getHasLike().equals("0")){
                          likeIcon.setBackgroundResource(R.drawable.btn_praise_n);
                        }else{
                          likeIcon.setBackgroundResource(R.drawable.btn_praise_s);
                        }
                        // Total sign-ups and the time description are kept in fields because
                        // several state branches below read them.
                        totalCount = signDetail.getTotal();
                        timeDescribe = signDetail.getTimeDescribe();
                        List<SignPersonInfoBean> signPersonInfo = signDetailItem.getPersonsInfo();
                       // actState "1", "2" and "3" select three layouts. From the texts they set,
                       // these are in progress, about to start and ended; any other value leaves
                       // the controls unchanged.
                       if(signDetail.getActState().equals("1")) {
                           // With at least one signer, the avatar strip is filled. Eight or more
                           // avatars reveal the more image and seven or fewer hide it, and tapping
                           // any avatar opens the full list.
                           if (signPersonInfo != null && signPersonInfo.size() != 0) {
                               signRecycler.setVisibility(View.VISIBLE);
                               SignPersonAdapter signUpAdapter = new SignPersonAdapter(SignUpVipActivity.this, signPersonInfo);
                               signRecycler.setAdapter(signUpAdapter);
                               if (signPersonInfo.size() > 7) {
                                   moreImage.setVisibility(View.VISIBLE);
                               } else {
                                   moreImage.setVisibility(View.GONE);
                               }
                               signUpAdapter.setOnItemClickListener(new SignPersonAdapter.OnItemClickListener() {
                                   @Override
                                   public void onItemClick(int position) {
                                       Intent intent = new Intent(SignUpVipActivity.this, SuccessListActivity.class);
                                       intent.putExtra("regId", regId);
                                       startActivity(intent);
                                   }
                               });
                           }
                           reportNumText.setText("报名人数：" + totalCount);
                           String nums = signDetail.getQuota();
                           // A quota of "0" hides the quota line. Otherwise it is set to the
                           // quota, for example "50".
                           if (nums.equals("0")) {
                               quotaText.setVisibility(View.GONE);
                           } else {
                               quotaText.setText("活动名额：" + nums);
                           }
                           // Stored before the branches below because they and later click
                           // handlers decide on whether this list is null.
                           applyInfoList = signDetailItem.getApplyInfo();
                           titleText.setText("活动进行中");
                           distanceText.setText("距离活动结束还有" + timeDescribe);
                           // With no form and hasVote "-1", tapping the bar signs up at once
                           // through signUp, after the login check.
                           if (applyInfoList == null && signDetail.getHasVote().equals("-1")) {
                               signUpLayout.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       if (PrefUtils.getString(SignUpVipActivity.this, "Login", "IsOn").equals("1")) {
                                           signUp();
                                       } else {
                                           new PopupTotalDialog(SignUpVipActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
                                               @Override
                                               public void onConfirm() {
                                                   startActivity(new Intent(SignUpVipActivity.this, CodeLoginVipActivity.class));
                                               }
                                           });
                                       }
                                   }
                               });
                               signUpLayout.setVisibility(View.VISIBLE);
                               signedUpText.setVisibility(View.GONE);

                           } else if (applyInfoList != null && signDetail.getHasVote().equals("-1")) {
                               // With a form and hasVote "-1", tapping the bar opens
                               // SignUpInfoActivity to fill in the form instead of signing up
                               // directly.
                               signUpLayout.setVisibility(View.VISIBLE);
                               signedUpText.setVisibility(View.GONE);
                               signUpLayout.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       if (PrefUtils.getString(SignUpVipActivity.this, "Login", "IsOn").equals("1")) {
                                           Intent intent1 = new Intent(SignUpVipActivity.this, SignUpInfoActivity.class);
                                           intent1.putExtra("applyInfo", (Serializable) applyInfoList);
                                           intent1.putExtra("actId", actId);
                                           intent1.putExtra("regId", regId);
                                           intent1.putExtra("hasVote", signDetail.getHasVote());
                                           startActivity(intent1);
                                       } else {
                                           new PopupTotalDialog(SignUpVipActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
                                               @Override
                                               public void onConfirm() {
                                                   startActivity(new Intent(SignUpVipActivity.this, CodeLoginVipActivity.class));
                                               }
                                           });
                                       }
                                   }
                               });

                           } else if (applyInfoList != null && signDetail.getHasVote().equals("0")) {
                               // With a form and hasVote "0", the sign-up bar gives way to
                               // signedUpText, which reopens the form with the current hasVote.
                               signUpLayout.setVisibility(View.GONE);
                               signedUpText.setVisibility(View.VISIBLE);
                               signUpEndText.setVisibility(View.GONE);
                               signedUpText.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       Intent intent = new Intent(SignUpVipActivity.this, SignUpInfoActivity.class);
                                       intent.putExtra("applyInfo", (Serializable) applyInfoList);
                                       intent.putExtra("actId", actId);
                                       intent.putExtra("regId", regId);
                                       intent.putExtra("hasVote", signDetail.getHasVote());
                                       startActivity(intent);
                                   }
                               });

                           } else if (applyInfoList == null && signDetail.getHasVote().equals("0")) {
                               // Without a form and with hasVote "0", only signedUpToText is
                               // shown, and it has no click action.
                               signUpLayout.setVisibility(View.GONE);
                               signedUpToText.setVisibility(View.VISIBLE);
                               signUpEndText.setVisibility(View.GONE);

                           } else if (applyInfoList==null || applyInfoList.size()==0 && signDetail.getHasVote().equals("1")) {
                               // Reached when no earlier branch matched and applyInfoList is null,
                               // or when it is empty while hasVote is "1". The bar and the other
                               // status texts are hidden in favour of signedUpLabel.
                               signUpLayout.setVisibility(View.GONE);
                               signedUpText.setVisibility(View.GONE);
                               signedUpToText.setVisibility(View.GONE);
                               signedUpLabel.setVisibility(View.VISIBLE);

                           }
                           // Runs after the chain above whatever it chose. For hasVote "1" it
                           // redraws the avatar strip and picks signedUpLabel when there is no
                           // form, or signUpEndText when there is one.
                           if (signPersonInfo != null && (applyInfoList == null || applyInfoList.size() == 0) && signDetail.getHasVote().equals("1")) {
                               signUpLayout.setVisibility(View.GONE);
                               signedUpText.setVisibility(View.GONE);
                               signedUpLabel.setVisibility(View.VISIBLE);
                               signRecycler.setVisibility(View.VISIBLE);
                               signUpEndText.setVisibility(View.GONE);
                               SignPersonAdapter signUpAdapter = new SignPersonAdapter(SignUpVipActivity.this, signPersonInfo);
                               signRecycler.setAdapter(signUpAdapter);
                               if (signPersonInfo.size() > 7) {
                                   moreImage.setVisibility(View.VISIBLE);
                               } else {
                                   moreImage.setVisibility(View.GONE);
                               }
                               signUpAdapter.setOnItemClickListener(new SignPersonAdapter.OnItemClickListener() {
                                   @Override
                                   public void onItemClick(int position) {
                                       Intent intent = new Intent(SignUpVipActivity.this, SuccessListActivity.class);
                                       intent.putExtra("regId", regId);
                                       startActivity(intent);
                                   }
                               });

                           } else if (signPersonInfo != null && applyInfoList != null && signDetail.getHasVote().equals("1")) {
                               signUpLayout.setVisibility(View.GONE);
                               signedUpText.setVisibility(View.GONE);
                               signUpEndText.setVisibility(View.VISIBLE);
                               signRecycler.setVisibility(View.VISIBLE);
                               SignPersonAdapter signUpAdapter = new SignPersonAdapter(SignUpVipActivity.this, signPersonInfo);
                               signRecycler.setAdapter(signUpAdapter);
                               if (signPersonInfo.size() > 7) {
                                   moreImage.setVisibility(View.VISIBLE);
                               } else {
                                   moreImage.setVisibility(View.GONE);
                               }
                               signUpAdapter.setOnItemClickListener(new SignPersonAdapter.OnItemClickListener() {
                                   @Override
                                   public void onItemClick(int position) {
                                       Intent intent = new Intent(SignUpVipActivity.this, SuccessListActivity.class);
                                       intent.putExtra("regId", regId);
                                       startActivity(intent);
                                   }
                               });

                           }else if(signDetail.getHasVote().equals("2")){
                                  // hasVote "2" only hides signedUpLabel here; the other controls
                                  // keep their states.
                                  signedUpLabel.setVisibility(View.GONE);
                           }
                       }else if(signDetail.getActState().equals("2")){
                                         // The bar is shown with a disabled label and the time
                                         // until the start, and the quota goes into reportNumText
                                         // rather than quotaText.
                                         signUpLayout.setVisibility(View.VISIBLE);
                                         signUpButtonText.setText("活动即将开始");
                                         signUpButtonText.setEnabled(false);
                                         signRecycler.setVisibility(View.GONE);
                                         distanceText.setText("距离活动开始还有" + timeDescribe);
                                         titleText.setText("活动即将开始");
                                         quotaText.setVisibility(View.GONE);
                                         reportNumText.setVisibility(View.VISIBLE);
                                         reportNumText.setText("活动名额："+signDetail.getQuota());

                       }else if(signDetail.getActState().equals("3")){
                           // Ended activities hide the countdown. Quota display follows the same
                           // "0" rule as the in-progress state.
                           signRecycler.setVisibility(View.GONE);
                           distanceText.setVisibility(View.GONE);
                           reportNumText.setText("报名人数：" + totalCount);
                           String nums = signDetail.getQuota();
                           if (nums.equals("0")) {
                               quotaText.setVisibility(View.GONE);
                           } else {
                               quotaText.setText("活动名额：" + nums);
                           }
                           // Without a form and with hasVote "1", the bar shows a disabled
                           // signed-up text. Every other combination shows a disabled ended text
                           // on a grey background and hides the points line.
                           if (applyInfoList==null && signDetail.getHasVote().equals("1")) {
                                 signUpLayout.setVisibility(View.VISIBLE);
                                 signUpButtonText.setText("您已报名成功");
                                 signUpButtonText.setEnabled(false);
                                 signedUpText.setVisibility(View.GONE);
                                 signedUpToText.setVisibility(View.GONE);
                                 signUpEndText.setVisibility(View.GONE);
                           } else{
                               signUpLayout.setVisibility(View.VISIBLE);
                               signUpButtonText.setText("活动已结束");
                               signUpLayout.setBackgroundResource(R.color.gray_line);
                               signUpButtonText.setEnabled(false);
                               pointsText.setVisibility(View.GONE);
                               signedUpText.setVisibility(View.GONE);
                               signedUpToText.setVisibility(View.GONE);
                               signUpEndText.setVisibility(View.GONE);
                           }
                           titleText.setText("活动已结束");
                           // The avatar strip is rebuilt for ended activities under the same rules
                           // as the in-progress case.
                           if (signPersonInfo != null && signPersonInfo.size() != 0) {
                               signRecycler.setVisibility(View.VISIBLE);
                               SignPersonAdapter signUpAdapter = new SignPersonAdapter(SignUpVipActivity.this, signPersonInfo);
                               signRecycler.setAdapter(signUpAdapter);
                               if (signPersonInfo.size() > 7) {
                                   moreImage.setVisibility(View.VISIBLE);
                               } else {
                                   moreImage.setVisibility(View.GONE);
                               }
                               signUpAdapter.setOnItemClickListener(new SignPersonAdapter.OnItemClickListener() {
                                   @Override
                                   public void onItemClick(int position) {
                                       Intent intent = new Intent(SignUpVipActivity.this, SuccessListActivity.class);
                                       intent.putExtra("regId", regId);
                                       startActivity(intent);
                                   }
                               });

                           }

                       }

                        signDetail.getEndDate();
                        signDetail.getBeginDate();
                        // Comment and like counts are refreshed on every successful load, whatever
                        // the activity state.
                        commentCountText.setText("评论 " + signDetail.getComments());
                        likeCountText.setText("赞 " + signDetail.getLikeRate());
                    }else{
                        // Any result other than "success" is reported with a network-check toast,
                        // and the views keep their earlier content.
                        ToastUtils2.show(SignUpVipActivity.this,"请检查网络连接");
                    }

                    // The dialog is dismissed after both outcomes, matching the show in
                    // loadSignDetail.
                    progressDialog.dismiss();
                    break;
                // 刷新评论返回
                case 18:
                    // Comment page response. isRefresh decides whether it replaces the loaded
                    // comments or is added after them.
                    Log.i("TEST", "评论列表返回-=-=->" + json);
                    PostCommentTotalBean comments1;
                    comments1 = GsonUtils.fromJson(json, PostCommentTotalBean.class);
                    if (!comments1.getResult().equals("success")) {
                        ToastUtils2.show(SignUpVipActivity.this, "网络请求繁忙，请稍后再试");
                    } else {
                        // A first-page load clears the list. With 20 loaded comments and a 10-item
                        // first page, the result is 10 comments; a pull-up page with 10 items
                        // yields 30.
                        if (isRefresh) {
                            comments.clear();
                            comments.addAll(comments1.getData());
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            comments.addAll(comments1.getData());
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                    // The like listener is installed on every comment response. Rows with comment
                    // data exist only after such a response, and their like icons call this
                    // listener.
                    commentAdapter.setOnLikeListener(new ParamListener() {
                        @Override
                        public void onParam(String comment, int position) {
                            selectedCommId = comment;
                            parseQuery(selectedCommId);
                        }
                    });
                    // Ends the pull-up indicator whatever the result was.
                    commentListView.onRefreshComplete();
                    progressDialog.dismiss();
                    break;
                // Cases 19 and 21 only log their responses.
                case 19:
                    Log.i("TEST", "投票返回-=-=->" + json);
                    break;
                // 点赞返回
                case 20:
                    // Activity like/unlike response, sent from likeActivity with code 20.
                    Log.i("TEST", "点赞返回-=-=->" + json);
                    String result2 = null;
                    try {
                        JSONObject obj = new JSONObject(json);
                        result2 = obj.optString("result");
                        errorStr = obj.optString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The direction is read from the hasLike value held before the response. "1"
                    // means the request was an unlike and "0" a like, matching the choice made in
                    // onClick.
                    if (result2.equals("success")) {
                        if(signDetail.getHasLike().equals("1")){
                            ToastUtils2.show(SignUpVipActivity.this, "取消点赞");
                            // The count is updated on screen and in signDetail, so a further tap
                            // starts from the new value. For example likeRate "12" with hasLike
                            // "0" becomes "13" and hasLike "1".
                            likeCountText.setText("赞 " + (Integer.valueOf(signDetail.getLikeRate())-1));
                            signDetail.setLikeRate(""+(Integer.valueOf(signDetail.getLikeRate())-1));
                            signDetail.setHasLike("0");
                            likeIcon.setBackgroundResource(R.drawable.btn_praise_n);
                        }else{
                            ToastUtils2.show(SignUpVipActivity.this, "点赞成功");
                            likeCountText.setText("赞 " + (Integer.valueOf(signDetail.getLikeRate())+1));
                            signDetail.setLikeRate(""+(Integer.valueOf(signDetail.getLikeRate())+1));
                            signDetail.setHasLike("1");
                            likeIcon.setBackgroundResource(R.drawable.btn_praise_s);
                        }

                    }else if (errorStr.equals("4012")){
                        // Code "4012" creates a LoginManager whose success callback repeats the
                        // same like request using pendingLike.
                        LoginManager loginVipFragment = new LoginManager(SignUpVipActivity.this);
                        loginVipFragment.setCallback(new SuccessListener() {
                            @Override
                            public void onSuccess() {
                                Log.i("TEST", "触发回调重新获取token-=-=->");
                                likeActivity(pendingLike);
                            }
                        });
                    }else {
                        ToastUtils2.show(SignUpVipActivity.this, "网络请求繁忙，请稍后再试");
                    }
                    progressDialog.dismiss();
                    break;
                case 21:
                    Log.i("TEST", "收藏返回-=-=->" + json);
                    break;
                // Comment-like response, sent from parseQuery with code 23.
                case 23:
                    Log.i("TEST", "评论点赞返回-=-=->" + json);
                    // Parsed into SpecialZanTotalBean, whose result, code and error fields choose
                    // among the three branches below.
                    SpecialZanTotalBean zanBean = GsonUtils.fromJson(json, SpecialZanTotalBean.class);
                    if (zanBean.getResult().equals("success")) {
                        // A liked comment is shown by reloading the comments from the first page.
                        isRefresh = true;
                        lastCommId = "";
                        loadComments();
                    }else if (zanBean.getCode().equals("4012")){
                        // Code "4012" creates a LoginManager whose success callback sends the like
                        // for selectedCommId again.
                        LoginManager loginVipFragment = new LoginManager(SignUpVipActivity.this);
                        loginVipFragment.setCallback(new SuccessListener() {
                            @Override
                            public void onSuccess() {
                                Log.i("TEST", "触发回调重新获取token-=-=->");
                                parseQuery(selectedCommId);
                            }
                        });
                    } else {
                        // Any other failure shows the server's own error text.
                        ToastUtils2.show(SignUpVipActivity.this, zanBean.getError());
                    }
                    progressDialog.dismiss();
                    break;
            }

        }

    };

    /**
     * Bottom sheet offering to write a comment, shown full width at the bottom of the screen.
     */
    public void showCommentDialog() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        View v = LayoutInflater.from(this).inflate(R.layout.popwin_vip_postdetail_showcoment, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The window is set up after show(), and setContentView on the window then replaces the
        // dialog's own layout with the inflated view.
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full width and content height, anchored to the bottom by the gravity below.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp);
        win.setContentView(v);
        TextView tv_onback = (TextView) v.findViewById(R.id.tv_onback);
        TextView reportView = (TextView) v.findViewById(R.id.tv_jubao);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Opens the comment editor for the activity itself. Father, first-comment and
                // reply-user ids are all "0", whereas a tap on a comment's floor label passes that
                // comment's id.
                Intent intent = new Intent(SignUpVipActivity.this, OnBackVoteActivity.class);
                intent.putExtra("actId", actId);
                intent.putExtra("postType", postTypeCode);
                intent.putExtra("fatherId","0");
                intent.putExtra("firstCommId","0");
                intent.putExtra("replyUid","0");
                // Request code 2 is the one onActivityResult checks before reloading comments and
                // detail.
                startActivityForResult(intent, 2);
            }
        });

        // Cancel only closes the sheet.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Builds comment rows for the comment list, including like state, the first reply and a
     * total-replies link.
     */
    public class CommentAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's comments field, so index lookups through items or
         * comments return the same entry.
         */
        List<PostCommentItemBean> items;
        private TextView likeNumText;
        private ImageView likeImage;
        /**
         * Receives the comment id when a logged-in user taps a row's like icon; case 18 sets it.
         */
        ParamListener likeListener;

        public CommentAdapter(List<PostCommentItemBean> items) {
            super();
            this.items = items;
        }

        @Override
        public int getCount() {
            // An empty list still reports one row, so the placeholder layout appears. For example
            // 0 comments give 1 row and 3 comments give 3.
            return items.size() == 0 ? 1 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row view is inflated on every call and convertView is never reused, so no state
         * carries over from another position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // With no comments, the single row is the placeholder layout, tagged "empty".
            if (items.size() == 0) {
                Log.i("TEST", "empty11");
                view = LayoutInflater.from(SignUpVipActivity.this).inflate(R.layout.adapter_vip_postdetail_null, null);
                view.setTag("empty");
            } else {
                view = LayoutInflater.from(SignUpVipActivity.this).inflate(R.layout.adapter_vip_postdetail, null);
                ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                ImageView iv_pic_small = (ImageView) view.findViewById(R.id.iv_pic_small);
                // These fields are overwritten on each call, so they hold the views of the row
                // built last; the click listeners use the captured position instead.
                likeNumText = (TextView) view.findViewById(R.id.tv_comment_zan_num1);
                likeImage = (ImageView) view.findViewById(R.id.img_comment_zan);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_lou = (TextView) view.findViewById(R.id.tv_lou);
                TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                TextView tv_name_small = (TextView) view.findViewById(R.id.tv_name_small);
                TextView tv_content_small = (TextView) view.findViewById(R.id.tv_content_small);
                TextView tv_back_more = (TextView) view.findViewById(R.id.tv_back_more);
                LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
                likeNumText.setVisibility(View.VISIBLE);
                likeImage.setVisibility(View.VISIBLE);
                int likeNum = items.get(position).getLikeNum();
                likeNumText.setText(likeNum+"");
                // A hasLike value of 1 shows the pressed like drawable; any other value shows the
                // unpressed one.
                int isLike = items.get(position).getHasLike();
                if(isLike==1){
                    likeImage.setBackgroundResource(R.drawable.btn_praise_s);
                }else{
                    likeImage.setBackgroundResource(R.drawable.btn_praise_n);
                }
                likeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users send the like through likeListener. Guests get the login
                        // prompt.
                        if(PrefUtils.getString(SignUpVipActivity.this, "Login", "IsOn").equals("1")){
                        likeListener.onParam(items.get(position).getCommId(), position);
                        } else {
                            new PopupTotalDialog(SignUpVipActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(SignUpVipActivity.this, CodeLoginVipActivity.class));
                                }
                            });
                        }
                    }
                });

                // With no publisher, a fixed label replaces the name. The avatar load uses the
                // same error drawable and circular transform either way.
                if (items.get(position).getPublisher() != null) {
                    tv_name.setText(items.get(position).getPublisher().getName());
                    Glide.with(SignUpVipActivity.this).load(items.get(position).getPublisher().getPhoto()).error(R.drawable.moren_shequ)
                            .transform(new CircleTransform(getApplicationContext())).into(iv_pic);
                } else {
                    tv_name.setText("平台");
                    Glide.with(SignUpVipActivity.this).load("").error(R.drawable.moren_shequ)
                            .transform(new CircleTransform(getApplicationContext())).into(iv_pic);
                }
                // The comment time is parsed with a pattern whose +08:00 offset is literal text,
                // then reformatted to date, hour and minute for display.
                long endDa = DateUtils2.parseToMillis(items.get(position).getCommTime(), "yyyy-MM-dd'T'HH:mm:ss+08:00");
                tv_time.setText(DateUtils2.formatMillis(endDa, "yyyy-MM-dd HH:mm"));
                String content = items.get(position).getCommText();
                // Inline images get a line break inserted before each img tag so they start on
                // their own line. HtmlImageGetter loads them into the TextView, and
                // LinkMovementMethod makes links tappable.
                if(content.contains("<img")){
                        content = content.replace("<img","<br/><img");
                    HtmlImageGetter imageGetter = new HtmlImageGetter(SignUpVipActivity.this, tv_content);
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_content.setText(Html.fromHtml(content, imageGetter, null));
                }else{
                // Content without images is still parsed as HTML, so tags such as paragraphs are
                // rendered rather than shown as text.
                tv_content.setText(Html.fromHtml(content));

                }
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the poster's personal space only when a publisher exists, passing
                        // the user id parsed to an Integer.
                        if (comments.get(position).getPublisher() != null) {
                            Intent intent = new Intent(SignUpVipActivity.this, PersonalSpaceActivity.class);
                            intent.putExtra("userId", Integer.valueOf(items.get(position).getPublisher().getUserId()));
                            Log.i("TEST", "userId====" + items.get(position).getPublisher().getUserId());
                            startActivity(intent);
                        }
                    }
                });
                iv_pic_small.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the poster's avatar, but for the publisher of the first reply
                        // shown under the comment.
                        if (comments.get(position).getChild().getPublisher() != null) {
                            Intent intent = new Intent(SignUpVipActivity.this, PersonalSpaceActivity.class);
                            intent.putExtra("userId", Integer.valueOf(items.get(position).getChild().getPublisher().getUserId()));
                            Log.i("TEST", "userId====" + items.get(position).getChild().getPublisher().getUserId());
                            startActivity(intent);
                        }
                    }
                });

                //在此次添加判断，当回复数量等于1时，前台显示第一条回复内容，当回复数量大于1时，显示第一条回复内容和”共*条回复“
                if (items.get(position).getDelFlag().equals("1")) {
                    // A delFlag of "1" hides the reply block whatever the reply count. Otherwise
                    // replyNum "1" shows the first reply alone, a count such as "3" also shows the
                    // total-replies link, and "0" hides the block.
                    ll_back.setVisibility(View.GONE);
                } else if (Integer.valueOf(items.get(position).getReplyNum())==1) {
                    ll_back.setVisibility(View.VISIBLE);
                    tv_back_more.setVisibility(View.GONE);
                    tv_content_small.setText(items.get(position).getChild().getCommText());
                    if (items.get(position).getChild().getPublisher() != null) {
                        tv_name_small.setText(items.get(position).getChild().getPublisher().getName());
                        Glide.with(SignUpVipActivity.this).load(items.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ)
                                .transform(new CircleTransform(getApplicationContext())).into(iv_pic_small);
                    } else {
                        tv_name_small.setText("平台");
                        Glide.with(SignUpVipActivity.this).load("").error(R.drawable.moren_shequ)
                                .transform(new CircleTransform(getApplicationContext())).into(iv_pic_small);
                    }
                } else if (Integer.valueOf(items.get(position).getReplyNum())>1) {
                    ll_back.setVisibility(View.VISIBLE);
                    tv_back_more.setVisibility(View.VISIBLE);
                    tv_content_small.setText(items.get(position).getChild().getCommText());
                    if (items.get(position).getChild().getPublisher() != null) {
                        tv_name_small.setText(items.get(position).getChild().getPublisher().getName());
                        Glide.with(SignUpVipActivity.this).load(items.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ)
                                .transform(new CircleTransform(getApplicationContext())).into(iv_pic_small);
                    } else {
                        tv_name_small.setText("平台");
                        Glide.with(SignUpVipActivity.this).load("").error(R.drawable.moren_shequ)
                                .transform(new CircleTransform(getApplicationContext())).into(iv_pic_small);
                    }
                }else if (Integer.valueOf(items.get(position).getReplyNum())==0) {
                    ll_back.setVisibility(View.GONE);
                }

                // The total is written even when the link is hidden. A replyNum of "3" gives a
                // label with 3 in it.
                tv_back_more.setText("共" + items.get(position).getReplyNum() + "条回复");
                tv_lou.setText(items.get(position).getFloorNum() + "楼");
                // Tapping the floor label opens the reply editor for this comment, with its id as
                // father and first comment and its commPosition. Request code 2 triggers the
                // reload in onActivityResult.
                tv_lou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PrefUtils.getString(SignUpVipActivity.this, "Login", "IsOn").equals("1")){
                            Intent intent = new Intent(SignUpVipActivity.this, OnBackVoteActivity.class);
                            intent.putExtra("actId", actId);
                            intent.putExtra("postType", postTypeCode);
                            intent.putExtra("commPosition", comments.get(position).getCommPosition());
                            intent.putExtra("fatherId",comments.get(position).getCommId());
                            intent.putExtra("firstCommId",comments.get(position).getCommId());
                            intent.putExtra("replyUid","0");
                            startActivityForResult(intent, 2);
                        }else{
                            // Guests see showLoginDialog here rather than the PopupTotalDialog
                            // used elsewhere; its confirm button opens CodeLoginVipActivity.
                            showLoginDialog(SignUpVipActivity.this, new LoginListener() {
                                @Override
                                public void onLogin() {
                                    startActivity(new Intent(SignUpVipActivity.this,CodeLoginVipActivity.class));
                                }
                            });
                        }
                    }
                });

                // Opens the full reply thread. It starts without a result request, so returning
                // from it does not reload the comments.
                tv_back_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SignUpVipActivity.this, BackVoteDetailActivity.class);
                        intent.putExtra("actId", actId);
                        intent.putExtra("postType", postTypeCode);
                        intent.putExtra("commId", items.get(position).getCommId());
                        intent.putExtra("firstCommId",comments.get(position).getCommId());
                        intent.putExtra("fatherId",comments.get(position).getCommId());
                        intent.putExtra("replyUid","0");
                        startActivity(intent);
                    }
                });
            }
            return view;
        }

        /**
         * Called from case 18 after each comment response.
         */
        public void setOnLikeListener(ParamListener onLikeListen) {
            this.likeListener = onLikeListen;
        }

    }


    /**
     * Requests one page of comments after the cursor in lastCommId. Callers set isRefresh and
     * lastCommId first, so case 18 knows whether to replace or append.
     */
    public void loadComments() {
        progressDialog.show();
        String timeStamp = Long.toString(new Date().getTime() / 1000);
        // The access token travels in the URL. On the first page commId is empty.
        String url = ApiEndpoints.baseUrl + ApiEndpoints.activityCommentListPath + "?access_token="
                + PrefUtils.getToken(this) + "&actId=" + actId + "&commId=" + lastCommId+ "&postType=" + postTypeCode +
                "&timestamp=" + timeStamp;

        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId);
        params.put("commId", lastCommId);

        // Request code 18 routes the response to the comment case of handler31.
        HttpRequestUtils.get(this, params,url, handler31, 18);
    }

    /**
     * Handles the result of the comment editor started with request code 2. A "states" value of
     * "1" resets paging, reloads comments from the first page and reloads the detail so the
     * comment count updates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent, as after backing out, leaves the screen unchanged.
        if (data != null) {
            if (requestCode == 2) {
                if (data.getStringExtra("states").equals("1")) {
                    Log.i("TEST", "评论成功");
                    isRefresh = true;
                    lastCommId = "";
                    loadComments();
                    loadSignDetail();
                }
            }
        }
    }
    /**
     * Centred login reminder dialog. Cancel only closes it; confirm closes it and then calls the
     * listener.
     */
    public void showLoginDialog(Activity mContext, final LoginListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vote, null);
        dialog.setContentView(view);
        TextView shopcart_delete_title = (TextView) view.findViewById(R.id.shopcart_delete_title);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        shopcart_delete_title.setText("登录提醒");
        tv_content.setText("游客不能够进行此操作，赶紧登录吧~");
        tv_cancel.setText("下次再说");
        tv_ok.setText("登录");
        //点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onLogin();
            }
        });
        //设置属性
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlps = window.getAttributes();
        // Width is five sixths of the screen width, and height is also derived from the width. A
        // 1080 px wide screen gives 900 × 1350 px.
        wlps.width = mContext.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        wlps.height = mContext.getResources().getDisplayMetrics().widthPixels * 5 / 4;
        // Dims what is behind the dialog to 60 percent, and resizes the dialog when the soft
        // keyboard opens.
        wlps.dimAmount = 0.6f;
        wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        wlps.gravity = Gravity.CENTER;
        window.setAttributes(wlps);
        // Tapping outside the dialog or pressing back dismisses it without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Only forwards to the superclass implementation.
     */
    @Override
    public void reportActShare(String postId) {
        super.reportActShare(postId);
    }
}
