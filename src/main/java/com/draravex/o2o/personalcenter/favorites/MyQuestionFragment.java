/*
 * Loads the list of asks with askType 1 one page at a time, shows it in a pull-to-refresh list,
 * and shows an empty panel with a link to the expert home screen when the first page has no
 * entries. onResume and the pull listeners set pageNum and pullRefresh, then call loadQuestions.
 * loadQuestions sends a GET whose reply reaches responseHandler as message 17. The handler parses
 * the reply into ExpertPostBean and either replaces or extends the questions list that the adapter
 * renders and item clicks read. Because the handler reads pullRefresh only when the reply arrives,
 * it must be set before each request.
 */
package com.draravex.o2o.personalcenter.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.expert.ExpertHomeActivity;
import com.draravex.o2o.expert.ExpertPostDetailActivity;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelvip.ActivityBean;
import com.draravex.o2o.modelvip.ActivityTotalBean;
import com.draravex.o2o.modelvip.ExpertPostBean;
import com.draravex.o2o.modelvip.ExpertQuesBean;
import com.draravex.o2o.personalcenter.adapter.ExpertQuestionAdapter;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MyQuestionFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout;
    private ExpertQuestionAdapter adapter;
    /**
     * Each reply overwrites this field, so it always holds the last parsed page.
     */
    private ExpertPostBean postBean; //问题列表接收bean
    /**
     * true makes the next reply replace the list and update the empty panel; false makes it append
     * to the list.
     */
    private boolean pullRefresh = true; //记录刷新状态
    /**
     * Starts at 1. It is reset to 1 on resume and on pull-down, and incremented on pull-up.
     */
    private int pageNum = 1; //页的下标
    private int pageSize = 10; //每页条数
    List<ActivityBean> questionList = new ArrayList<>();
    private ActivityTotalBean activityTotal;
    private boolean resetList = true; //列表是否重置
    /**
     * The adapter is built on this same instance, so the handler mutates it in place with clear
     * and addAll and never reassigns it.
     */
    private List<ExpertQuesBean> questions = new ArrayList<>(); //问题列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks up every view through it.
        rootView = inflater.inflate(R.layout.activity_my_question,container,false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from the first page on every resume.
        pageNum = 1;
        pullRefresh = true;
        loadQuestions();
    }

    /**
     * 加载我的问题列表
     */
    private void loadQuestions()
    {
        // The handler dismisses this dialog in its case 17 once the reply has been applied.
        progressDialog.show();
        // Converts milliseconds to whole seconds, e.g. 12345678 ms gives "12345".
        String timestamp = Long.toString(new Date().getTime() / 1000);
        // The same values go in the query string and in the map; e.g. pageNum 2 yields
        // "...&askType=1&pageNum=2&pageSize=10".
        String path = ApiEndpoints.myAskQuestionPath + "?timestamp=" + timestamp + "&askType=1&pageNum=" + pageNum + "&pageSize=" + pageSize;
        String url = ApiEndpoints.baseUrl +path;
        final HashMap<String, String> map = new HashMap<>();
        map.put("askType","1");
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        // The what code 17 must match the case in responseHandler for the reply to be applied.
        HttpRequestUtils.getRequest(getActivity(), map, url, responseHandler, 17);
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_question);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.lay_null);
        TextView txt_go_to = (TextView) rootView.findViewById(R.id.txt_go_to);
        txt_go_to.setOnClickListener(this);
        adapter = new ExpertQuestionAdapter(getActivity(),questions);
        listView.setAdapter(adapter);
        LoadingLayout endLabels = listView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down returns to page 1 and replaces the list, e.g. pageNum 4 goes back to
                // 1.
                pageNum = 1;
                pullRefresh = true;
                loadQuestions();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page and marks the reply for appending.
                pageNum = pageNum + 1;
                pullRefresh = false;
                loadQuestions();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(getActivity(), ExpertPostDetailActivity.class);
                // The entry at the clicked position supplies its askId as the "askId" extra for
                // the detail screen.
                intent.putExtra("askId",questions.get(position).getAskId());
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the fragment,
     * so list and view updates happen on that thread.
     */
    Handler responseHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // The request helper is expected to put the response body in obj as a String.
            String str = (String) msg.obj;

            switch(msg.what)
            {
                //我的问题列表返回
                case 17:
                    Log.i("TEST","我的问题列表返回-=-=->" + str);
                    postBean = GsonUtils.fromJson(str,ExpertPostBean.class);
                    if(pullRefresh)
                    {
                        questions.clear();
                        // In replace mode, both a null list and an empty list switch to the empty
                        // panel.
                        if(postBean.getData().getQuestionList() == null || postBean.getData().getQuestionList().size() == 0)
                        {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            listView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            questions.addAll(postBean.getData().getQuestionList());
                        }
                    }
                    else if(postBean.getData().getQuestionList() != null)
                    {
                        questions.addAll(postBean.getData().getQuestionList());
                    }
                    // The adapter is notified after the list changes; onRefreshComplete then ends
                    // the pull indicator and the dialog from loadQuestions is closed.
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch(v.getId())
        {
            // This is the button inside the empty panel; it opens the expert home screen.
            case R.id.txt_go_to:
                startActivity(new Intent(getActivity(),ExpertHomeActivity.class));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
