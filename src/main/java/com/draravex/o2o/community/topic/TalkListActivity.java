/*
 * Shows the newest topics in a pull-to-refresh list loaded twenty per page. It also switches the
 * header between a login button and the user's avatar, depending on the stored login state.
 * onCreate builds the views, then loadTopics requests page 1; pulling down resets to page 1 and
 * pulling up requests the next page. The pull listener, loadTopics and the response callback share
 * pageNum and isRefresh, and the callback uses them to replace or append to topicList. The adapter
 * holds the same topicList, so notifyDataSetChanged is enough to redraw it.
 */
package com.draravex.o2o.community.topic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.adapter.TopicAdapter;
import com.draravex.o2o.modelvip.Commuhome_huati_Bean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class TalkListActivity extends BasePostActivity implements
		View.OnClickListener {
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView imgOut,imgMyQuestion;
	
	private PullToRefreshListView listView;
	private TopicAdapter adapter;

	/**
	 * Shared by reference with TopicAdapter; within this class only the callback below changes it.
	 */
	private List<Commuhome_huati_Bean.Commu_huati_Bean> topicList = new ArrayList<Commuhome_huati_Bean.Commu_huati_Bean>();
	private int pageNum = 1;
	/**
	 * Tells the callback whether to replace the list (true) or append to it (false).
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_commuhome_talklist);
		initViews();
		loadTopics();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("最新话题");
		backLayout = (LinearLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.lv_talk);
		adapter = new TopicAdapter(TalkListActivity.this, topicList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// State is set before the request so that the callback clears the list.
				isRefresh = true;
				pageNum = 1;
				loadTopics();
				// Stops the pull indicator as soon as the request is sent; the callbacks call it
				// again when the response arrives.
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefresh = false;
				// If the request fails, onError or onUnauthorized steps this back, so the next
				// pull-up asks for the same page.
				pageNum++;
				loadTopics();
			}
		});
		LoadingLayout endLabels = listView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("正在刷新...");// 刷新时
		endLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
		endLabels.setLastUpdatedLabel("加载中...");// 最后更新时间
		
		imgOut = (ImageView) findViewById(R.id.img_out);
		imgMyQuestion = (ImageView) findViewById(R.id.img_my_question);
		imgOut.setOnClickListener(this);
		// Login state is the "IsOn" key in the "Login" preferences, and only the value "1" counts
		// as logged in.
		if (PrefUtils.getString(TalkListActivity.this, "Login",
				"IsOn").equals("1")) {// 如果登录
			imgOut.setVisibility(View.GONE);
			imgMyQuestion.setVisibility(View.VISIBLE);
			
			// Both photo keys are read: userPhoto is used when it is not empty, otherwise photo,
			// and moren_shequ_circle is shown if the load fails.
			String userPhoto = PrefUtils.getString(TalkListActivity.this, "Login", "userPhoto");
			String photo = PrefUtils.getString(TalkListActivity.this, "Login", "photo");
			Log.i("Test", "userPhoto======" + userPhoto);
			Log.i("Test", "photo======" + photo);
			if (!PrefUtils.getString(TalkListActivity.this, "Login",
					"userPhoto").equals("")) {
				Glide
						.with(TalkListActivity.this)
						.load(PrefUtils.getString(TalkListActivity.this,
								"Login", "userPhoto"))
						.transform(new CircleTransform(TalkListActivity.this))
						.error(R.drawable.moren_shequ_circle)
						.into(imgMyQuestion);
			} else {
				Glide
				.with(TalkListActivity.this)
				.load(photo)
				.transform(new CircleTransform(TalkListActivity.this))
				.error(R.drawable.moren_shequ_circle)
				.into(imgMyQuestion);
			}
			
		}else{
			// Logged-out users see the login entry, which opens CodeLoginVipActivity.
			imgOut.setVisibility(View.VISIBLE);
			imgMyQuestion.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// Only reachable when logged out, since img_out is GONE otherwise and a GONE view gets no
		// clicks.
		case R.id.img_out:
			Intent intent = new Intent(TalkListActivity.this,
					CodeLoginVipActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void loadTopics() {
		progressDialog.show();
		// Seconds since the epoch, e.g. 12345678 ms becomes "12345".
		String timestamp = Long.toString(new Date().getTime() / 1000);
		// Paging and timestamp go only in the query string; the post body is an empty map.
		String url = ApiEndpoints.baseUrl + ApiEndpoints.gambitListPath + "?"
				+ "pageNum" + "=" + pageNum + "&" + "pageSize" + "=" + "20"
				+ "&" + "timestamp" + "=" + timestamp;
		String token = PrefUtils.getToken(TalkListActivity.this);
		Map<String, String> params = new HashMap<>();
		HttpClient2.getInstance().post(token, params, url, callback);
	}

	/**
	 * Built during construction with the activity as context; every path dismisses the progress
	 * dialog and stops the pull indicator.
	 */
	ApiCallback<Commuhome_huati_Bean> callback = new ApiCallback<Commuhome_huati_Bean>(
			TalkListActivity.this, Commuhome_huati_Bean.class,
			new ResultCallback() {
				
				@Override
				public void onSuccess(Object data, String token) {
					progressDialog.dismiss();
					Commuhome_huati_Bean bean = (Commuhome_huati_Bean) data;
					// On refresh the list is cleared even when bean or its topics are null, which
					// leaves it empty; on load-more nothing is added in that case.
					if (isRefresh) {
						topicList.clear();
						if (bean != null && bean.getGambitList() != null) {
							topicList.addAll(bean.getGambitList());
						}
					} else {
						if (bean != null && bean.getGambitList() != null) {
							topicList.addAll(bean.getGambitList());
						}
					}
					// Redraws in every case, even when nothing was added.
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}

				@Override
				public void onError(String code, String error) {
					progressDialog.dismiss();
					Log.i("TEST", "error-=>" + error);
					// Undoes a failed pull-up, e.g. a failed page 4 leaves pageNum at 3; a refresh
					// stays on page 1.
					if (!isRefresh && pageNum > 1) {
						pageNum--;
					}
					listView.onRefreshComplete();
				}

				// On an unauthorized response the dialog is dismissed and the page rolled back,
				// and the list is left as it was.
				@Override
				public void onUnauthorized() {
					progressDialog.dismiss();
					if (!isRefresh && pageNum > 1) {
						pageNum--;
					}
					listView.onRefreshComplete();
				}

			});
}
