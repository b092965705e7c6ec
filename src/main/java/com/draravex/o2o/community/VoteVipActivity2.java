/*
 * Drives a vote activity screen. It loads the activity's detail, the candidate or ranking lists
 * and a paged comment list, and lets the user like the activity, like comments, vote, reply and
 * share. Every request method passes HttpRequestUtils a message code, and resultHandler parses the
 * JSON reply for that code and updates views and fields on the main thread. Order matters: the
 * detail reply (17) stores actState, hasVote and totalJoin and only then calls loadTopVoteList,
 * whose reply (25) reads those fields to pick the lists, headers and buttons. Comment paging
 * shares lastCommId and refreshFromTop between the pull-up listener, loadComments, its reply (18)
 * and onActivityResult.
 */
package com.draravex.o2o.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.modelspecial.SpecialZanTotalBean;
import com.draravex.o2o.modelvip.PostCommentItemBean;
import com.draravex.o2o.modelvip.PostCommentTotalBean;
import com.draravex.o2o.modelvip.ShareBean;
import com.draravex.o2o.modelvip.TopVoteListBean;
import com.draravex.o2o.modelvip.VoteDetailItemBean;
import com.draravex.o2o.modelvip.VoteDetailTotailBean;
import com.draravex.o2o.modelvip.VoteTopTotalBean;
import com.draravex.o2o.modelvip.VoteTotailBean;
import com.draravex.o2o.modelvip.VoteTotalBean;
import com.draravex.o2o.modelvip.VotingListBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.CustomDigitalClock;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.HtmlImageUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.WebSettingsUtil;
import com.draravex.o2o.widget.MyListview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票
 */
@NBSInstrumented
public class VoteVipActivity2 extends BasePostActivity implements OnClickListener {
    /**
     * Rich activity text is rendered in this WebView, and plain text goes to contentText inside
     * contentLayout; setContentText shows one of the two and hides the other.
     */
    private WebView webView;
    private ImageView picImage, zanImage, storeImage;//头图、点赞、收藏
    /**
     * These counters sit inside the include header. Both are set from the detail reply, and the
     * like reply also changes zanNumText locally without fetching the detail again.
     */
    private TextView commentNumText, zanNumText,//评论数、点赞数
            nameText, contentText, titleText, positionText,
            distanceText, votedStatusText, titleTextView;
    /**
     * Holds "已有N人参与" while the activity runs. In the ended layout, case 25 hides it and writes the
     * same text into distanceText instead.
     */
    private TextView joinNumsText;//参与人数
    private CustomDigitalClock timeClock;
    private LinearLayout contentLayout;
    //评论相关
    private PullToRefreshListView commentListView;
    private CommentAdapter commentAdapter;
    /**
     * The same list object is handed to CommentAdapter at construction, so the comment reply must
     * clear and add in place. Assigning a new list to this field would leave the adapter showing
     * the old one.
     */
    private List<PostCommentItemBean> commentList = new ArrayList<>();
    /**
     * Paging cursor for loadComments. The empty string asks for the first page; otherwise it is
     * the commId of the last comment already shown, sent both as the commId query value and as the
     * commId param.
     */
    private String lastCommId = "";
    private int commentPage = 0;
    /**
     * Countdown text from the detail reply. distanceText prefixes it with the time-to-end wording,
     * and case 25 reuses it with the time-to-start wording when actState is "2".
     */
    private String timeDescribe;
    private TextView voteStatusText;
    /**
     * Both lists sit in the include header, and case 25 keeps one of them visible at a time.
     * voteListView carries VoteListAdapter rows with vote buttons; votedListView carries ranking
     * rows under headerView.
     */
    private MyListview voteListView, votedListView;
    /**
     * headerView is inflated in initIncldeView and added as the header of votedListView. It holds
     * the summary of the user's own pick, the rank, the difference text and the share links.
     */
    private View headerView, footerView3, footerDivider, footerSpacer;
    /**
     * Both are strings from the detail reply. Case 25 compares hasVote with "1", and the ended
     * layout shows totalJoin.
     */
    private String hasVote, totalJoin;
    //投票接口用
    private String actId5, detId;
    /**
     * Created in initIncldeView. initHeaderViews uses it right after calling that method, so the
     * call order there must stay.
     */
    private LayoutInflater inflater5;
    /**
     * Null until the first successful detail reply; the like and share click handlers return early
     * while it is null.
     */
    public VoteDetailItemBean voteDetail;
    private VoteDetailTotailBean voteDetailBean;
    private List<VotingListBean> votingList = new ArrayList<VotingListBean>();
    private TextView noContentText, shareText2, shareGrayText;
    //头部
    private TextView voteNumsText, votedNameText, rankText, voteCountText, differText, allVoteListText;
    private RelativeLayout headerLayout;
    private ImageView votedHeaderImage;
    private LinearLayout topLayout, bottomLayout, middleLayout, voteLayout,
            zhong1Layout, zhong2Layout, zhong3Layout;
    private View line1, lineMiddle;
    /**
     * Holds the whole parsed reply of the list request; case 25 reads the lists, the rank and the
     * difference from it.
     */
    private VoteTopTotalBean topTotalBean;//已投票列表
    private List<TopVoteListBean> topVoteList;
    List<TopVoteListBean> voteCache = new ArrayList<TopVoteListBean>();
    List<TopVoteListBean> votedCache = new ArrayList<TopVoteListBean>();
    private VoteTotalBean voteTotalBean;
    public VoteListAdapter voteListAdapter;
    /**
     * selectedTag keeps the commId of the comment whose like icon was tapped, so the case 23 retry
     * callback can resend it. actState holds the detail reply's activity state string, which case
     * 25 and the adapters compare with "1", "2" and "3".
     */
    private String selectedTag, postType9, actState, pendingTag;
    /**
     * Replaced by each successful list reply. When hasVote is "1", element 0 is shown as the
     * user's own pick in the header and in showVoteShareDialog, so the list must not be empty
     * then.
     */
    private List<TopVoteListBean> myVoteList = new ArrayList<TopVoteListBean>();
    /**
     * voteShare is set when showVoteShareDialog opens and is read later by the confirm callback
     * built in onClick. shareBean is set by the share icon handler, and detailShare by
     * showDetailShareDialog.
     */
    private ShareBean voteShare, detailShare, shareBean;
    private VoteTotailBean voteResult;
    private long startTime;
    /**
     * Decides how the next comment reply is merged: true replaces the list, false appends to it.
     * Pull-up sets it to false; a successful comment like and a successful reply screen set it to
     * true and also clear lastCommId.
     */
    boolean refreshFromTop = true;

    /**
     * A Handler created with no Looper argument binds to the thread that builds the activity,
     * which is the main thread, so handleMessage may touch views. msg.obj carries the raw response
     * text, and msg.what matches the code each request method hands to HttpRequestUtils.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            String error = "";
            String code = "";
            switch (msg.what) {
                // For 17, the check for result "success" guards every field read. actState,
                // hasVote, totalJoin and timeDescribe must be stored before loadTopVoteList runs,
                // because the 25 reply reads them to build the lists.
                case 17://投票详情
                    Log.i("TEST", "帖子详情返回-=-=->" + result);
                    voteDetailBean = GsonUtils.fromJson(result, VoteDetailTotailBean.class);
                    code = voteDetailBean.getResult();
                    if (code.equals("success")) {
                        voteDetail = voteDetailBean.getData();
                        setContentText(voteDetail.getVoteDetail().getActText());//主要内容
                        titleTextView.setText(voteDetail.getVoteDetail().getActTitle());
                        // Only "0" counts as not liked; any other hasLike value shows the orange
                        // icon. Case 20 flips the stored value between "0" and "1".
                        if (voteDetail.getVoteDetail().getHasLike().equals("0")) {//是否点赞
                            zanImage.setBackgroundResource(R.drawable.zan_gray);
                        } else {
                            zanImage.setBackgroundResource(R.drawable.zan_orange);
                        }
                        totalJoin = voteDetail.getVoteDetail().getTotal();
                        timeDescribe = voteDetail.getVoteDetail().getTimeDescribe();
                        // This wording fits a running activity; case 25 overwrites distanceText
                        // for the not-started and ended states.
                        distanceText.setText("距离投票截止还有" + timeDescribe);
                        joinNumsText.setText("已有" + totalJoin + "人参与");
                        String endDate = voteDetail.getVoteDetail().getEndDate();//活动结束时间
                        String beginDate = voteDetail.getVoteDetail().getBeginDate();//活动开始时间
                        commentNumText.setText("评论 " + voteDetail.getVoteDetail().getComments());
                        zanNumText.setText("赞 " + voteDetail.getVoteDetail().getLikeRate());
                        actState = voteDetail.getVoteDetail().getActState();// 活动状态
                        hasVote = voteDetail.getVoteDetail().getHasVote();// 是否已经投票
                        loadTopVoteList();
                    } else {
                        ToastUtils2.show(VoteVipActivity2.this, "请检查网络连接");
                    }
                    // Dismissed on both branches, so the progress dialog shown by loadVoteDetail
                    // does not stay up after a failed reply.
                    progressDialog.dismiss();
                    break;
                // For 18, a top refresh clears the list before adding and a pull-up appends.
                // Example: 10 comments are shown and the next page returns 10. With refreshFromTop
                // false the list then holds 20; with it true it would hold only the new 10.
                case 18://评论列表
                    Log.i("TEST", "评论列表返回-=-=->" + result);
                    PostCommentTotalBean postCommentTotalBean = GsonUtils.fromJson(result, PostCommentTotalBean.class);
                    code = postCommentTotalBean.getResult();
                    if (code.equals("success")) {
                        if (refreshFromTop) {
                            commentList.clear();
                            commentList.addAll(postCommentTotalBean.getData());
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            commentList.addAll(postCommentTotalBean.getData());
                            commentAdapter.notifyDataSetChanged();
                        }

                    } else {
                        ToastUtils2.show(VoteVipActivity2.this, "网络请求繁忙，请稍后再试");
                    }
                    // Set on every comments reply. Rows with a like icon appear only once a reply
                    // like this one has filled commentList, so the listener is in place before any
                    // such row exists. A tap stores the tapped commId in selectedTag and posts the
                    // comment like through parseQuery.
                    commentAdapter.setOnLikeListener(new ParamListener() {
                        @Override
                        public void onParam(String param1, int param2) {
                            selectedTag = param1;
                            parseQuery(selectedTag);
                        }
                    });
                    if (postCommentTotalBean.getData() != null) {
                        Log.i("TEST", "评论列表返回的大小=====" + postCommentTotalBean.getData().size());
                    }
                    // Ends the pull-to-refresh spinner whether the reply succeeded or not.
                    commentListView.onRefreshComplete();
                    progressDialog.dismiss();
                    break;
                // For 19, success refreshes the lists through loadTopVoteList. On code "4012", a
                // new LoginManager gets a callback that calls reloadAfterRefresh; other failures
                // show a busy toast.
                case 19://投票
                    Log.i("TEST", "投票返回-=-=->" + result);
                    voteResult = GsonUtils.fromJson(result, VoteTotailBean.class);
                    code = voteResult.getResult();
                    if (code.equals("success")) {
                        loadTopVoteList();
                    } else {
                        error = voteResult.getCode();
                        if (error.equals("4012")) {//token失效
                            LoginManager refreshToken = new LoginManager(VoteVipActivity2.this);
                            refreshToken.setCallback(new SuccessListener() {
                                @Override
                                public void onSuccess() {
                                    Log.i("TEST", "触发回调重新获取token-=-=->");
                                    reloadAfterRefresh();
                                }
                            });
                        } else {
                            ToastUtils2.show(VoteVipActivity2.this, "网络请求繁忙，请稍后再试");
                        }
                    }

                    progressDialog.dismiss();
                    break;
                // For 20, the reply is read with JSONObject instead of Gson. code starts as null,
                // so a parse failure fails the null-safe "success".equals test. error stays empty,
                // and the fall-through then shows the busy toast.
                case 20://点赞

                    Log.i("TEST", "点赞返回-=-=->" + result);
                    code = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        code = jsonObject.optString("result");
                        error = jsonObject.optString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("success".equals(code)) {
                        // The new state is derived from the local hasLike, not from the reply: the
                        // count text and the stored likeRate move by one and hasLike flips.
                        // Example: likeRate "12" with hasLike "0" gives "赞 13", likeRate "13" and
                        // hasLike "1". Integer.valueOf needs likeRate to be a decimal integer
                        // string.
                        if (voteDetail.getVoteDetail().getHasLike().equals("1")) {//取消点赞
                            ToastUtils2.show(VoteVipActivity2.this, "取消点赞");
                            zanNumText.setText("赞 " + (Integer.valueOf(voteDetail.getVoteDetail().getLikeRate()) - 1));
                            voteDetail.getVoteDetail().setLikeRate((Integer.valueOf(voteDetail.getVoteDetail().getLikeRate()) - 1) + "");
                            voteDetail.getVoteDetail().setHasLike("0");
                            zanImage.setBackgroundResource(R.drawable.zan_gray);
                        } else {//点赞成功
                            ToastUtils2.show(VoteVipActivity2.this, "点赞成功");
                            zanNumText.setText("赞 " + (Integer.valueOf(voteDetail.getVoteDetail().getLikeRate()) + 1));
                            voteDetail.getVoteDetail().setLikeRate((Integer.valueOf(voteDetail.getVoteDetail().getLikeRate()) + 1) + "");
                            voteDetail.getVoteDetail().setHasLike("1");
                            zanImage.setBackgroundResource(R.drawable.zan_orange);
                        }
                    } else if (error.equals("4012")) {
                        LoginManager refreshToken = new LoginManager(VoteVipActivity2.this);
                        refreshToken.setCallback(new SuccessListener() {
                            @Override
                            public void onSuccess() {
                                Log.i("TEST", "触发回调重新获取token-=-=->");
                                // The retry uses likeRequested, the direction onClick chose, so a
                                // like is retried as a like and an unlike as an unlike.
                                likeVote(likeRequested);
                            }
                        });
                    } else {
                        ToastUtils2.show(VoteVipActivity2.this, "网络请求繁忙，请稍后再试");
                    }
                    progressDialog.dismiss();
                    break;
                case 21://收藏
                    Log.i("TEST", "收藏返回-=-=->" + result);
                    try {
                        JSONObject jsonObject2 = new JSONObject(result);
                        jsonObject2.optString("result");
                        jsonObject2.optString("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 23://评论点赞
                    Log.i("TEST", "评论点赞返回-=-=->" + result);
                    SpecialZanTotalBean specialZanTotalBean = GsonUtils.fromJson(result, SpecialZanTotalBean.class);
                    if (specialZanTotalBean.getResult().equals("success")) {
                        // On success the comment list is reloaded, so like counts and icons come
                        // from the server. The reload starts again from the first page.
                        refreshFromTop = true;
                        lastCommId = "";
                        loadComments();
                    } else {
                        // On failure, code "4012" registers a callback that posts the like again
                        // for selectedTag; any other code shows the server's error text.
                        String code2 = specialZanTotalBean.getCode();
                        if (code2.equals("4012")) {//token失效
                            LoginManager refreshToken = new LoginManager(VoteVipActivity2.this);
                            refreshToken.setCallback(new SuccessListener() {
                                @Override
                                public void onSuccess() {
                                    Log.i("TEST", "触发回调重新获取token-=-=->");
                                    parseQuery(selectedTag);
                                }
                            });
                        } else {
                            ToastUtils2.show(VoteVipActivity2.this, specialZanTotalBean.getError());
                        }
                    }
                    progressDialog.dismiss();
                    break;
                // For 24, success swaps to votedListView and opens VoteListsActivity with hasVote
                // "1" and the current state. On "4012", the callback calls vote() again with the
                // detId still stored; other failures toast the server's error.
                case 24://投票
                    Log.i("TEST", "投票返回-=-=->" + result);
                    voteTotalBean = GsonUtils.fromJson(result, VoteTotalBean.class);
                    if (voteTotalBean.getResult().equals("success")) {
                        Toast.makeText(VoteVipActivity2.this, "投票成功", Toast.LENGTH_SHORT).show();
                        voteListView.setVisibility(View.GONE);
                        votedListView.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(VoteVipActivity2.this, VoteListsActivity.class);
                        intent.putExtra("hasVote", "1");
                        intent.putExtra("actId", actId5);
                        intent.putExtra("state", actState);
                        startActivity(intent);
                    } else {
                        if ("4012".equals(voteTotalBean.getCode())) {//token失效
                            LoginManager refreshToken = new LoginManager(VoteVipActivity2.this);
                            refreshToken.setCallback(new SuccessListener() {
                                @Override
                                public void onSuccess() {
                                    Log.i("TEST", "触发回调重新获取token-=-=->");
                                    vote();
                                }
                            });
                        } else {
                            Toast.makeText(VoteVipActivity2.this, voteTotalBean.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // For 25, the layout is chosen first by actState ("1", "3", "2") and then, for "1"
                // and "3", by hasVote. Both values come from the detail reply, so this reply must
                // be handled after 17 has run.
                case 25://已投票Top列表
                    Log.i("TEST", "已投票Top列表返回-=-=->" + result);
                    topTotalBean = GsonUtils.fromJson(result, VoteTopTotalBean.class);
                    if (topTotalBean.getResult().equals("success")) {
                        Log.i("TEST", "活动状态======" + actState);

                        // Stored before branching, so showVoteShareDialog can read the user's pick
                        // whichever branch runs.
                        myVoteList = topTotalBean.getData().getMyVoteList();
                        if (actState.equals("1")) {//目前的活动状态
                            titleText.setText("活动进行中");
                            if (hasVote.equals("1")) {//已经投过票
                                // When hasVote is "1", element 0 is read without a size check, so
                                // a user who has voted must get at least one entry in myVoteList.
                                String imageUrl = myVoteList.get(0).getProductPhoto();
                                Glide.with(VoteVipActivity2.this).load(imageUrl).error(R.drawable.moren_shequ).into(votedHeaderImage);
                                votedNameText.setText(myVoteList.get(0).getVotFieldName());
                                voteNumsText.setText(myVoteList.get(0).getDetId());
                                rankText.setText(topTotalBean.getData().getMyRank());
                                voteCountText.setText(myVoteList.get(0).getVotCount());
                                differText.setText(topTotalBean.getData().getSubCount());

                                topVoteList = topTotalBean.getData().getTopVoteList();//Top用户列表
                                myVoteList = topTotalBean.getData().getMyVoteList();//我的已投用户列表
                                voteStatusText.setVisibility(View.GONE);
                                votedStatusText.setVisibility(View.VISIBLE);
                                voteListView.setVisibility(View.GONE);
                                votedListView.setVisibility(View.VISIBLE);
                                // The "all" link stays as it was only when there are 5 or more top
                                // entries; with 3, for example, it is hidden.
                                if (topVoteList.size() < 5) {
                                    allVoteListText.setVisibility(View.GONE);
                                }
                                VotedRankAdapter votedAdapter = new VotedRankAdapter(getApplicationContext(), topVoteList);
                                votedListView.setAdapter(votedAdapter);
                            } else {//未投票
                                List<TopVoteListBean> voteList = topTotalBean.getData().getVoteList();
                                voteListView.setVisibility(View.VISIBLE);
                                votedListView.setVisibility(View.GONE);
                                // Fewer than 20 candidates hides both status links, and 20 or more
                                // shows votedStatusText. Example: 25 candidates makes it visible,
                                // while 12 hides it.
                                if (voteList.size() < 20) {
                                    voteStatusText.setVisibility(View.GONE);
                                    votedStatusText.setVisibility(View.GONE);
                                } else {
                                    votedStatusText.setVisibility(View.VISIBLE);
                                }
                                voteListAdapter = new VoteListAdapter(VoteVipActivity2.this, voteList);
                                voteListView.setAdapter(voteListAdapter);
                            }
                        } else if (actState.equals("3")) {//1进行中 2未开始 3已结束
                            titleText.setText("活动已结束");
                            // In the ended layout, distanceText takes over the participant count
                            // and joinNumsText is hidden, since there is no countdown left to
                            // show.
                            distanceText.setText("已有" + totalJoin + "人参与");
                            joinNumsText.setVisibility(View.GONE);
                            if (hasVote.equals("1")) {//已经投过票
                                String imageUrl = myVoteList.get(0).getProductPhoto();
                                Glide.with(VoteVipActivity2.this).load(imageUrl).error(R.drawable.moren_shequ).into(votedHeaderImage);
                                votedNameText.setText(myVoteList.get(0).getVotFieldName());
                                voteNumsText.setText(myVoteList.get(0).getDetId());
                                rankText.setText(topTotalBean.getData().getMyRank());
                                voteCountText.setText(myVoteList.get(0).getVotCount());
                                differText.setText(topTotalBean.getData().getSubCount());

                                topVoteList = topTotalBean.getData().getTopVoteList();//Top用户列表
                                myVoteList = topTotalBean.getData().getMyVoteList();//我的已投用户列表
                                votedStatusText.setVisibility(View.VISIBLE);
                                voteStatusText.setVisibility(View.GONE);
                                voteListView.setVisibility(View.GONE);
                                votedListView.setVisibility(View.VISIBLE);
                                if (topVoteList.size() < 5) {
                                    allVoteListText.setVisibility(View.GONE);
                                }
                                // After the end, the active share link is replaced by the grey
                                // one.
                                shareText2.setVisibility(View.GONE);
                                shareGrayText.setVisibility(View.VISIBLE);


                                VotedRankAdapter votedAdapter = new VotedRankAdapter(getApplicationContext(), topVoteList);
                                votedListView.setAdapter(votedAdapter);
                            } else {//未投票
                                List<TopVoteListBean> voteList = topTotalBean.getData().getVoteList();
                                voteStatusText.setVisibility(View.GONE);
                                voteListView.setVisibility(View.GONE);
                                votedListView.setVisibility(View.VISIBLE);
                                // The "all" link shows only for exactly 5 entries; 4 or 6 entries
                                // hide it.
                                if (voteList.size() == 5) {
                                    allVoteListText.setVisibility(View.VISIBLE);
                                } else {
                                    allVoteListText.setVisibility(View.GONE);
                                }
                                shareText2.setVisibility(View.GONE);
                                votedListView.setAdapter(new VotedRankAdapter(VoteVipActivity2.this, voteList));
                                voteStatusText.setVisibility(View.GONE);
                                //头部视图隐藏
                                lineMiddle.setVisibility(View.GONE);
                                line1.setVisibility(View.GONE);
                                headerLayout.setVisibility(View.GONE);
                                votedNameText.setVisibility(View.GONE);
                                zhong1Layout.setVisibility(View.GONE);

                                shareGrayText.setVisibility(View.GONE);

                            }
                        } else if (actState.equals("2")) {
                            // Before the start, the candidate list is shown with the countdown to
                            // the start. VoteListAdapter hides the vote buttons for this state,
                            // and 20 or more candidates shows voteStatusText.
                            titleText.setText("活动未开始");
                            distanceText.setText("距离投票开始还有" + timeDescribe);
                            List<TopVoteListBean> voteList = topTotalBean.getData().getVoteList();
                            voteListView.setVisibility(View.VISIBLE);
                            votedListView.setVisibility(View.GONE);
                            if (voteList.size() < 20) {
                                voteStatusText.setVisibility(View.GONE);
                            } else {
                                voteStatusText.setVisibility(View.VISIBLE);
                            }
                            voteListAdapter = new VoteListAdapter(VoteVipActivity2.this, voteList);
                            voteListView.setAdapter(voteListAdapter);
                        }
                    } else {
                        Toast.makeText(VoteVipActivity2.this, topTotalBean.getError(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Extras are read first because the request URLs use actId5 and postType9. Views are wired
     * before the loads because the handler writes into them. The detail and the first comment page
     * are requested one after the other, without waiting for either reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_vote);
        postType9 = getIntent().getStringExtra("postType");
        // Also fills the inherited actId field; actId5 is the copy that every request here uses.
        actId = actId5 = getIntent().getStringExtra("postId");
        initHeaderViews();//初始化评论等
        loadVoteDetail();
        loadComments();
        initShareListeners();
    }

    /**
     * onResume also runs after onCreate, so at first launch the detail is requested from both
     * methods. On later returns, such as after voting or logging in, it refreshes the state and
     * the lists.
     */
    @Override
    protected void onResume() {
        super.onResume();

        votingList.clear();
        loadVoteDetail();
    }

    /**
     * 初始化评论等
     */
    private void initHeaderViews() {

        // The include holds the activity detail and both vote lists. It becomes the header of the
        // comment list, so the whole page scrolls as one ListView. initIncldeView must run first
        // because it creates inflater5.
        View voteInclude = LayoutInflater.from(this).inflate(R.layout.activity_vip_vote_include2, null);
        initIncldeView(voteInclude);

        titleText = (TextView) findViewById(R.id.tv_title);
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.rl_back);
        storeImage = (ImageView) findViewById(R.id.iv_store);
        storeImage.setVisibility(View.GONE);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        zanImage = (ImageView) findViewById(R.id.iv_zan);
        LinearLayout ll_zan = (LinearLayout) findViewById(R.id.ll_zan);//点赞按钮
        LinearLayout ll_comment = (LinearLayout) findViewById(R.id.ll_comment);//查看评论按钮
        //初始化话题评论列表
        commentAdapter = new CommentAdapter(commentList);
        commentListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
        ((ListView) commentListView.getRefreshableView()).addHeaderView(voteInclude);
        // The header is added before setAdapter, because ListView on older platform versions
        // rejects addHeaderView once an adapter is set.
        commentListView.setAdapter(commentAdapter);
        // Relies on inflater5, which initIncldeView created above.
        footerView3 = inflater5.inflate(R.layout.comment_footer_null, null, false);
        noContentText = (TextView) footerView3.findViewById(R.id.no_content);

        backBtn.setOnClickListener(this);
        storeImage.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        ll_comment.setOnClickListener(this);

        // Pull-down does nothing. Pull-up switches to append mode and moves the cursor to the last
        // comment's commId. Example: if the last row has commId "88", the next request sends
        // commId=88. With no comments, lastCommId keeps its previous value.
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshFromTop = false;
                if (commentList.size() > 0) {
                    lastCommId = commentList.get(commentList.size() - 1).getCommId();
                }
                loadComments();
            }
        });
        // Sets the text of the pull-to-refresh loading row; the pull and release labels are left
        // blank.
        LoadingLayout endLabels = commentListView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");
    }

    /**
     * Finds the include's views and inflates the ranking header. It also assigns inflater5, which
     * initHeaderViews needs.
     */
    public void initIncldeView(View view1) {
        webView = (WebView) view1.findViewById(R.id.webView_vote);
        picImage = (ImageView) view1.findViewById(R.id.iv_pic);
        contentLayout = (LinearLayout) view1.findViewById(R.id.ll_content);
        contentText = (TextView) view1.findViewById(R.id.tv_content);
        nameText = (TextView) view1.findViewById(R.id.tv_name);
        positionText = (TextView) view1.findViewById(R.id.tv_position);
        distanceText = (TextView) view1.findViewById(R.id.tv_distance);
        titleTextView = (TextView) view1.findViewById(R.id.tv_text_title);
        timeClock = (CustomDigitalClock) view1.findViewById(R.id.tv_time);
        joinNumsText = (TextView) view1.findViewById(R.id.tv_nums);
        commentNumText = (TextView) view1.findViewById(R.id.tv_commment_num);
        zanNumText = (TextView) view1.findViewById(R.id.tv_zan_num);
        voteStatusText = (TextView) view1.findViewById(R.id.txt_vote_status);

        //投票相关
        voteListView = (MyListview) view1.findViewById(R.id.list_vote);
        votedListView = (MyListview) view1.findViewById(R.id.list_voted);

        inflater5 = LayoutInflater.from(this);
        headerView = inflater5.inflate(R.layout.vote_listview_header, null, false);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.header_lay);
        lineMiddle = headerView.findViewById(R.id.line_middle);
        line1 = headerView.findViewById(R.id.line1);
        zhong1Layout = (LinearLayout) headerView.findViewById(R.id.lay_zhong1);
        zhong2Layout = (LinearLayout) headerView.findViewById(R.id.lay_zhong2);
        zhong3Layout = (LinearLayout) headerView.findViewById(R.id.lay_zhong3);
        votedHeaderImage = (ImageView) headerView.findViewById(R.id.img_voted_header);
        voteNumsText = (TextView) headerView.findViewById(R.id.txt_vote_nums);
        votedNameText = (TextView) headerView.findViewById(R.id.txt_voted_name);
        rankText = (TextView) headerView.findViewById(R.id.txt_ranking);
        voteCountText = (TextView) headerView.findViewById(R.id.txt_vote_num);
        differText = (TextView) headerView.findViewById(R.id.txt_differ);
        // Added before case 25 ever sets an adapter on votedListView.
        votedListView.addHeaderView(headerView);
        votedStatusText = (TextView) headerView.findViewById(R.id.txt_voted_status);
        allVoteListText = (TextView) headerView.findViewById(R.id.txt_all_vote_list);
        shareText2 = (TextView) headerView.findViewById(R.id.txt_share_vote);
        shareGrayText = (TextView) headerView.findViewById(R.id.txt_share_vote_gray);

        // Alpha runs from 0 to 255, so 47 leaves the badge background about 18% opaque. The
        // adapters apply the same value to their number badges.
        voteNumsText.getBackground().setAlpha(47);
        allVoteListText.setOnClickListener(this);
        picImage.setOnClickListener(this);
        voteStatusText.setOnClickListener(this);
        shareText2.setOnClickListener(this);
    }

    public void loadVoteDetail() {
        // The detail request carries actId and pshop_id both in the query string and in the params
        // map, and its reply arrives as code 17. The timestamp is Unix seconds from integer
        // division, so 12345678 ms becomes "12345".
        progressDialog.show();
        String timestamp = Long.toString(new java.util.Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.voteDetailPath
                + "?actId=" + actId5
                + "&timestamp=" + timestamp
                + "&pshop_id=" + PrefUtils.getShopId(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId5);
        params.put("pshop_id", PrefUtils.getShopId(this));
        HttpRequestUtils.getRequest(this, params, url, resultHandler, 17);
    }

    @Override
    public void onClick(View arg0) {
        // Login-gated actions read the "IsOn" flag under "Login". "1" lets the action run; any
        // other value shows PopupTotalDialog, whose confirm opens CodeLoginVipActivity.
        switch (arg0.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_comment://查看评论
                String isOn = PrefUtils.getString(this, "Login", "IsOn");
                if (isOn.equals("1")) {
                    showCommentDialog();
                } else {
                    new PopupTotalDialog(VoteVipActivity2.this).show(new PopupTotalDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            Intent intent1 = new Intent(VoteVipActivity2.this, CodeLoginVipActivity.class);
                            startActivity(intent1);
                        }
                    });
                }
                break;
            case R.id.ll_zan:
                String isOn2 = PrefUtils.getString(this, "Login", "IsOn");
                if (isOn2.equals("1")) {
                    // Before the detail reply arrives there is no like state, so the tap is
                    // ignored.
                    if (voteDetail == null) break;
                    if (voteDetail.getVoteDetail().getHasLike().equals("0")) {
                        // The direction is stored so that case 20 can retry the same request from
                        // its "4012" callback.
                        likeRequested = true;
                        likeVote(true);//点赞
                    } else {
                        likeRequested = false;
                        likeVote(false);//取消点赞
                    }
                } else {
                    new PopupTotalDialog(VoteVipActivity2.this).show(new PopupTotalDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            Intent intent1 = new Intent(VoteVipActivity2.this, CodeLoginVipActivity.class);
                            startActivity(intent1);
                        }
                    });
                }

                break;
            case R.id.iv_share: {//分享活动
                // Same guard as for the like: the share data comes from the detail reply.
                // shareAction and openShareBoard are inherited from BasePostActivity.
                if (voteDetail == null) break;
                shareAction = new ShareAction(this);
                shareBean = voteDetail.getDetailShare();
                Log.i("TEST", "投票详情分享返回数据=====" + shareBean.toString());
                String shareTitle = shareBean.getShareTitle();
                String postText = shareBean.getShareContent();
                String webUrl = shareBean.getShareUrl();
                String shareImageUrl = shareBean.getShareImg();
                // Only <p> and </p> are stripped from the share text; other tags pass through
                // unchanged.
                if (postText.contains("<p>") || postText.contains("</p>")) {
                    postText = postText.replace("<p>", "").replace("</p>", "");
                }
                openShareBoard(shareAction, shareTitle, postText, webUrl,
                        shareImageUrl);
                break;
            }
            case R.id.txt_vote_status:
                // Opens the full list with the current state. detId is whatever an adapter last
                // wrote into it.
                Intent intent2 = new Intent(VoteVipActivity2.this, VoteListsActivity.class);
                intent2.putExtra("actId", actId5);
                intent2.putExtra("hasVote", hasVote);
                intent2.putExtra("state", actState);
                intent2.putExtra("detId", detId);
                startActivity(intent2);
                break;
            case R.id.txt_share_vote:
                // Sharing the user's own pick needs login. The dialog reads voteDetail and
                // myVoteList, and its confirm callback builds the share from voteShare, which the
                // dialog has just set.
                String isOn6 = PrefUtils.getString(this, "Login", "IsOn");
                if (isOn6.equals("1")) {
                    showVoteShareDialog(VoteVipActivity2.this, new ActionConfirmListener() {
                        @Override
                        public void onConfirm() {
                            shareAction = new ShareAction(VoteVipActivity2.this);
                            String webUrl = voteShare.getShareUrl();
                            shareImageUrl = voteShare.getShareImg();
                            String postText = voteShare.getShareContent();
                            if (postText.contains("<p>") || postText.contains("</p>")) {
                                postText = postText.replace("<p>", "").replace("</p>", "");
                            }
                            openShareBoard(shareAction, voteShare.getShareTitle(), postText, webUrl, shareImageUrl);

                        }
                    });
                } else {
                    new PopupTotalDialog(VoteVipActivity2.this).show(new PopupTotalDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            Intent intent1 = new Intent(VoteVipActivity2.this, CodeLoginVipActivity.class);
                            startActivity(intent1);
                        }
                    });
                }

                break;

            case R.id.txt_all_vote_list://点击查看全部列表
                Intent intent = new Intent(VoteVipActivity2.this, VoteListsActivity.class);
                intent.putExtra("actId", actId5);
                intent.putExtra("hasVote", hasVote);
                intent.putExtra("state", actState);
                intent.putExtra("detId", detId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    //点赞
    boolean likeRequested;

    /**
     * Posts the activity like or unlike. isLike travels in isLikeRate as the string "true" or
     * "false", and the reply arrives as code 20.
     */
    public void likeVote(boolean isLike) {
        String timestamp = Long.toString(new java.util.Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.cancelVoteLikePath;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("actId", actId5);
        map.put("isLikeRate", "" + isLike);
        HttpRequestUtils.postRequest(this, map, url, resultHandler, 20);
    }

    //评论点赞
    public void parseQuery(String commId) {
        String timestamp = Long.toString(new java.util.Date().getTime() / 1000);
        // Posts a like for one comment by commId. The reply arrives as code 23, which reloads the
        // comments from the first page on success.
        String url = ApiEndpoints.baseUrl + ApiEndpoints.activityLikeCommentPath;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("commId", commId);
        HttpRequestUtils.postRequest(this, map, url, resultHandler, 23);
    }

    //投票确认
    public void showVoteConfirmDialog(Activity context, final VoteConfirmListener listener) {
        // Builds a centered dialog from dialog_vote with the confirm text. Cancel only dismisses;
        // OK dismisses and then calls the listener.
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);

        View v1 = LayoutInflater.from(context).inflate(
                R.layout.dialog_vote, null);
        dialog.setContentView(v1);
        TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
        tv_content.setText("确认投票");

        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                listener.onConfirm();

            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams pl = w.getAttributes();
        // The size follows screen width only: on a screen 1080 px wide, the dialog is 864 by 432
        // px.
        pl.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        pl.height = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
        pl.dimAmount = 0.3f;// 设置黑暗度
        // FLAG_DIM_BEHIND is what makes the 0.3 dimAmount take effect.
        pl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        pl.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        pl.gravity = Gravity.CENTER;
        w.setAttributes(pl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Callback for the OK button of showVoteConfirmDialog.
     */
    public interface VoteConfirmListener {
        void onConfirm();
    }

    /**
     * Called after a successful detail reply and after a successful 19 reply. It sends the access
     * token in the URL and shopId "0" as a param, and its reply is code 25.
     */
    private void loadTopVoteList() {
        String timestamp = Long.toString(new java.util.Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.voteDetailInfoPath
                + "?access_token=" + PrefUtils.getAccessToken(this)
                + "&actId=" + actId5
                + "&timestamp=" + timestamp;
        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId5);
        params.put("shopId", "0");
        HttpRequestUtils.getRequest(this, params, url, resultHandler, 25);
    }

    /**
     * Posts the vote with votId set to the activity id and with the current detId, so callers must
     * set detId first; VoteListAdapter does so from the tapped row. The reply is code 24.
     */
    private void vote() {
        String timestamp = Long.toString(new java.util.Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl
                + ApiEndpoints.voteSignupPath;//投票
        HashMap<String, String> params = new HashMap<>();
        params.put("votId", actId5);
        params.put("detId", detId);
        HttpRequestUtils.postRequest(this, params, url, resultHandler, 24);
    }

    /**
     * Chooses the renderer. Null or empty text leaves the views as they are. Text with "<" and any
     * listed marker goes to the WebView, and other text goes to contentText with paragraph tags
     * removed. Example: "<p>Hi</p>" shows "Hi" as plain text, while "a<br/>b" goes to the WebView
     * because it contains "<br".
     */
    private void setContentText(String postText) {
        if (!TextUtils.isEmpty(postText)) {
            if (postText.contains("<")) {
                if (postText.contains("<img") || postText.contains("style") || postText.contains("href")
                        || postText.contains("<a") || postText.contains("<br") || postText.contains("<span")
                        || postText.contains("<div")) {
                    webView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    WebSettingsUtil.initSettings(webView.getSettings());
                    // The markup passes through HtmlImageUtils.resizeImages and is then loaded
                    // with a null base URL as inline HTML.
                    String text = HtmlImageUtils.resizeImages(postText);
                    webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                } else {
                    String text1 = postText.replace("<p>", "").replace("</p>", "");
                    contentLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    contentText.setText(text1);
                }
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                contentText.setText(postText);
            }
        }
    }

    public void reloadAfterRefresh() {
        // Case 19 calls this from its LoginManager callback; it shows the progress dialog.
        progressDialog.show();
        new JSONObject();
    }

    class VotedListAdapter extends BaseListAdapter {
        private Context context7;
        List<TopVoteListBean> votes;
        private int currPosition;

        /**
         * Ranking adapter over item_voted_list rows. It marks the first five indexes with medals
         * and hides the count before the start, and rows are recycled through VotedHolder tags.
         */
        public VotedListAdapter(Context context, List<TopVoteListBean> listVotedTop) {
            this.context7 = context;
            votes = listVotedTop;
        }

        @Override
        public int getCount() {
            return votes.size();
        }

        @Override
        public Object getItem(int position) {
            return votes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            VotedHolder holder;
            // Views are inflated and cached once per new row; recycled rows reuse the holder kept
            // in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context7).inflate(R.layout.item_voted_list, null);
                holder = new VotedHolder();
                holder.photoView = (ImageView) convertView.findViewById(R.id.img_vote);
                holder.topMark = (ImageView) convertView.findViewById(R.id.img_top);
                holder.numsText = (TextView) convertView.findViewById(R.id.txt_vote_nums);
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_vote_name);
                holder.voteNumText = (TextView) convertView.findViewById(R.id.txt_vote_num);
                convertView.setTag(holder);
            } else {
                holder = (VotedHolder) convertView.getTag();
            }

            // Medals cover only indexes 0 to 4. Later rows have the mark cleared.
            holder.topMark.setBackgroundResource(0);
            if (position == 0) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top1);
            } else if (position == 1) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top2);
            } else if (position == 2) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top3);
            } else if (position == 3) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top4);
            } else if (position == 4) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top5);
            }

            // Before the start there are no counts to show, so the count view is hidden.
            if (actState.equals("2")) {
                holder.voteNumText.setVisibility(View.GONE);
            }
            holder.numsText.getBackground().setAlpha(47);

            // Each field is read from the bean at this index; photos load through Glide, with
            // moren_shequ shown on error.
            String url3 = votes.get(position).getProductPhoto();
            Glide.with(VoteVipActivity2.this).load(url3).error(R.drawable.moren_shequ).into(holder.photoView);
            holder.nameText.setText(votes.get(position).getVotFieldName());
            holder.numsText.setText(votes.get(position).getDetId());
            holder.voteNumText.setText(votes.get(position).getVotCount());
            return convertView;
        }

        public class VotedHolder {
            ImageView photoView, topMark;
            TextView nameText, numsText, voteNumText;
        }
    }

    //已投票列表适配器
    class VotedRankAdapter extends BaseListAdapter {
        /**
         * Ranking adapter that case 25 uses for votedListView. Each row shows photo, name, number
         * and count with the vote button hidden, and the medal follows a tie-aware rank rather
         * than the raw index.
         */
        private Context context6;
        /**
         * One holder field is shared by all rows. getView points it at the row being bound before
         * calling setTopMark, which reads it.
         */
        private TopVoteHolder holder;
        List<TopVoteListBean> votes;
        private int currPosition;

        public VotedRankAdapter(Context context, List<TopVoteListBean> listVoteTop) {
            this.context6 = context;
            votes = listVoteTop;
        }

        @Override
        public int getCount() {
            return votes.size();
        }

        @Override
        public Object getItem(int position) {
            return votes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(VoteVipActivity2.this)
                        .inflate(R.layout.item_vote_list, null);
                holder = new TopVoteHolder();
                holder.photoView = (ImageView) convertView.findViewById(R.id.img_vote);
                holder.topMark = (ImageView) convertView.findViewById(R.id.img_top);
                holder.titleText = (TextView) convertView.findViewById(R.id.txt_vote_title);
                holder.numsText = (TextView) convertView.findViewById(R.id.txt_vote_nums);
                holder.voteButton = (TextView) convertView.findViewById(R.id.txt_vote_btn);
                holder.voteNumText = (TextView) convertView.findViewById(R.id.txt_vote_num);
                holder.piaoText = (TextView) convertView.findViewById(R.id.txt_piao);
                convertView.setTag(holder);
            } else {
                holder = (TopVoteHolder) convertView.getTag();
            }
            // Visibility is reset on every bind because a recycled row may carry settings from an
            // earlier bind.
            holder.topMark.setVisibility(View.VISIBLE);
            holder.voteButton.setVisibility(View.GONE);
            holder.piaoText.setVisibility(View.VISIBLE);
            holder.voteNumText.setVisibility(View.VISIBLE);

            holder.numsText.getBackground().setAlpha(47);
            // Binding overwrites the activity's detId with this row's id.
            detId = votes.get(position).getDetId();
            String url3 = votes.get(position).getProductPhoto();
            Glide.with(VoteVipActivity2.this).load(url3).error(R.drawable.moren_shequ).into(holder.photoView);
            holder.titleText.setText(votes.get(position).getVotFieldName());
            holder.numsText.setText(votes.get(position).getDetId());
            holder.voteNumText.setText(votes.get(position).getVotCount());


            holder.voteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String isOn = PrefUtils.getString(VoteVipActivity2.this, "Login", "IsOn");
                    if (isOn.equals("1")) {
                        if (actState.equals("1")) {
                            vote();
                        } else if (actState.equals("3")) {
                            Toast.makeText(VoteVipActivity2.this, "活动已结束", Toast.LENGTH_SHORT).show();
                        } else if (actState.equals("2")) {
                            Toast.makeText(VoteVipActivity2.this, "活动还未开始", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        new PopupTotalDialog(VoteVipActivity2.this).show(new PopupTotalDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm() {
                                Intent intent1 = new Intent(VoteVipActivity2.this, CodeLoginVipActivity.class);
                                startActivity(intent1);
                            }
                        });
                    }
                }
            });

            //排行处理
            TopVoteListBean model = votes.get(position);
            // Tie-aware rank: a row takes the previous bean's stored rank plus one, or the same
            // rank when both vote count strings are equal. Example with counts "30", "30", "20":
            // row 0 gets 0; row 1 gets 0+1 and then drops back to 0; row 2 gets 0+1 = 1. The first
            // two rows share the first medal. The previous rank is the value that bean stored
            // during its own earlier bind.
            int position_show = position;
            //上一条数据
            TopVoteListBean beforeItemModel = null;
            if (position > 0) beforeItemModel = votes.get(position - 1);
            if (beforeItemModel != null) position_show = beforeItemModel.getPosition() + 1;
            //如果相等，则取上一个position
            if (beforeItemModel != null && beforeItemModel.getVotCount().equals(model.getVotCount()))
                position_show = Math.max(0, position_show - 1);
            setTopMark(position_show);
            // Stored on the bean so the next row can read it as its predecessor's rank.
            model.setPosition(position_show);

            return convertView;
        }

        /**
         * Maps rank 0 to 4 onto the five medal images. Any other rank clears the mark.
         */
        private void setTopMark(int position_show) {
            // Cleared first because a recycled row keeps its old medal. With ties, several rows
            // can get the same medal, and ranks beyond 4 show none.
            holder.topMark.setBackgroundResource(0);
            if (position_show == 0) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top1);
            }
            if (position_show == 1) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top2);
            }
            if (position_show == 2) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top3);
            }
            if (position_show == 3) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top4);
            }
            if (position_show == 4) {
                holder.topMark.setBackgroundResource(R.drawable.mark_top5);
            }
        }

        class TopVoteHolder {
            ImageView topMark, photoView;
            TextView titleText, numsText, voteNumText, voteButton, piaoText;
        }
    }


    //投票前列表适配器
    class VoteListAdapter extends BaseListAdapter {
        /**
         * Candidate adapter for voting. Rows use item_vote_list, the vote button shows only while
         * actState is neither "2" nor "3", and a tap votes for that row. The holder is kept both
         * in a field and in each row's tag.
         */
        private Context context5;
        List<TopVoteListBean> votes;
        private VoteHolder holder;


        public VoteListAdapter(Context context, List<TopVoteListBean> listVoteTop) {
            this.context5 = context;
            votes = listVoteTop;
        }

        @Override
        public int getCount() {
            return votes.size();
        }

        @Override
        public Object getItem(int position) {
            return votes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Views are inflated and cached once per new row; recycled rows reuse the tagged
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(VoteVipActivity2.this)
                        .inflate(R.layout.item_vote_list, null);
                holder = new VoteHolder();
                holder.photoView = (ImageView) convertView.findViewById(R.id.img_vote);
                holder.titleText = (TextView) convertView.findViewById(R.id.txt_vote_title);
                holder.numsText = (TextView) convertView.findViewById(R.id.txt_vote_nums);
                holder.voteButton = (TextView) convertView.findViewById(R.id.txt_vote_btn);
                holder.voteNumText = (TextView) convertView.findViewById(R.id.txt_vote_num);
                holder.piaoText = (TextView) convertView.findViewById(R.id.txt_piao);
                convertView.setTag(holder);
            } else {
                holder = (VoteHolder) convertView.getTag();
            }
            voteDetail.getVoteDetail().getActState();
            Log.i("Test", "Adapter里的state=====" + actState);
            // In the ended state the counts are shown without a button; in the not-started state
            // only the button is hidden.
            if (actState.equals("2")) {//1进行中 2未开始 3已结束
                holder.voteButton.setVisibility(View.GONE);
            } else if (actState.equals("3")) {
                holder.voteButton.setVisibility(View.GONE);
                holder.piaoText.setVisibility(View.VISIBLE);
                holder.voteNumText.setVisibility(View.VISIBLE);
            } else {
                holder.voteButton.setVisibility(View.VISIBLE);
            }

            holder.numsText.getBackground().setAlpha(47);
            // Binding writes detId as well. The click handler below sets it again from its own
            // row, so the vote goes to the tapped candidate.
            detId = votes.get(position).getDetId();
            String url3 = votes.get(position).getProductPhoto();
            Glide.with(VoteVipActivity2.this).load(url3).error(R.drawable.moren_shequ).into(holder.photoView);
            holder.titleText.setText(votes.get(position).getVotFieldName());
            holder.numsText.setText(votes.get(position).getDetId());
            holder.voteNumText.setText(votes.get(position).getVotCount());
            // position is final, so each listener keeps its own row index; a recycled view gets a
            // new listener when it is bound again.
            holder.voteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String isOn = PrefUtils.getString(VoteVipActivity2.this, "Login", "IsOn");
                    if (isOn.equals("1")) {
                        if (actState.equals("1")) {
                            //投给被点击的这一项
                            detId = votes.get(position).getDetId();
                            vote();
                        } else if (actState.equals("3")) {
                            Toast.makeText(VoteVipActivity2.this, "活动已结束", Toast.LENGTH_SHORT).show();
                        } else if (actState.equals("2")) {
                            Toast.makeText(VoteVipActivity2.this, "活动还未开始", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        new PopupTotalDialog(VoteVipActivity2.this).show(new PopupTotalDialog.OnConfirmListener() {

                            @Override
                            public void onConfirm() {
                                Intent intent1 = new Intent(VoteVipActivity2.this, CodeLoginVipActivity.class);
                                startActivity(intent1);
                            }
                        });
                    }
                }
            });


            return convertView;
        }

        class VoteHolder {
            ImageView photoView;
            TextView titleText, numsText, voteNumText, voteButton, piaoText;
        }
    }

    /**
     * Shows a full-width sheet at the bottom with reply and cancel actions. The window content is
     * set after show(), once AlertDialog has installed its own layout, so the custom view replaces
     * that layout.
     */
    public void showCommentDialog() {
        AlertDialog alertDialog;
        //屏幕宽和高像素
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(
                outMetrics);
        View view = LayoutInflater.from(this).inflate(
                R.layout.popwin_vip_postdetail_showcoment, null);
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 窗口高度
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(lp); // 设置生效
        win.setContentView(view);
        TextView tv_onback = (TextView) view.findViewById(R.id.tv_onback);
        TextView view1 = (TextView) view.findViewById(R.id.tv_jubao);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_onback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                //投票的评论
                Intent intent = new Intent(VoteVipActivity2.this, OnBackVoteActivity.class);
                // fatherId, firstCommId and replyUid "0" mark a top-level comment on the activity.
                // Request code 2 lets onActivityResult reload the list when the screen reports
                // success.
                intent.putExtra("actId", actId5);
                intent.putExtra("postType", postType9);
                intent.putExtra("fatherId", "0");
                intent.putExtra("firstCommId", "0");
                intent.putExtra("replyUid", "0");
                startActivityForResult(intent, 2);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the access token, the activity, the cursor and the post type, and the reply arrives as
     * code 18. An empty lastCommId asks for the first page; otherwise the request is keyed by that
     * commId.
     */
    public void loadComments() {
        progressDialog.show();
        String timestamp = Long.toString(new java.util.Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + ApiEndpoints.activityCommentListPath
                + "?access_token=" + PrefUtils.getAccessToken(this)
                + "&actId=" + actId5
                + "&commId=" + lastCommId
                + "&postType=" + postType9
                + "&timestamp=" + timestamp;
        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", actId5);
        params.put("commId", lastCommId);
        HttpRequestUtils.getRequest(this, params, url, resultHandler, 18);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2, returning data whose "states" extra is "1", triggers a reload. The
        // reload restarts paging by clearing lastCommId and switching to replace mode.
        if (data != null) {
            if (requestCode == 2) {
                if (data.getStringExtra("states").equals("1")) {
                    Log.i("TEST", "评论成功");
                    refreshFromTop = true;
                    lastCommId = "";
                    loadComments();//刷新评论列表
                }
            }
        }
    }

    /**
     * Builds comment rows from commentList. An empty list yields one placeholder row, and each
     * call inflates a fresh view instead of reusing convertView.
     */
    public class CommentAdapter extends BaseAdapter {
        List<PostCommentItemBean> comments;
        ParamListener likeListener;
        /**
         * These fields are overwritten for every bound row, so they refer to the last row bound.
         */
        private TextView likeNumText;
        private ImageView likeIcon;


        public CommentAdapter(List<PostCommentItemBean> list) {
            this.comments = list;
        }

        @Override
        public int getCount() {
            // Example: 0 comments gives 1 row (the placeholder), and 3 comments give 3 rows.
            return comments.size() == 0 ? 1 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The placeholder row is tagged "empty".
            if (comments.size() == 0) {
                Log.i("TEST", "empty11");
                convertView = LayoutInflater.from(VoteVipActivity2.this).inflate(R.layout.adapter_vip_postdetail_null, null);
                convertView.setTag("empty");
                return convertView;
            } else {
                convertView = LayoutInflater.from(VoteVipActivity2.this).inflate(R.layout.adapter_vip_postdetail, null);
                ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                ImageView iv_pic_small = (ImageView) convertView.findViewById(R.id.iv_pic_small);
                likeNumText = (TextView) convertView.findViewById(R.id.tv_comment_zan_num1);
                likeIcon = (ImageView) convertView.findViewById(R.id.img_comment_zan);

                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_lou = (TextView) convertView.findViewById(R.id.tv_lou);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                TextView tv_name_small = (TextView) convertView.findViewById(R.id.tv_name_small);
                TextView tv_content_small = (TextView) convertView.findViewById(R.id.tv_content_small);
                TextView tv_back_more = (TextView) convertView.findViewById(R.id.tv_back_more);
                LinearLayout ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);

                likeNumText.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.VISIBLE);
                // The count and the icon come from the bean. hasLike 1 selects btn_praise_s, and
                // any other value selects btn_praise_n.
                int likeNum = comments.get(position).getLikeNum();
                likeNumText.setText(likeNum + "");
                int isLike = comments.get(position).getHasLike();
                if (isLike == 1) {
                    likeIcon.setBackgroundResource(R.drawable.btn_praise_s);
                } else {
                    likeIcon.setBackgroundResource(R.drawable.btn_praise_n);
                }
                likeIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String isOn = PrefUtils.getString(VoteVipActivity2.this, "Login", "IsOn");
                        if (isOn.equals("1")) {
                            // likeListener is the one case 18 installs; it passes this commId to
                            // parseQuery.
                            likeListener.onParam(comments.get(position).getCommId(), position);
                        } else {
                            new PopupTotalDialog(VoteVipActivity2.this).show(new PopupTotalDialog.OnConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    Intent intent1 = new Intent(VoteVipActivity2.this, CodeLoginVipActivity.class);
                                    startActivity(intent1);
                                }
                            });
                        }
                    }
                });

                // A comment without a publisher shows "平台" and loads an empty URL, so Glide falls
                // back to the moren_shequ error image.
                if (comments.get(position).getPublisher() != null) {
                    tv_name.setText(comments.get(position).getPublisher().getName());
                    Glide.with(VoteVipActivity2.this).load(comments.get(position).getPublisher().getPhoto()).error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic);
                } else {
                    tv_name.setText("平台");
                    Glide.with(VoteVipActivity2.this).load("").error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic);
                }
                // commTime is parsed by DateUtils2 with the "+08:00" offset written into the
                // pattern, then shown as "yyyy-MM-dd HH:mm".
                long millis = DateUtils2.parseToMillis(comments.get(position).getCommTime(), "yyyy-MM-dd'T'HH:mm:ss+08:00");
                tv_time.setText(DateUtils2.formatMillis(millis, "yyyy-MM-dd HH:mm"));

                String postText = comments.get(position).getCommText();
                // A "<br/>" is inserted before each "<img", so every image starts on its own line.
                // HtmlImageGetter supplies the images to Html.fromHtml, and LinkMovementMethod
                // lets links in the text be tapped. Example: "hi<img src=a>" becomes "hi<br/><img
                // src=a>".
                if (postText.contains("<img")) {
                    postText = postText.replace("<img", "<br/><img");
                    HtmlImageGetter imageGetter = new HtmlImageGetter(VoteVipActivity2.this, tv_content);
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_content.setText(Html.fromHtml(postText, imageGetter, null));

                } else {
                    tv_content.setText(Html.fromHtml(postText));
                }
                iv_pic.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // commentList and comments are the same list object, so either name reads
                        // the same row.
                        if (commentList.get(position).getPublisher() != null) {

                            Intent intent = new Intent(VoteVipActivity2.this, PersonalSpaceActivity.class);
                            // userId is converted with Integer.valueOf, so it must be a decimal
                            // integer string.
                            intent.putExtra("userId", Integer.valueOf(comments.get(position).getPublisher().getUserId()));
                            Log.i("TEST", "userId====" + comments.get(position).getPublisher().getUserId());
                            VoteVipActivity2.this.startActivity(intent);
                        }

                    }
                });
                iv_pic_small.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (comments.get(position).getChild().getPublisher() != null) {

                            Intent intent = new Intent(VoteVipActivity2.this, PersonalSpaceActivity.class);
                            intent.putExtra("userId", Integer.valueOf(comments.get(position).getChild().getPublisher().getUserId()));
                            Log.i("TEST", "userId====" + comments.get(position).getChild().getPublisher().getUserId());
                            VoteVipActivity2.this.startActivity(intent);
                        }

                    }
                });

                // delFlag "1" hides the reply box. Otherwise replyNum picks the layout: 1 shows
                // the first child reply without the more link, above 1 shows it with the link, and
                // 0 hides the box. Example: replyNum "3" shows the child reply and "共3条回复".
                // replyNum must parse as an integer.
                if (comments.get(position).getDelFlag().equals("1")) {
                    ll_back.setVisibility(View.GONE);
                } else {
                    if (Integer.valueOf(comments.get(position).getReplyNum()) == 1) {
                        ll_back.setVisibility(View.VISIBLE);
                        tv_back_more.setVisibility(View.GONE);//查看更多条回复
                        tv_content_small.setText(comments.get(position).getChild().getCommText());
                        if (comments.get(position).getChild().getPublisher() != null) {
                            tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
                            Glide.with(VoteVipActivity2.this).load(comments.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
                        } else {
                            tv_name_small.setText("平台");
                            Glide.with(VoteVipActivity2.this).load("").error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
                        }
                    } else if (Integer.valueOf(comments.get(position).getReplyNum()) > 1) {
                        ll_back.setVisibility(View.VISIBLE);
                        tv_back_more.setVisibility(View.VISIBLE);//查看更多条回复
                        tv_content_small.setText(comments.get(position).getChild().getCommText());
                        if (comments.get(position).getChild().getPublisher() != null) {
                            tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
                            Glide.with(VoteVipActivity2.this).load(comments.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
                        } else {
                            tv_name_small.setText("平台");
                            Glide.with(VoteVipActivity2.this).load("").error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
                        }
                    } else if (Integer.valueOf(comments.get(position).getReplyNum()) == 0) {
                        ll_back.setVisibility(View.GONE);
                    }
                }
                // Set on every row, but visible only when replyNum is above 1.
                tv_back_more.setText("共" + comments.get(position).getReplyNum() + "条回复");
                tv_lou.setText(comments.get(position).getFloorNum() + "楼");

                // Tapping the floor label opens a reply to this comment, with the comment as both
                // fatherId and firstCommId. Logged-out users get showLoginDialog here instead of
                // PopupTotalDialog.
                tv_lou.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String isOn = PrefUtils.getString(VoteVipActivity2.this, "Login", "IsOn");
                        if (isOn.equals("1")) {
                            Intent intent = new Intent(VoteVipActivity2.this, OnBackVoteActivity.class);
                            intent.putExtra("actId", actId5);
                            intent.putExtra("postType", postType9);
                            intent.putExtra("commPosition", commentList.get(position).getCommPosition());
                            intent.putExtra("fatherId", commentList.get(position).getCommId());
                            intent.putExtra("firstCommId", commentList.get(position).getCommId());
                            intent.putExtra("replyUid", "0");
                            startActivityForResult(intent, 2);
                        } else {
                            showLoginDialog(VoteVipActivity2.this, new ActionConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent1 = new Intent(VoteVipActivity2.this, CodeLoginVipActivity.class);
                                    startActivity(intent1);
                                }
                            });

                        }

                    }
                });
                // Opens the full reply thread for this comment, passing its commId as commId,
                // firstCommId and fatherId; this path has no login check.
                tv_back_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent1 = new Intent(VoteVipActivity2.this, BackVoteDetailActivity.class);
                        Log.i("TEST", "===========" + String.valueOf(commentList));
                        intent1.putExtra("actId", actId5);
                        intent1.putExtra("postType", postType9);
                        intent1.putExtra("commId", comments.get(position).getCommId());
                        intent1.putExtra("firstCommId", commentList.get(position).getCommId());
                        intent1.putExtra("fatherId", commentList.get(position).getCommId());
                        intent1.putExtra("replyUid", "0");
                        startActivity(intent1);
                    }
                });
            }
            return convertView;
        }

        /**
         * Case 18 calls this on each comment reply, and the like icon's click handler above
         * depends on it being set.
         */
        public void setOnLikeListener(ParamListener onLikeListen) {
            this.likeListener = onLikeListen;
        }

    }

    /**
     * Passes the shared activity id straight to BasePostActivity's handling.
     */
    @Override
    public void reportActShare(String shareActId) {
        super.reportActShare(shareActId);
    }


    /**
     * Reuses the dialog_vote layout, retitled as a login prompt. Size follows screen width: on a
     * screen 1080 px wide it is 900 wide and 1440 tall, with a 0.6 dim.
     */
    public void showLoginDialog(Activity context, final ActionConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);

        View v1 = LayoutInflater.from(context).inflate(
                R.layout.dialog_vote, null);
        dialog.setContentView(v1);
        TextView shopcart_delete_title = (TextView) v1.findViewById(R.id.shopcart_delete_title);
        TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
        shopcart_delete_title.setText("登录提醒");
        tv_content.setText("游客不能够进行此操作，赶紧登录吧~");
        tv_cancel.setText("下次再说");
        tv_ok.setText("登录");

        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        tv_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams pl = w.getAttributes();
        pl.width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        pl.height = context.getResources().getDisplayMetrics().widthPixels * 4 / 3;
        pl.dimAmount = 0.6f;// 设置黑暗度
        pl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        pl.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        pl.gravity = Gravity.CENTER;
        w.setAttributes(pl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Confirm callback shared by the login dialog and the two share dialogs.
     */
    public interface ActionConfirmListener {
        void onConfirm();
    }

    /**
     * Sets voteShare before the dialog is shown, because the confirm callback built in onClick
     * reads it. It needs voteDetail loaded and myVoteList non-empty. The 5/6 by 4/3 sizing is the
     * same as the login dialog, with a 0.5 dim.
     */
    public void showVoteShareDialog(Activity context, final ActionConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);

        View v1 = LayoutInflater.from(context).inflate(
                R.layout.dialog_vote_share, null);
        dialog.setContentView(v1);
        TextView txt_vote_title = (TextView) v1.findViewById(R.id.txt_vote_title);
        TextView txt_vote_share_desc = (TextView) v1.findViewById(R.id.txt_vote_share_desc);
        TextView txt_vote_share = (TextView) v1.findViewById(R.id.txt_vote_share);
        ImageView img_vote_cancel = (ImageView) v1.findViewById(R.id.img_vote_cancel);
        ImageView img_vote_share = (ImageView) v1.findViewById(R.id.img_vote_share);
        voteShare = voteDetail.getShare();
        txt_vote_title.setText(voteShare.getShareContent());
        // Element 0 of myVoteList is shown as the user's pick: its photo in the image and its name
        // as the description.
        String url3 = myVoteList.get(0).getProductPhoto();
        Glide.with(this).load(url3).error(R.drawable.moren_shequ).into(img_vote_share);
        txt_vote_share_desc.setText(myVoteList.get(0).getVotFieldName());

        img_vote_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        txt_vote_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams pl = w.getAttributes();
        pl.width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        pl.height = context.getResources().getDisplayMetrics().widthPixels * 4 / 3;
        pl.dimAmount = 0.5f;// 设置黑暗度
        pl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        pl.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        pl.gravity = Gravity.CENTER;
        w.setAttributes(pl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Same dialog layout for the activity-detail share. Title and description both show
     * detailShare's content, and the image is its share image. detailShare is set here from
     * voteDetail, so the detail must have loaded.
     */
    public void showDetailShareDialog(Activity context, final ActionConfirmListener listener) {
        final Dialog dialog = new Dialog(context, R.style.myDialogTheme);

        View v1 = LayoutInflater.from(context).inflate(
                R.layout.dialog_vote_share, null);
        dialog.setContentView(v1);
        TextView txt_vote_title = (TextView) v1.findViewById(R.id.txt_vote_title);
        TextView txt_vote_share_desc = (TextView) v1.findViewById(R.id.txt_vote_share_desc);
        TextView txt_vote_share = (TextView) v1.findViewById(R.id.txt_vote_share);
        ImageView img_vote_cancel = (ImageView) v1.findViewById(R.id.img_vote_cancel);
        ImageView img_vote_share = (ImageView) v1.findViewById(R.id.img_vote_share);
        detailShare = voteDetail.getDetailShare();
        txt_vote_title.setText(detailShare.getShareContent());
        String url3 = detailShare.getShareImg();
        Glide.with(this).load(url3).error(R.drawable.moren_shequ).into(img_vote_share);
        txt_vote_share_desc.setText(detailShare.getShareContent());

        img_vote_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        txt_vote_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });

        Window w = dialog.getWindow();
        WindowManager.LayoutParams pl = w.getAttributes();
        pl.width = context.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        pl.height = context.getResources().getDisplayMetrics().widthPixels * 4 / 3;
        pl.dimAmount = 0.5f;// 设置黑暗度
        pl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        pl.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        pl.gravity = Gravity.CENTER;
        w.setAttributes(pl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }


}
