/*
 * Builds the expert home screen: a horizontal row of experts, a featured top question with tag
 * chips, six zone links and a paged question list that can be filtered. Each resume sends two
 * requests through HttpRequestUtils, and both replies come back to handler34, tagged 17 for the
 * header data and 18 for the question list. The fields refreshing, lastAskId and filterState are
 * shared between the request methods and the handler. Together they decide which page is requested
 * and whether the reply replaces or extends questionList. Taps go through onClick and the adapter
 * listeners to other screens, and the stored login and is_expert preferences decide whether asking
 * is allowed.
 */
package com.draravex.o2o.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter2.ExpertAdapter;
import com.draravex.o2o.adapter2.MyQuestionAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.ExpertBean;
import com.draravex.o2o.modelvip.ExpertHomeTotalBean;
import com.draravex.o2o.modelvip.ExpertPostBean;
import com.draravex.o2o.modelvip.ExpertQuesBean;
import com.draravex.o2o.modelvip.ExpertZoneBean;
import com.draravex.o2o.personalcenter.MyQustionActivity;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 专家首页
 */
@NBSInstrumented
public class ExpertHomeActivity extends BasePostActivity implements View.OnClickListener {
    /**
     * Tapping this layout finishes the activity in onClick.
     */
    private RelativeLayout backLayout;
    private LinearLayout searchLayout;//搜索框
    private RecyclerView expertRecycler;//顶部横向专家列表
    /**
     * Holds the tag chips of the top question; handler34 empties and rebuilds it on every header
     * reply.
     */
    private LinearLayout tagLayout;//Top问题对应话题布局
    private LinearLayout topLayout;//头部问题点击整个item布局
    private LinearLayout questionLayout;//提问布局
    private TextView questionButton;//提问按钮
    private TextView titleText;//头部item标题
    private TextView contentText;//头部item内容
    private TextView answerNumText;//头部item回答数量
    private TextView clickNumText;//头部item浏览数量

    private TextView zoneText1;//上排左边专区名字
    private TextView zoneText2;//上排中间专区名字
    private TextView zoneText3;//上排右边专区名字
    private TextView zoneText4;//下排左边专区名字
    private TextView zoneText5;//下排中间专区名字
    private TextView zoneText6;//下排右边专区名字

    private TextView allQuestionText;//全部问题
    private TextView solvedText;//已经解决
    private TextView waitAnswerText;//等待回答
    /**
     * Shown instead of myQuestionImage when the stored login flag is not "1"; initViews picks
     * exactly one of the two.
     */
    private ImageView outImage;//没登陆显示
    private ImageView myQuestionImage;//登陆后显示

    private PullToRefreshScrollView refreshScrollView;
    private ListView questionListView;//问题列表

    /**
     * Paging cursor: empty asks for the first page, otherwise it holds the askId of the last
     * loaded question and is sent in both the URL and the parameter map.
     */
    private String lastAskId = "";
    /**
     * Shared by reference with expertAdapter, so the handler clears and refills it in place and
     * never reassigns it; after a reply it may end with one extra item whose isTag is "2".
     */
    private List<ExpertBean> expertList = new ArrayList<ExpertBean>();
    /**
     * Replaced wholesale by the server's zone list and may become null, which is why every zone
     * click checks the size before indexing.
     */
    private List<ExpertZoneBean> zoneList = new ArrayList<ExpertZoneBean>();
    /**
     * Shared by reference with questionAdapter and only mutated in place, so the adapter always
     * sees the current rows.
     */
    private List<ExpertQuesBean> questionList = new ArrayList<ExpertQuesBean>();
    /**
     * Stays null until a successful header reply arrives; until then a tap on ll_top does nothing.
     */
    private ExpertQuesBean topQuestion;
    /**
     * Read by the what 18 branch of handler34: true replaces questionList with the reply, false
     * appends to it; every caller sets it just before loadQuestions.
     */
    private boolean refreshing = true;
    private String filterState = "0"; //0为全部，1为已解决，2为未解决
    private ExpertAdapter expertAdapter;
    private MyQuestionAdapter questionAdapter;
    /**
     * Last parsed question reply; the pull-up listener checks its page size to decide whether
     * another page is worth requesting.
     */
    ExpertPostBean postBean;

    /**
     * Only inflates and wires the views; all loading is left to onResume, so it reruns each time
     * the screen returns to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_home);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadExpertHome();
        // Resetting these before loadQuestions makes the resumed reply replace the list, not
        // append a duplicate page; filterState is kept, so the selected tab survives a resume.
        refreshing = true;
        lastAskId = "";
        loadQuestions();
        // Reports this screen through the base class's recordActivity with its fixed code.
        recordActivity("53001", "");
    }

    /**
     * Must run after setContentView, since every findViewById here depends on that layout. It
     * binds views, registers this activity as the click listener, and picks the login-dependent
     * header. It then configures pull-to-refresh, the expert row and the question list.
     */
    public void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
        outImage = (ImageView) findViewById(R.id.img_out);
        myQuestionImage = (ImageView) findViewById(R.id.img_my_question);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        topLayout.setOnClickListener(this);
        questionLayout = (LinearLayout) findViewById(R.id.ll_ques);
        questionLayout.setOnClickListener(this);
        questionButton = (TextView) findViewById(R.id.tv_questionBtn);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        answerNumText = (TextView) findViewById(R.id.tv_ans_num);
        clickNumText = (TextView) findViewById(R.id.tv_click_num);
        zoneText1 = (TextView) findViewById(R.id.tv_area_1);
        zoneText2 = (TextView) findViewById(R.id.tv_area_2);
        zoneText3 = (TextView) findViewById(R.id.tv_area_3);
        zoneText4 = (TextView) findViewById(R.id.tv_area_4);
        zoneText5 = (TextView) findViewById(R.id.tv_area_5);
        zoneText6 = (TextView) findViewById(R.id.tv_area_6);
        allQuestionText = (TextView) findViewById(R.id.txt_all_question);
        waitAnswerText = (TextView) findViewById(R.id.txt_waite_answer);
        solvedText = (TextView) findViewById(R.id.txt_solved);

        zoneText1.setOnClickListener(this);
        zoneText2.setOnClickListener(this);
        zoneText3.setOnClickListener(this);
        zoneText4.setOnClickListener(this);
        zoneText5.setOnClickListener(this);
        zoneText6.setOnClickListener(this);
        allQuestionText.setOnClickListener(this);
        waitAnswerText.setOnClickListener(this);
        solvedText.setOnClickListener(this);
        myQuestionImage.setOnClickListener(this);
        outImage.setOnClickListener(this);

        // The login flag is read only here, and initViews runs only from onCreate, so the header
        // reflects the login state at creation time.
        if (PrefUtils.getString(this, "Login", "IsOn").equals("1")) {
            outImage.setVisibility(View.GONE);
            myQuestionImage.setVisibility(View.VISIBLE);
            String userPhoto = PrefUtils.getString(this, "Login", "userPhoto");
            String photo = PrefUtils.getString(this, "Login", "photo");
            Log.i("Test", "userPhoto======" + userPhoto);
            Log.i("Test", "photo======" + photo);
            // Prefers the userPhoto preference and falls back to photo; both loads are cropped to
            // a circle and show moren_shequ_circle if loading fails.
            if (!PrefUtils.getString(this, "Login", "userPhoto").equals("")) {
                Glide.with(this).load(PrefUtils.getString(this, "Login", "userPhoto")).transform(new BitmapTransformation[]{new CircleTransform(this)})
                        .error(R.drawable.moren_shequ_circle).into((myQuestionImage));
            } else {
                Glide.with(this).load((photo)).transform(new BitmapTransformation[]{new CircleTransform(this)}).error(R.drawable.moren_shequ_circle)
                        .into((myQuestionImage));
            }
        } else {
            outImage.setVisibility(View.VISIBLE);
            myQuestionImage.setVisibility(View.GONE);
        }

        // "0" shows the ask entry and "1" hides it; any other value leaves the visibility set by
        // the layout.
        if(PrefUtils.getString(this, "Login", "is_expert").equals("0")){
            questionLayout.setVisibility(View.VISIBLE);
        }else if(PrefUtils.getString(this, "Login", "is_expert").equals("1")){
            questionLayout.setVisibility(View.GONE);
        }
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroview_home);
        // The two callbacks split the gestures: pulling down reloads page one, pulling up asks for
        // the next page.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Same reset as onResume, so a pull-down replaces the list with the first page for
                // the current filter.
                refreshing = true;
                lastAskId = "";
                loadQuestions();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshing = false;
                // More pages are assumed only when the latest reply held more than 9 questions.
                // For example, a reply of 10 questions makes the next request start after the last
                // row, while a reply of 7 just closes the refresh indicator. The null checks cover
                // a missing reply or a missing list.
                if (postBean != null && postBean.getData() != null && postBean.getData().getQuestionList() != null && postBean.getData().getQuestionList().size() > 9) {
                    // The cursor is taken from the end of questionList, which holds every page
                    // loaded so far, not just the latest reply.
                    lastAskId = questionList.get(questionList.size() - 1).getAskId();
                    loadQuestions();
                } else {
                    refreshScrollView.onRefreshComplete();
                }
            }
        });
        // The expert row scrolls horizontally, with SpaceItemDecoration adding 8 of spacing
        // between items.
        expertRecycler = (RecyclerView) findViewById(R.id.rcview_expert);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        expertRecycler.setLayoutManager(mLayoutManager);
        expertRecycler.setHasFixedSize(true);
        int spacingInPixels = 8;
        expertRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        expertAdapter = new ExpertAdapter(this, expertList);
        expertRecycler.setAdapter(expertAdapter);
        // The adapter reports both the tapped position and a tag string telling which part of the
        // item was hit.
        expertAdapter.setOnItemClickListener(new ExpertAdapter.OnExpertClickListener() {
            @Override
            public void onItemClick(String tag, int position) {
                // isTag "1" marks a real expert; any other value, such as the "2" item appended by
                // handler34, opens the full expert list.
                if (expertList.get(position).getIsTag().equals("1")) {
                    // Tag "1" opens the expert's card. Any other tag tries to ask that expert,
                    // which is allowed only when logged in and not an expert.
                    if(tag.equals("1")){
                        Intent intent = new Intent(ExpertHomeActivity.this, ExpertThingCardActivity.class);
                        intent.putExtra("userId", expertList.get(position).getUserId());
                        startActivity(intent);
                        Log.i("TEST","\u70b9\u51fb\u7684\u6574\u4e2aitem\u5e03\u5c40");
                    }else {
                        if (PrefUtils.getString(ExpertHomeActivity.this, "Login", "IsOn").equals("1")) {
                            if (PrefUtils.getString(ExpertHomeActivity.this, "Login", "is_expert").equals("0")) {
                                Intent intent = new Intent(ExpertHomeActivity.this, ExpertQuestionsActivity.class);
                                intent.putExtra("expert_userid", expertList.get(position).getUserId());
                                intent.putExtra("expert_name", expertList.get(position).getTrueName());
                                startActivity(intent);
                            } else {
                                // Logged-in experts get this toast instead of the ask screen.
                                ToastUtils2.show(ExpertHomeActivity.this, "\u4e13\u5bb6\u4e0d\u80fd\u63d0\u95ee");
                            }
                        } else {
                            // Logged-out users see the dialog, and only confirming it opens the
                            // code login screen.
                            new PopupTotalDialog(ExpertHomeActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(ExpertHomeActivity.this, CodeLoginVipActivity.class));
                                }
                            });
                        }
                    }
                } else {
                    Intent intent = new Intent(ExpertHomeActivity.this, ExpertListsActivity.class);
                    // Passes states "1" to the expert list screen.
                    intent.putExtra("states", "1");
                    startActivity(intent);
                    Log.i("TEST","\u8df3\u5230\u66f4\u591a\u7684\u4e13\u5bb6\u5217\u8868");
                }
            }
        });

        questionAdapter = new MyQuestionAdapter(this, questionList);
        questionListView = (ListView) findViewById(R.id.lv_ques);
        questionListView.setAdapter(questionAdapter);
        // The position indexes questionList directly, which matches only while the list has no
        // header views.
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace enter and exit calls bracket the handling and must stay paired around
                // any new code.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(ExpertHomeActivity.this, ExpertPostDetailActivity.class);
                intent.putExtra("askId", questionList.get(position).getAskId());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //解决ListView嵌套在scrollView中的问题
        questionListView.setFocusable(false);

    }

    /**
     * Dispatches on the view id. Each case ends in break so the trace exit at the end always runs;
     * an early return added here would leave the enter call unpaired.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent;
        switch (view.getId()) {
            case R.id.img_out:
                intent = new Intent(this, CodeLoginVipActivity.class);
                startActivity(intent);
                break;
            case R.id.img_my_question:
                intent = new Intent(this, MyQustionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_search:
                intent = new Intent(this, ExpertSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ques:
                // Logged-in users open ExpertQuestionsActivity without expert extras, unlike the
                // expert-row path, which passes the expert's id and name.
                if (PrefUtils.getString(ExpertHomeActivity.this, "Login", "IsOn").equals("1")) {
                    intent = new Intent(this, ExpertQuestionsActivity.class);
                    startActivity(intent);
                } else {
                    new PopupTotalDialog(ExpertHomeActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(ExpertHomeActivity.this, CodeLoginVipActivity.class));
                        }
                    });
                }
                break;
            case R.id.ll_top:
                if (topQuestion != null) {
                    intent = new Intent(this, ExpertPostDetailActivity.class);
                    intent.putExtra("askId", topQuestion.getAskId());
                    startActivity(intent);
                }
                break;
            // Each of the six zone cases maps tv_area_N to zoneList index N-1 and opens it with
            // states "3". The size check means a tap before data arrives, or past the end of a
            // short list, does nothing.
            case R.id.tv_area_1:
                if (zoneList != null && zoneList.size() > 0) {
                    intent = new Intent(this, ExpertPostActivity.class);
                    intent.putExtra("states", "3");
                    intent.putExtra("zoneId", zoneList.get(0).getZoneId());
                    intent.putExtra("zonename", zoneList.get(0).getTitle());
                    startActivity(intent);
                }
                break;
            case R.id.tv_area_2:
                if (zoneList != null && zoneList.size() > 1) {
                    intent = new Intent(this, ExpertPostActivity.class);
                    intent.putExtra("states", "3");
                    intent.putExtra("zoneId", zoneList.get(1).getZoneId());
                    intent.putExtra("zonename", zoneList.get(1).getTitle());
                    startActivity(intent);
                }
                break;
            case R.id.tv_area_3:
                if (zoneList != null && zoneList.size() > 2) {
                    intent = new Intent(this, ExpertPostActivity.class);
                    intent.putExtra("states", "3");
                    intent.putExtra("zoneId", zoneList.get(2).getZoneId());
                    intent.putExtra("zonename", zoneList.get(2).getTitle());
                    startActivity(intent);
                }
                break;
            case R.id.tv_area_4:
                if (zoneList != null && zoneList.size() > 3) {
                    intent = new Intent(this, ExpertPostActivity.class);
                    intent.putExtra("states", "3");
                    intent.putExtra("zoneId", zoneList.get(3).getZoneId());
                    intent.putExtra("zonename", zoneList.get(3).getTitle());
                    startActivity(intent);
                }
                break;
            case R.id.tv_area_5:
                if (zoneList != null && zoneList.size() > 4) {
                    intent = new Intent(this, ExpertPostActivity.class);
                    intent.putExtra("states", "3");
                    intent.putExtra("zoneId", zoneList.get(4).getZoneId());
                    intent.putExtra("zonename", zoneList.get(4).getTitle());
                    startActivity(intent);
                }
                break;
            case R.id.tv_area_6:
                if (zoneList != null && zoneList.size() > 5) {
                    intent = new Intent(this, ExpertPostActivity.class);
                    intent.putExtra("states", "3");
                    intent.putExtra("zoneId", zoneList.get(5).getZoneId());
                    intent.putExtra("zonename", zoneList.get(5).getTitle());
                    startActivity(intent);
                }
                break;
            // Each filter tab turns itself pink and the other two back to black_font1, then
            // reloads the questions with its state from the first page.
            case R.id.txt_all_question:
                // The colors are set by hand because the tabs keep no selected state of their own.
                allQuestionText.setTextColor(getResources().getColor(R.color.pink_font));
                solvedText.setTextColor(getResources().getColor(R.color.black_font1));
                waitAnswerText.setTextColor(getResources().getColor(R.color.black_font1));
                filterState = "0";
                refreshing = true;
                lastAskId = "";
                loadQuestions();
                break;
            case R.id.txt_solved:
                solvedText.setTextColor(getResources().getColor(R.color.pink_font));
                allQuestionText.setTextColor(getResources().getColor(R.color.black_font1));
                waitAnswerText.setTextColor(getResources().getColor(R.color.black_font1));
                filterState = "1";
                refreshing = true;
                lastAskId = "";
                loadQuestions();
                break;
            case R.id.txt_waite_answer:
                waitAnswerText.setTextColor(getResources().getColor(R.color.pink_font));
                allQuestionText.setTextColor(getResources().getColor(R.color.black_font1));
                solvedText.setTextColor(getResources().getColor(R.color.black_font1));
                filterState = "2";
                refreshing = true;
                lastAskId = "";
                loadQuestions();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it delivers
     * on the main thread and may touch views. msg.obj carries the raw response string, and
     * msg.what matches the tag passed by loadExpertHome (17) or loadQuestions (18).
     */
    Handler handler34 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    Log.i("TEST", "\u4e13\u5bb6\u9996\u9875\u4e0a\u534a\u90e8\u5206\u8fd4\u56de-=-=->" + result);
                    // The reply must parse and report result "success"; otherwise no view changes,
                    // but the progress dialog is still dismissed below.
                    ExpertHomeTotalBean expertHomeTotalBean = GsonUtils.fromJson(result, ExpertHomeTotalBean.class);
                    if (expertHomeTotalBean.getResult().equals("success")) {
                        zoneList = expertHomeTotalBean.getData().getZone();
                        topQuestion = expertHomeTotalBean.getData().getQuestion();
                        // Clearing before adding prevents the row from stacking up on repeated
                        // resumes. For example, 4 experts become 5 items, the last one being the
                        // "more" entry. A null expert list leaves the row empty with no "more"
                        // item.
                        expertList.clear();
                        if (expertHomeTotalBean.getData().getExperts() != null) {
                            expertList.addAll(expertHomeTotalBean.getData().getExperts());
                            //此处是添加一个跳到更多专家列表的item
                            if(expertList.size()>0){
                                ExpertBean expertBean = new ExpertBean();
                                expertBean.setIsTag("2");
                                expertList.add(expertBean);
                            }
                        }
                        // Required because the list was mutated in place behind the adapter's
                        // back.
                        expertAdapter.notifyDataSetChanged();

                        if (topQuestion != null) {
                            titleText.setText(topQuestion.getAskTitle());
                            // An answer count of "0" blanks the preview; otherwise it shows as
                            // answerer name, a colon, then the answer text.
                            if (topQuestion.getAnswerNums().equals("0")) {
                                contentText.setText("");
                            } else {
                                contentText.setText(topQuestion.getAnswerName() + ":" + topQuestion.getAnswerContent());
                            }
                            answerNumText.setText(topQuestion.getAnswerNums() + "\u4e2a\u56de\u7b54");
                            clickNumText.setText(topQuestion.getClickNums() + "\u6d4f\u89c8");

                            // Emptying first keeps chips from a previous reply from piling up.
                            tagLayout.removeAllViews();
                            for (int i = 0; i < topQuestion.getAskTag().size(); i++) {
                                TextView textView = new TextView(ExpertHomeActivity.this);
                                textView.setText("#" + topQuestion.getAskTag().get(i).getTagName() + "#");
                                textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
                                textView.setTextColor(getResources().getColor(R.color.orange_total));
                                // setPadding and setMargins take raw pixels, so chip spacing
                                // varies with screen density.
                                textView.setPadding(12, 1, 12, 1);
                                LinearLayout.LayoutParams lp_in = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                        .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp_in.setMargins(0, 0, 15, 0);
                                tagLayout.addView(textView, lp_in);

                                // Copied into finals for each iteration so that each chip's
                                // listener opens its own tag with states "2".
                                final String tagId = topQuestion.getAskTag().get(i).getTagId();
                                final String tagname = topQuestion.getAskTag().get(i).getTagName();
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        NBSEventTraceEngine.onClickEventEnter(view, this);
                                        Intent intent = new Intent(ExpertHomeActivity.this, ExpertPostActivity.class);
                                        intent.putExtra("states", "2");
                                        intent.putExtra("tagId", tagId);
                                        intent.putExtra("tagIdname", tagname);
                                        startActivity(intent);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                            }
                        }

                        // Labels are written only when at least six zones arrive. With fewer, the
                        // labels keep their earlier text, while the click cases still open
                        // whichever zones exist.
                        if (zoneList != null && zoneList.size() > 5) {
                            zoneText1.setText(zoneList.get(0).getTitle());
                            zoneText2.setText(zoneList.get(1).getTitle());
                            zoneText3.setText(zoneList.get(2).getTitle());
                            zoneText4.setText(zoneList.get(3).getTitle());
                            zoneText5.setText(zoneList.get(4).getTitle());
                            zoneText6.setText(zoneList.get(5).getTitle());
                        }
                    }
                    // Dismisses the dialog shown by loadExpertHome, whether or not the reply
                    // succeeded.
                    progressDialog.dismiss();
                    break;

                case 18:
                    Log.i("TEST", "\u4e13\u5bb6\u9996\u9875\u4e0b\u534a\u90e8\u5206\u5217\u8868\u8fd4\u56de-=-=->" + result);
                    // Stored in the field so the pull-up listener can later read this reply's page
                    // size.
                    postBean = GsonUtils.fromJson(result, ExpertPostBean.class);
                    if (postBean.getResult().equals("success")) {
                        // refreshing decides between replacing the list (first page, filter
                        // change, resume, pull-down) and appending the next page (pull-up).
                        if (refreshing) {
                            questionList.clear();
                            if (postBean.getData().getQuestionList() != null) {
                                questionList.addAll(postBean.getData().getQuestionList());
                            }
                        } else {
                            if (postBean.getData().getQuestionList() != null) {
                                questionList.addAll(postBean.getData().getQuestionList());
                            }
                        }
                    }
                    // Runs even on a failed reply, so the refresh indicator always closes.
                    questionAdapter.notifyDataSetChanged();
                    refreshScrollView.onRefreshComplete();
                    // Also called here although loadQuestions never shows the dialog; it closes
                    // the one from loadExpertHome if this reply arrives second.
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog, then requests the header data with an empty parameter map and tag
     * 17; handler34 dismisses the dialog.
     */
    public void loadExpertHome() {
        progressDialog.show();
        // Uses whole seconds, for example 1234567 ms gives "1234".
        String timeStamp = Long.toString(new Date().getTime() / 1000);
        String url = ApiEndpoints.baseUrl + "expert/index?timestamp=" + timeStamp;
        HashMap<String, String> map = new HashMap<String, String>();
        HttpRequestUtils.request(this, map, url, handler34, 17);
    }

    /**
     * Reads lastAskId and filterState at call time, so callers must set them and refreshing first.
     * Both values go into the URL query and the parameter map, and the reply comes back as what
     * 18.
     */
    public void loadQuestions() {
        String timeStamp = Long.toString(new Date().getTime() / 1000);
        JSONObject object = new JSONObject();
        // With an empty cursor the query carries an empty askId value, which is how the first page
        // is requested.
        String url = ApiEndpoints.baseUrl + "question/questions?timestamp=" + timeStamp + "&askId=" + lastAskId + "&state=" + filterState;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("askId", lastAskId);
        map.put("state", filterState);
        HttpRequestUtils.request(this, map, url, handler34, 18);
    }
}
