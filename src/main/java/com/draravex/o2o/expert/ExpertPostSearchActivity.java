/*
 * Shows paged search results for the keyword passed in the launching intent's "word" extra.
 * onCreate fills the title and list, then requestSearch posts page pageNum with that keyword to
 * the essearch endpoint. The searchRequest callback either replaces the shown questions or, after
 * a pull-up, appends them. Pull-up raises pageNum before asking, and onError steps it back so the
 * failed page is asked for again. Tapping a row opens the detail screen for that question's askId,
 * and the search bar reopens the search input screen and closes this one.
 */
package com.draravex.o2o.expert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.ExpertPostAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.modelvip.ExpertPostItemBean;
import com.draravex.o2o.modelvip.ExpertQuesBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
@NBSInstrumented
public class ExpertPostSearchActivity extends BasePostActivity implements View.OnClickListener {

	private RelativeLayout backLayout;
	private LinearLayout nullLayout;
	private LinearLayout searchLayout;
	private String word;
	private TextView titleText;
	private PullToRefreshListView listView;
	/**
	 * Shared with the adapter, which keeps this same instance, so the callback changes it in place
	 * and then calls notifyDataSetChanged instead of assigning a new list.
	 */
	private List<ExpertQuesBean> questions = new ArrayList<ExpertQuesBean>();
	private ExpertPostAdapter	adapter;

	/**
	 * Latest response; pull-up checks the size of its question list to decide whether another page
	 * exists.
	 */
	private ExpertPostItemBean postItem;
	/**
	 * True until the first pull-up; it decides whether a response replaces the list or is appended
	 * to it.
	 */
	private boolean refreshing = true;
	/**
	 * One-based page sent with each request, raised on pull-up and lowered again when an appended
	 * page fails.
	 */
	private int pageNum = 1;
	private String state = "1";
	/**
	 * Sent unchanged as the searchTime parameter in every request.
	 */
	private String searchTime = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_postsearch);
		word = getIntent().getStringExtra("word");
		initViews();
		// Must follow initViews, because the response callback uses listView, adapter, nullLayout
		// and the progress dialog.
		requestSearch();
		recordActivity("53003","");
	}

	/**
	 * @Description:初始化控件
	 */
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_edit);
		titleText.setText(word);
		listView = (PullToRefreshListView) findViewById(R.id.lv_export_post);
		adapter = new ExpertPostAdapter(this, questions, state);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Later responses are now appended rather than replacing the list.
				refreshing = false;
				pageNum++;
				// A page of nine or fewer questions is taken as the last one, so the footer
				// spinner is stopped here instead of waiting for a response. Otherwise page pageNum is asked for.
				if(postItem==null || postItem.getQuestionList()==null || postItem.getQuestionList().size()<=9)
				{
					listView.onRefreshComplete();
				}else{
					requestSearch();
				}
			}
		});
		nullLayout = (LinearLayout) findViewById(R.id.ll_null);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				NBSEventTraceEngine.onItemClickEnter(view, i, this);
				Intent in = new Intent(ExpertPostSearchActivity.this, ExpertPostDetailActivity.class);
				// The row position picks from the shared questions list to find the askId passed
				// to the detail screen.
				in.putExtra("askId", questions.get((int)i).getAskId());
				startActivity(in);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		Intent in;
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_search:
			in = new Intent(this,ExpertSearchActivity.class);
			startActivity(in);
			// Closing here means Back from the search input screen does not return to these old
			// results.
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Receives the parsed ExpertPostItemBean and keeps it in postItem so the next pull-up can
	 * check its size.
	 */
	public ApiCallback searchRequest = new ApiCallback<ExpertPostItemBean>(this,ExpertPostItemBean.class,new ResultCallback() {

		@Override
		public void onSuccess(Object result, String currentTimeMillis) {

			postItem = (ExpertPostItemBean) result;
			if(postItem!=null){
				// An isHave of "1" shows the empty-result layout over the list; any other value
				// hides it.
				if(postItem.getIsHave().equals("1"))
				{
					nullLayout.setVisibility(View.VISIBLE);
				}else{
					nullLayout.setVisibility(View.GONE);
				}
				if(refreshing){
					questions.clear();
					if(postItem.getQuestionList()!=null){
						questions.addAll(postItem.getQuestionList());
					}
				}else{
					if(postItem.getQuestionList()!=null){
						questions.addAll(postItem.getQuestionList());
					}
				}
			}
			// Runs even when the result is null, so the pull spinner and the dialog shown by
			// requestSearch are always ended.
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			progressDialog.dismiss();
		}
		@Override
		public void onError(String code, String msg) {
			// Undoes the pull-up increment, for example 2 to 3 then back to 2, so the next pull-up
			// asks for page 3 again.
			if(!refreshing){
				pageNum--;
			}
			listView.onRefreshComplete();
			progressDialog.dismiss();
		}

		@Override
		public void onUnauthorized() {
		}
	});

	/**
	 *搜索页
	 */
	public void requestSearch(){
		// Dismissed by either onSuccess or onError of searchRequest.
		progressDialog.show();
		String url = ApiEndpoints.baseUrl + "app/post/essearch";
		String token = PrefUtils.getToken(this);
		Map<String, String> params = new HashMap<String, String>();

		params.put("pageNum", String.valueOf(pageNum));
		params.put("searchTime", searchTime);
		params.put("searchText", word);
		// The search target is fixed at "2" for every request from this screen.
		params.put("searchProject", "2");

		HttpClient2.getInstance().post(token, params, url, searchRequest);
	}

}
