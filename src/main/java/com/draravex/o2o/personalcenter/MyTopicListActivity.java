/*
 * Shows a paged, pull-to-refresh list of topics fetched with the stored token, and falls back to
 * an empty-state layout when a refresh returns nothing. onResume and a pull-down set refreshing
 * and reset pageIndex to 1, while a pull-up clears refreshing and increments pageIndex. Each path
 * then calls loadTopics, which builds the request URL from pageIndex and hands the response to
 * topicCallback. The callback reads refreshing to decide whether to replace or append to the
 * shared topics list. The adapter holds that same list, so notifyDataSetChanged is enough to
 * redraw it.
 */
package com.draravex.o2o.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.adapter.TopicAdapter;
import com.draravex.o2o.community.topic.TalkListActivity;
import com.draravex.o2o.modelvip.Commuhome_huati_Bean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MyTopicListActivity extends BasePostActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private TextView titleText;
	private PullToRefreshListView topicList;
	private TopicAdapter topicAdapter;
	private LinearLayout emptyLayout;
	/**
	 * The adapter keeps this exact list, so it is only ever cleared and refilled in place;
	 * reassigning it would leave the adapter showing the old rows.
	 */
	private List<Commuhome_huati_Bean.Commu_huati_Bean> topics = new ArrayList<Commuhome_huati_Bean.Commu_huati_Bean>();
	/**
	 * One-based page number sent as pageNum; a failed append rolls it back by one.
	 */
	private int pageIndex = 1;
	/**
	 * True means the next response replaces the list, false means it is appended; it is set before
	 * each loadTopics call because the callback reads it only when the response arrives.
	 */
	private boolean refreshing = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_my_topic_list);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page on every return to the foreground.
		refreshing = true;
		pageIndex = 1;
		loadTopics();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("我的话题");
		backLayout = (LinearLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		TextView txt_go_to = (TextView) findViewById(R.id.txt_go_to);
		txt_go_to.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.lay_null);
		topicList = (PullToRefreshListView) findViewById(R.id.lv_talk);
		topicAdapter = new TopicAdapter(this, topics);
		topicList.setAdapter(topicAdapter);
		topicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			// Pulling down reloads from the first page
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshing = true;
				pageIndex = 1;
				loadTopics();
				// Ends the pull indicator as soon as the request is issued; the callback calls
				// onRefreshComplete again when the response or error comes back.
				topicList.onRefreshComplete();
			}

			// Pulling up appends the next page
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshing = false;
				// Example: after page 1 a pull-up asks for page 2; if that fails, the callback
				// sets pageIndex back to 1, so the next pull-up asks for page 2 again.
				pageIndex += 1;
				loadTopics();
			}
		});
		// The pull and release labels are blank, so only the refreshing and last-updated texts
		// appear.
		LoadingLayout endLabels = topicList.getLoadingLayoutProxy();
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在刷新...");
		endLabels.setReleaseLabel("");
		endLabels.setLastUpdatedLabel("加载中...");
	}

	/**
	 * A single callback serves every load and reads the activity's refreshing flag at response
	 * time, not at request time.
	 */
	ApiCallback topicCallback = new ApiCallback(this, Commuhome_huati_Bean.class, new ResultCallback() {

		@Override
		public void onSuccess(Object data, String code) {
			// Closes the dialog that loadTopics opened.
			progressDialog.dismiss();
			Commuhome_huati_Bean res = (Commuhome_huati_Bean) data;
			if (refreshing) {
				topics.clear();
				// On a refresh, an empty page hides the list and shows emptyLayout; a non-empty
				// page reverses that, so a later refresh with results clears the empty state.
				if (res.getMyGambitList().size()==0) {
					topicList.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				}else {
					topicList.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					topics.addAll(res.getMyGambitList());
				}
			} else {
				// Appending leaves visibility unchanged and skips a null list.
				if (res.getMyGambitList() != null) {
					topics.addAll(res.getMyGambitList());
				}
			}
			topicAdapter.notifyDataSetChanged();
			topicList.onRefreshComplete();
		}

		@Override
		public void onError(String code, String error) {
			progressDialog.dismiss();
			Log.i("TEST", "error-=>" + error);
			// Only an append moves the page back, since a refresh always stays on page 1.
			if (!refreshing) {
				pageIndex -= 1;
			}
			topicList.onRefreshComplete();
		}

		@Override
		public void onUnauthorized() {
			progressDialog.dismiss();
			if (!refreshing) {
				pageIndex -= 1;
			}
			topicList.onRefreshComplete();
		}
	});

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.txt_go_to:
			startActivity(new Intent(this, TalkListActivity.class));
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void loadTopics() {
		progressDialog.show();
		// Whole seconds since the epoch, e.g. 12,345,678 ms becomes "12345".
		String millis = Long.toString((new Date().getTime()) / 1000);
		// Page size is fixed at 20, and every query value travels in the URL.
		String url = ApiEndpoints.baseUrl + ApiEndpoints.myGambitListPath+ "?pageNum="+ pageIndex+"&pageSize=20&timestamp=" + millis ;
		String token=PrefUtils.getToken(this);
		// Left empty because the GET takes all of its values from the URL.
		Map<String, String> params = new HashMap<String, String>();
		HttpClient2.getInstance().get(token, params, url, topicCallback);
	}
}
