/*
 * Shows every answer to one question in a pull-to-refresh list with cursor-based paging, and lets
 * the user like answers and view answer photos. onResume and pull-down reset the cursor to an
 * empty string and reload the first page. Pull-up passes the id of the last answer from the
 * previous response as the cursor. One handler, handler33, serves both requests: code 18 carries a
 * list page, which either replaces or extends the answers list depending on isRefresh. Code 19 is
 * the like response, which triggers a fresh first-page reload. Tapping a photo opens that answer's
 * photos in a full-screen pager dialog, and tapping the question block opens the question detail
 * screen.
 */
package com.draravex.o2o.expert;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.VcodeActionListener;
import com.draravex.o2o.adapter2.ExpertAnswerAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.IntPairListener;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.community.adapter.ImagePagerAdapter;
import com.draravex.o2o.modelvip.ExperPostdetailListItemBean;
import com.draravex.o2o.modelvip.ExperPostdetailListTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.refreshview.PullToRefreshBase;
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

/**
 * 
 * 文件名：ExpertBackMoreActivity.java<br>
 * 描述: 查看回答界面<br>
 */

@NBSInstrumented
public class ExpertBackMoreActivity extends BasePostActivity implements View.OnClickListener{

	private RelativeLayout backButton;
	private TextView titleView;
	
	private PullToRefreshListView refreshListView;//回答列表
	/**
	 * This list is shared with answerAdapter, so handler33 changes it in place and then notifies
	 * the adapter instead of replacing it.
	 */
	private List<ExperPostdetailListItemBean> answers = new ArrayList<ExperPostdetailListItemBean>();//回答集合
	
	private ExpertAnswerAdapter answerAdapter;
	private ExperPostdetailListTotalBean answerListBean;
	private String askId;
	
	/**
	 * When this is true, handler33 replaces the list with the response; when it is false, the
	 * response is appended for load-more.
	 */
	private boolean isRefresh = true;//用来判断是否是刷新的
	private String lastAnswerId = "";//刷新时传空字符串；加载更多时传最后一条回答的id
	private LinearLayout questionLayout;//问题模块
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_expert_backmore);
		askId = getIntent().getStringExtra("askId");
		initViews();
		// The code 53009 is passed to recordActivity with an empty second argument.
		recordActivity("53009", "");//记录日志
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is both the first load and a refresh
		// when the user returns from another screen.
		lastAnswerId = "";
		isRefresh = true;
		loadAnswers();
	}


	public void initViews(){
		//问题模块
		questionLayout = (LinearLayout) findViewById(R.id.ll_ques);
		questionLayout.setOnClickListener(this);
		
		//加载标题
		titleView = (TextView) findViewById(R.id.tv_title);
		//返回按钮
		backButton = (RelativeLayout) findViewById(R.id.rl_back);
		titleView.setText("全部回答");
		//点击响应函数
		backButton.setOnClickListener(this);
		//listview视图
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_back);
		//回答适配器
		answerAdapter = new ExpertAnswerAdapter(this,answers);
		//将适配器绑定到view
		refreshListView.setAdapter(answerAdapter);
		//回答适配器监听
		answerAdapter.setOnLikeListener(new ParamListener() {
			// The string the adapter reports is treated as the answer id for the like request; the
			// type argument is not used.
			public void onParam(String parma, int type) {
				parseQuery(parma);//赞或取消赞回答
				
			}
		});
		// A tapped photo opens the row's photos in a full-screen pager, as on the question detail.
		answerAdapter.setOnPicListener(new IntPairListener() {
			@Override
			public void onIntPair(int row, int index) {
				View v = LayoutInflater.from(ExpertBackMoreActivity.this).inflate(R.layout.popwin_vip_postdetail_pageradapter, null);
				final AlertDialog dialog = new AlertDialog.Builder(ExpertBackMoreActivity.this).create();
				// setLayout and setContentView are called after show() so that they act on the
				// dialog window once it has been created.
				dialog.show();
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
				dialog.getWindow().setContentView(v);
				// The tapped index is passed both as the adapter's starting photo and to
				// setCurrentItem, so the pager opens on the photo that was tapped.
				ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(ExpertBackMoreActivity.this, index, answers.get(row).getAnswerPhotoArray());
				ViewPager pager = (ViewPager) v.findViewById(R.id.vp_pic);
				pager.setAdapter(pagerAdapter);
				pager.setCurrentItem(index);
				// The adapter's action callback closes the dialog.
				pagerAdapter.setListener(new VcodeActionListener() {
					@Override
					public void onAction() {
						dialog.dismiss();
					}
				});
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			/**
			 * 下拉刷新，answersId传空字符串
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				lastAnswerId = "";
				isRefresh = true;
				loadAnswers();
			}
			/**
			 * 上拉加载更多，answersId传最后一条回答的id
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// If the last response had no data or no answer list, there is no cursor to send,
				// so the pull indicator is stopped without a request.
				if(answerListBean.getData()==null || answerListBean.getData().getAskAnswers()==null){
					refreshListView.onRefreshComplete();
					return;
				}
				// This counts only the previous response, not the accumulated list: a full page of
				// 10 answers makes the 10th answer's id the cursor, while 7 answers are taken to
				// mean the end, so no request is made.
				if (answerListBean.getData().getAskAnswers().size()>9) {
					isRefresh = false;
					lastAnswerId = answerListBean.getData().getAskAnswers().get(answerListBean.getData().getAskAnswers().size()-1).getAnswerId();
					// 加载更多数据
					loadAnswers();
				} else {
					refreshListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// 返回
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_ques:
			// 跳转问题详情
			Intent intent = new Intent(this, ExpertAnsActivity.class);
			intent.putExtra("askId", askId);
			startActivity(intent);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 根据问题id加载问题的回答列表
	 */
	public void loadAnswers() {
		// 获取当前时间的时间戳timesamp
		String timesamp = Long.toString(new Date().getTime() / 1000);
		// 显示等待条
		progressDialog.show();
		/** 调用http请求加载回答列表 isRefresh true 刷新，false 加载更多 */
		String url = ApiEndpoints.baseUrl+"question/answers?askId="+askId+"&answersId="+lastAnswerId+"&timestamp="+timesamp;

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("askId", askId);
		map.put("answersId", lastAnswerId);

		HttpRequestUtils.getRequest(this, map, url,handler33, 18);//请求方式是Get
	}
	
	Handler handler33 = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 18:
				Log.i("TEST", "回答列表返回-=-=->" + result);
				answerListBean = GsonUtils.fromJson(result, ExperPostdetailListTotalBean.class);
				// On a non-success result the server's error text is shown and the list is left as
				// it was, though the adapter is still notified below.
				if (!answerListBean.getResult().equals("success")) {
					ToastUtils2.showToast(ExpertBackMoreActivity.this,
							answerListBean.getError());
				} else {
					if (isRefresh) {
						// A null answer list leaves the current rows untouched in both refresh and
						// load-more.
						if (answerListBean.getData().getAskAnswers() != null) {
							answers.clear();
							answers.addAll(answerListBean.getData().getAskAnswers());
						}
					} else {
						if (answerListBean.getData().getAskAnswers() != null) {
							answers.addAll(answerListBean.getData().getAskAnswers());
						}
					}
				}
				answerAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
				// The refresh call ends the pull animation whichever way the request went.
				refreshListView.onRefreshComplete();
				break;
			case 19:
				Log.i("TEST", "点赞或取消点赞返回-=-=->" + result);
				//点赞完毕之后重新加载回答
				lastAnswerId = "";
				isRefresh = true;
				loadAnswers();
				progressDialog.dismiss();
				break;
			}
		};
	};
	
	/**
	 * 点赞
	 */
	public void parseQuery(String answerId) {
		// 显示等待条
		progressDialog.show();
		/** 调用http请求添加或取消点赞 post请求 */
		String url = ApiEndpoints.baseUrl+"question/like";

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("answerId", answerId);

		// Code 19 routes this response to the like branch of handler33, while list requests use
		// 18.
		HttpRequestUtils.postRequest(this, map, url,handler33, 19);
	}

}
