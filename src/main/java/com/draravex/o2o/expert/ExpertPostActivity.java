/*
 * Lists questions filtered by the tag, word, zone, user and type extras, loads further pages on
 * pull-up, and opens a detail screen for a tapped question. loadQuestions builds the query from
 * the current filter fields plus lastAskId and sends it with request id 17. handler36 stores the
 * parsed reply in postBean, toggles the empty-result panel, and replaces or appends questionList.
 * The pull-up listener reads postBean and questionList to decide whether another page exists, then
 * sets isFirstPage and lastAskId before calling loadQuestions again.
 */
package com.draravex.o2o.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.ExpertPostAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.modelvip.ExpertPostBean;
import com.draravex.o2o.modelvip.ExpertQuesBean;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class ExpertPostActivity extends BasePostActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout, searchLayout;
	private TextView titleView, emptyText;
	private ExpertPostAdapter adapter; //问题列表adapter
	private PullToRefreshListView listView; //问题列表
	private LinearLayout emptyLayout;

	/**
	 * The "" defaults are overwritten by getStringExtra, which yields null for absent extras;
	 * loadQuestions turns the query fields back into "", but tagIdName and zoneName stay as read.
	 */
	private String word = "", tagId = "", zoneId = "", userId, type, tagIdName="", zoneName="";
	/**
	 * Empty for the first page; afterwards it holds the askId of the last loaded question, which
	 * the server receives as the paging cursor.
	 */
	private String lastAskId = "",states="";

	private List<ExpertQuesBean> questionList = new ArrayList<ExpertQuesBean>();
	/**
	 * The most recent parsed reply, which the pull-up listener uses to judge whether a full page
	 * came back.
	 */
	ExpertPostBean postBean;
	/**
	 * Set to false on the first pull-up and never set back, so every later reply is appended to
	 * the list.
	 */
	private boolean isFirstPage = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_expert_post);
		
		word = getIntent().getStringExtra("word");
		tagId = getIntent().getStringExtra("tagId");
		zoneId = getIntent().getStringExtra("zoneId");
		tagIdName = getIntent().getStringExtra("tagIdname");
		zoneName = getIntent().getStringExtra("zonename");
		userId = getIntent().getStringExtra("userId");
		type = getIntent().getStringExtra("type");
		states = getIntent().getStringExtra("states");
		
		initViews();
		loadQuestions();		
		recordActivity("53003","");
	}

	/** 读取资源 */
	public void initViews() {
		

		
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		
		emptyText = (TextView) findViewById(R.id.tv_null_content);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		// The title uses the zone name when present, and the search word otherwise.
		if (!TextUtils.isEmpty(zoneName)) {
			titleView.setText(zoneName);
		}else {
			titleView.setText(word);
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_export_post);
		
		adapter = new ExpertPostAdapter(ExpertPostActivity.this,questionList,states);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstPage = false;
				// 上一页不足10条时没有更多数据
				if (postBean != null && postBean.getData().getQuestionList() != null
						&& postBean.getData().getQuestionList().size() > 9) {
					// Example: if the last reply held 10 questions, size 10 > 9, so the askId of
					// the final row in the accumulated list becomes the cursor. A reply of 7
					// questions ends paging instead.
					lastAskId = questionList.get(questionList.size() - 1).getAskId();
					loadQuestions();
				}else{
					// Without this call the pull-up indicator would keep spinning when no request
					// is sent.
					listView.onRefreshComplete();
				}
			}
		});
		emptyLayout = (LinearLayout) findViewById(R.id.ll_null);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		searchLayout.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
				Intent intent  = new Intent(ExpertPostActivity.this, ExpertPostDetailActivity.class);
				// The tapped position indexes questionList directly to find the askId for the
				// detail screen.
				intent.putExtra("askId", questionList.get(arg2).getAskId());
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		})	;	
		
	}

	

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);

		switch (v.getId()) {
		case R.id.rl_back:// 退出
			finish();
			break;
		case R.id.rl_search:// 搜索
			Intent intent = new Intent(ExpertPostActivity.this, ExpertSearchActivity.class);
			 startActivity(intent);
			// This screen closes after the search screen opens, so going back from search does not
			// return here.
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 查询问题列表
	 */
	public void loadQuestions() {
		
		String timestamp = Long.toString(new Date().getTime() / 1000);
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		// A null would be concatenated into the URL as the text "null", so every query field is
		// normalised to "" first.
		if (tagId == null) {
			tagId = "";
		}
		if (word == null) {
			word = "";
		}
		if (zoneId == null) {
			zoneId = "";
		}
		if (userId == null) {
			userId = "";
		}
		if (type == null) {
			type = "";
		}
		
		String url = ApiEndpoints.baseUrl + "question/questions?tagId="
				+ tagId + "&word="
				+ word + "&zoneId="
				+ zoneId + "&askId="
				+ lastAskId + "&userId="
				+ userId + "&type="
				+ type + "&timestamp="
				+ timestamp;
		
		
		
		// Holds the same filter values as the URL query, without the timestamp, and is passed to
		// getRequest alongside it.
		HashMap<String, String> prames = new HashMap<String, String>();
		prames.put("tagId", tagId);
		prames.put("word", word);
		prames.put("zoneId", zoneId);
		prames.put("askId", lastAskId);
		prames.put("userId", userId);
		prames.put("type", type);
		Log.i("TEST", "问题列表传参===="+prames.toString());
		HttpRequestUtils.getRequest(ExpertPostActivity.this, prames, url, handler36, 17);
	}

	Handler handler36 = new Handler() {

		public void handleMessage(Message msg) {
			String json = (String) msg.obj;

			switch (msg.what) {

			case 17:
				Log.i("TEST", "问题列表返回-=-=->" + json);
				postBean = GsonUtils.fromJson(json,ExpertPostBean.class);
				// When the server flags an empty result, the panel is shown and its text is set by
				// later checks overriding earlier ones: zone beats word, which beats tag. For
				// example, with both tagId and word set, the message names the word.
				if (postBean.getData().getIsQuestionEmpty().equals("1")) {
					emptyLayout.setVisibility(View.VISIBLE);
					if (ToastUtils2.isNotEmpty(tagId)) {
						emptyText.setText("啊哦，关于“"+tagIdName+"”的搜索内容为空，您可以看看以下热门问题");
					}
					if (ToastUtils2.isNotEmpty(word)) {
						emptyText.setText("啊哦，关于“"+word+"”的搜索内容为空，您可以看看以下热门问题");
					}
					if (ToastUtils2.isNotEmpty(zoneId)) {
						emptyText.setText("啊哦，关于“"+zoneName+"”的搜索内容为空，您可以看看以下热门问题");
					}
				}else {
					emptyLayout.setVisibility(View.GONE);					
				}
				// The first page replaces the list; later pages append. A null question list
				// leaves the list cleared or unchanged respectively.
				if (isFirstPage) {
					questionList.clear();
					if (postBean.getData().getQuestionList() != null) {
						questionList.addAll(postBean.getData().getQuestionList());						
					}
					
				}else{
					if (postBean.getData().getQuestionList() != null) {
						questionList.addAll(postBean.getData().getQuestionList());
					}
					
				}
				adapter.notifyDataSetChanged();
				// Ends the pull-up indicator that the listener started before loadQuestions was
				// called.
				listView.onRefreshComplete();
				progressDialog.dismiss();
				break;
			}
		}
	};
}
