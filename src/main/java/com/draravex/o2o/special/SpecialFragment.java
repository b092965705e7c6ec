/*
 * Shows one channel's topics in a pull-to-refresh list, loaded page by page from the topic list
 * endpoint. newInstance stores the position and channel id as arguments; onViewCreated reads them,
 * binds a SpecialAdapter to the topics list, starts the first load and installs the pull
 * listeners. Pulling down resets to page 1 and marks a refresh, pulling up moves to the next page,
 * and both call loadTopics, whose reply reaches loadCallback. That callback replaces or appends
 * topics by the refreshing flag, and on failure finishFailedLoad undoes a page step so that page
 * is asked for again.
 */
package com.draravex.o2o.special;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.modelspecial.SpecialItemBean;
import com.draravex.o2o.modelspecial.SpecialListsBean;
import com.draravex.o2o.modelspecial.SpecialListsTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.special.adapter.SpecialAdapter;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialFragment extends BaseFragment {

    PullToRefreshListView listView;
    private SpecialListsTotalBean topicsBean;
    private SpecialAdapter adapter;
    private int position;
    private String catId;
    /**
     * Chooses whether the next response replaces the list (true) or is appended (false); it starts
     * true so the first load replaces.
     */
    private boolean refreshing = true;
    /**
     * The adapter keeps this same list instance, so changes made here show up after
     * notifyDataSetChanged.
     */
    private List<SpecialItemBean> topics = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = 10;
    private int unusedCount;


    public ApiCallback loadCallback = new ApiCallback<SpecialListsBean>(context, SpecialListsBean.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String status) {
            Log.i("TEST", "onSuccess");
            SpecialListsBean bean = (SpecialListsBean) data;
            // Example: the first load of page 1 shows 10 topics; a pull-up asks for page 2 with
            // refreshing false and its 10 topics are appended, giving 20. A null topic list leaves
            // the list unchanged, or empty on a refresh.
            if (refreshing) {
                topics.clear();
                if (bean.getTopics() != null) {
                    topics.addAll(bean.getTopics());
                }
            } else {
                if (bean.getTopics() != null) {
                    topics.addAll(bean.getTopics());
                }
            }
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            loadingDialog.dismiss();
        }

        @Override
        public void onError(String errorCode, String msg) {
            Log.i("TEST", "onFailed");
            finishFailedLoad();
        }

        @Override
        public void onUnauthorized() {
            Log.i("TEST", "syntony");
            // Stops the spinner and rolls back a pending page step before the token refresh
            // starts, so the retry begins from a consistent page number.
            finishFailedLoad();
            // The stored token was refused: once LoginManager has refreshed it the list loads again
            // from page 1; if it cannot, LoginManager tells the user and opens the login screen.
            LoginManager refreshToken = new LoginManager(context);
            refreshToken.setCallback(new SuccessListener() {
                @Override
                public void onSuccess() {
                    pageNum = 1;
                    refreshing = true;
                    loadTopics();
                }
            });
        }
    });

    /**
     * Only a failed pull-up moves pageNum back: at page 3 a failure returns it to 2, so the next
     * pull-up asks for 3 again; a refresh at page 1 is left as it is, and the guard keeps the
     * value at 1 or more.
     */
    private void finishFailedLoad() {
        if (!refreshing && pageNum > 1) {
            pageNum--;
        }
        listView.onRefreshComplete();
        loadingDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.itemlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_special);
        Bundle mBundle = getArguments();
        // getArguments is null unless the fragment was given arguments, as newInstance does, and
        // reading position would then fail.
        position = mBundle.getInt("position");
        catId = (String) mBundle.getCharSequence("catId");
        Log.i("TEST", "channelId=====" + catId);

        adapter = new SpecialAdapter(getActivity(), topics);
        listView.setAdapter(adapter);
        // Runs with the initial pageNum 1 and refreshing true, so it fills the list from scratch
        // before any pull.
        loadTopics();
        LoadingLayout endLabels = listView.getLoadingLayoutProxy();
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("正在刷新...");
        endLabels.setReleaseLabel("");
        endLabels.setLastUpdatedLabel("加载中...");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                refreshing = true;
                loadTopics();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The increment happens before the request; finishFailedLoad undoes it if that
                // page cannot be loaded.
                pageNum++;
                refreshing = false;
                loadTopics();
            }
        });
    }

    private void loadTopics() {
        String timestamp = Long.toString(new Date().getTime() / 1000);
        // With catId "5" and pageNum 2 this gives
        // "topic/topicList?channelId=5&pageNum=2&pageSize=10&timestamp=" followed by the current
        // Unix time in seconds; catId is appended without URL encoding.
        String reqUrl = ApiEndpoints.baseUrl + "topic/topicList?channelId=" + catId + "&pageNum=" + pageNum +
                "&pageSize=" + pageSize + "&timestamp=" + timestamp;
        // Read on each call, so every request carries whatever token is stored at that moment,
        // including after a refresh.
        String token = PrefUtils.getAuthToken(getActivity());
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("channelId", catId);
        requestParams.put("pageNum", String.valueOf(pageNum));
        requestParams.put("pageSize", String.valueOf(pageSize));
        HttpClient2.getInstance().get(token, requestParams, reqUrl, loadCallback);

    }

    public static SpecialFragment newInstance(int content, String catId) {
        SpecialFragment customFragment = new SpecialFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("position", content);
        bundle.putCharSequence("catId", catId);

        customFragment.setArguments(bundle);
        return customFragment;
    }

}
