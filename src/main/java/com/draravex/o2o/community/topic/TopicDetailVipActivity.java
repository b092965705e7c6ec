/*
 * Shows a community topic's detail screen: the topic header (banner, title, summary, sign-up count
 * and publisher strip) arrives through an ApiCallback, and a paged post list arrives through a
 * Handler-based POST request. Tab clicks, pull-down, pull-up and a tag returned from another
 * screen each set the shared state postType12, lastPostId, selectedLabel and isRefresh before
 * calling loadPostList. postListHandler then reads isRefresh to decide whether to replace or
 * extend postList, which the list adapter holds. The share buttons use share data from the loaded
 * topic, and the third tab shows only when a login flag preference equals "1".
 */
package com.draravex.o2o.community.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.BannerController;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.RetryListener;
import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.SendPosteVipActivity;
import com.draravex.o2o.community.topic.adapter.PublisherAdapter;
import com.draravex.o2o.community.topic.adapter.TopicPostAdapter;
import com.draravex.o2o.modelvip.CommuAddataBean;
import com.draravex.o2o.modelvip.CommuAdverBean;
import com.draravex.o2o.modelvip.CommuPostItemlBean;
import com.draravex.o2o.modelvip.CommuPostTotalBean;
import com.draravex.o2o.modelvip.PublishersBean;
import com.draravex.o2o.modelvip.ShareBean;
import com.draravex.o2o.modelvip.TopicDetailBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.ChildListView;
import com.draravex.o2o.widget.SpaceItemDecoration;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
@NBSInstrumented
public class TopicDetailVipActivity extends BasePostActivity implements View.OnClickListener {

	// 话题详情
	private TopicDetailBean topicDetail;
	/**
	 * Set from the loaded topic detail and passed to the post composer; it stays null until
	 * topicDetailCallback succeeds.
	 */
	private String topicId;
	private BannerController dataHelper;
	// 话题banner
	private ImageView bannerImage;
	// 话题标题
	private TextView titleText;
	// 话题摘要
	private TextView abstractText;
	// 报名数量
	private TextView joinNumsText;
	// 报名列表
	private RecyclerView publisherRecycler;
	// 帖子列表
	private PullToRefreshScrollView refreshScrollView;
	private ChildListView postListView;
	private TopicPostAdapter postAdapter;
	// 置顶广告
	private CommuAddataBean adData;
	private TextView topTitleText, topContentText, topNameText, topTimeText, topLookText, topCommentText;
	private RelativeLayout topOpraLayout;
	private ImageView topImage0, topImage1, topImage2, topImage3, spareImage, postOpraImage;

	// 帖子类型按钮（jh、new、bd）
	private LinearLayout jhTypeLayout, newTypeLayout, bdTypeLayout;
	private TextView jhTypeText, newTypeText, bdTypeText;
	private View jhIndicatorView, newIndicatorView, bdIndicatorView;
	private String postType12 = "2"; // 帖子类型（1:jh，2:new，3:bd）
	/**
	 * The same list instance is handed to postAdapter, so changes made here appear once
	 * notifyDataSetChanged runs.
	 */
	private List<CommuPostItemlBean> postList = new ArrayList<>();
	private List<CommuAdverBean> adverList = new ArrayList<>();
	/**
	 * Tag filter sent as tagsId; pull-down clears it, while tab switches keep it.
	 */
	private String selectedLabel = "";
	/**
	 * Paging cursor sent as postId: empty asks for the first page, otherwise it holds the id of
	 * the last post already shown.
	 */
	private String lastPostId = "";
	int pageSize = 20;
	/**
	 * True means the next post-list response replaces postList; false means it is appended after
	 * the current items.
	 */
	boolean isRefresh = true;
	String unusedId = "-1";

	RetryListener indicatorListener;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_topic_detail_vip);
		// gambitId must be set before the two loads below, because both requests put it in their
		// parameters.
		gambitId = getIntent().getStringExtra("gambitId");
		initViews();
		// The third tab shows only when the stored login flag is exactly "1"; onResume repeats
		// this check.
		if (PrefUtils.getString(this, "Login", "IsOn").equals("1")) {
			bdTypeLayout.setVisibility(View.VISIBLE);
		} else {
			bdTypeLayout.setVisibility(View.GONE);
		}

		initShareListeners();
		loadTopicDetail();
		loadPostList();
	}

	private void loadTopicDetail() {
		progressDialog.show();
		// Epoch time in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
		String timestamp = Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl + ApiEndpoints.gambitDetailPath + "?gambitId=" + gambitId + "&timestamp=" + timestamp + "&pshop_id=" + PrefUtils.getPshopId(this);
		String token = PrefUtils.getAuthToken(this);
		final Map<String, String> map = new HashMap<>();
		map.put("gambitId", gambitId);
		map.put("pshop_id", PrefUtils.getPshopId(this));
		// The response is handled by topicDetailCallback, which fills the header views and sets
		// topicId.
		HttpClient2.getInstance().get(token, map, url, topicDetailCallback);
	}

	public ApiCallback topicDetailCallback = new ApiCallback<TopicDetailBean>(this, TopicDetailBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object response, String date) {
			Log.i("TEST", "onSuccess");
			// Kept in a field so the share handlers can read its share data; until this runs they
			// do nothing.
			topicDetail = (TopicDetailBean) response;
			// 顶部banner
			Glide.with(TopicDetailVipActivity.this).load(topicDetail.getPostBanner()).error(R.drawable.downloading).into(bannerImage);
			titleText.setText(topicDetail.getPostTitle());
			abstractText.setText(topicDetail.getPostAbstract());
			joinNumsText.setText(topicDetail.getPublisherTotalCount());

			List<PublishersBean> publishers = topicDetail.getPublishers();
			topicId = topicDetail.getGambitId();
			// The publisher strip becomes visible only for a non-null, non-empty list; otherwise
			// it stays as the layout defines it.
			if(publishers!=null&&publishers.size()!=0){
				publisherRecycler.setVisibility(View.VISIBLE);
				PublisherAdapter signUpAdapter = new PublisherAdapter(TopicDetailVipActivity.this, publishers);
				publisherRecycler.setAdapter(signUpAdapter);
			}
		}

		@Override
		public void onError(String code, String msg) {
			Log.i("TEST", "onFailed");
		}

		@Override
		public void onUnauthorized() {
			Log.i("TEST", "syntony");
		}
	});

	public void initViews() {
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("话题详情");
		LinearLayout lay_share = (LinearLayout) findViewById(R.id.lay_share);
		TextView txt_share = (TextView) findViewById(R.id.txt_share);
		TextView txt_send_post = (TextView) findViewById(R.id.txt_send_post);
		lay_share.setOnClickListener(this);
		txt_share.setOnClickListener(this);
		txt_send_post.setOnClickListener(this);

		bannerImage = (ImageView) findViewById(R.id.img_topic_banner);
		titleText = (TextView) findViewById(R.id.txt_topic_title);
		abstractText = (TextView) findViewById(R.id.txt_topic_abstract);
		joinNumsText = (TextView) findViewById(R.id.txt_join_nums);
		publisherRecycler = (RecyclerView) findViewById(R.id.recyclerview_sign);
		// The strip lays out horizontally, and this override stops the user from scrolling it
		// sideways.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
			@Override
			public boolean canScrollHorizontally() {
				return false;
			}
		};
		mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		publisherRecycler.setLayoutManager(mLayoutManager);
		publisherRecycler.setHasFixedSize(true);
		publisherRecycler.setHorizontalScrollBarEnabled(false);
		int spacingInPixels = 8;
		publisherRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels));

		// 置顶广告
		topOpraLayout = (RelativeLayout) findViewById(R.id.rl_top_opra);
		topOpraLayout.setOnClickListener(this);
		topTitleText = (TextView) findViewById(R.id.tv_top_title);
		topContentText = (TextView) findViewById(R.id.tv_top_content);
		topNameText = (TextView) findViewById(R.id.tv_top_name);
		topTimeText = (TextView) findViewById(R.id.tv_top_time);
		topLookText = (TextView) findViewById(R.id.tv_top_look);
		topCommentText = (TextView) findViewById(R.id.tv_top_comment);
		topImage0 = (ImageView) findViewById(R.id.iv_top_0);
		topImage1 = (ImageView) findViewById(R.id.iv_top_1);
		topImage2 = (ImageView) findViewById(R.id.iv_top_2);
		topImage3 = (ImageView) findViewById(R.id.iv_top_3);
		postOpraImage = (ImageView) findViewById(R.id.iv_post_opra);
		postOpraImage.setOnClickListener(this);
		// 帖子类型（jh、new、bd）
		jhTypeLayout = (LinearLayout) findViewById(R.id.ll_type_jh);
		newTypeLayout = (LinearLayout) findViewById(R.id.ll_type_new);
		bdTypeLayout = (LinearLayout) findViewById(R.id.ll_type_bd);
		jhTypeLayout.setOnClickListener(this);
		newTypeLayout.setOnClickListener(this);
		bdTypeLayout.setOnClickListener(this);
		jhTypeText = (TextView) findViewById(R.id.tv_type_jh);
		newTypeText = (TextView) findViewById(R.id.tv_type_new);
		bdTypeText = (TextView) findViewById(R.id.tv_type_bd);
		jhIndicatorView = (View) findViewById(R.id.view_1);
		newIndicatorView = (View) findViewById(R.id.view_2);
		bdIndicatorView = (View) findViewById(R.id.view_3);

		// 帖子列表
		postListView = (ChildListView) findViewById(R.id.lv_post);
		// The adapter is built once over postList; every later load mutates that list rather than
		// replacing it.
		postAdapter = new TopicPostAdapter(this, postList);
		postListView.setAdapter(postAdapter);
		// Stops the nested list from taking focus inside the scroll view.
		postListView.setFocusable(false);
		// Item监听
		postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Intent intent = new Intent(TopicDetailVipActivity.this, PostVipDetailActivity.class);
				// postType and postId arrive as strings and are parsed here, so a non-numeric
				// value throws before the detail screen opens.
				intent.putExtra("postType", Integer.valueOf(postList.get(position).getPostType()));
				intent.putExtra("postId", Long.valueOf(postList.get(position).getPostId()));
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		// ScrollView监听
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroview_order);
		LoadingLayout endLabels = refreshScrollView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在刷新...");
		endLabels.setReleaseLabel("");
		endLabels.setLastUpdatedLabel("加载中...");
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down starts over from the first page of the current tab and drops any tag
				// filter.
				isRefresh = true;
				lastPostId = "";
				selectedLabel = "";
				loadPostList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isRefresh = false;
				// With no posts loaded there is no cursor to page from, so the refresh indicator
				// is closed and a notice is shown instead of sending a request.
				if (postList.size() < 1) {
					refreshScrollView.onRefreshComplete();
					ToastUtils2.show(TopicDetailVipActivity.this, "没有更多的帖子");
				} else {
					// The last shown post's id becomes the cursor, e.g. posts [101, 102, 103] ask
					// for the page after "103".
					lastPostId = postList.get(postList.size() - 1).getPostId();
					loadPostList();
				}

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked again here so that a login or logout made on another screen updates the third
		// tab when the user returns.
		if (PrefUtils.getString(this, "Login", "IsOn").equals("1")) {
			bdTypeLayout.setVisibility(View.VISIBLE);
		} else {
			bdTypeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.ll_type_new:
				// Each tab case greys out every tab, highlights the chosen one, sets postType12 to
				// its code and asks for a fresh first page.
				resetTypeTabs();
				newTypeText.setTextColor(getResources().getColor(R.color.pink_font));
				newIndicatorView.setVisibility(View.VISIBLE);
				postType12 = "2";
				lastPostId = "";
				isRefresh = true;
				loadPostList();
				break;
			case R.id.ll_type_jh:
				resetTypeTabs();
				jhTypeText.setTextColor(getResources().getColor(R.color.pink_font));
				jhIndicatorView.setVisibility(View.VISIBLE);
				postType12 = "1";
				lastPostId = "";
				isRefresh = true;
				loadPostList();
				break;
			case R.id.ll_type_bd:
				resetTypeTabs();
				bdTypeText.setTextColor(getResources().getColor(R.color.pink_font));
				bdIndicatorView.setVisibility(View.VISIBLE);
				isRefresh = true;
				postType12 = "3";
				lastPostId = "";
				loadPostList();
				break;
			case R.id.txt_share:
				// 话题详情尚未加载时不分享
				if (topicDetail == null) {
					break;
				}
				shareAction = new ShareAction(this);
				ShareBean detailShare1 = topicDetail.getShareVo();
				String detailShareTitle1 = detailShare1.getShareTitle();
				String postTextDetail1 = detailShare1.getShareContent();
				String webUrlDetail1 = detailShare1.getShareUrl();
				String imageUrlDetail1 = detailShare1.getShareImg();
				openShareBoard(shareAction, detailShareTitle1, postTextDetail1, webUrlDetail1, imageUrlDetail1);
				break;
			case R.id.txt_send_post:
				Intent intent2 = new Intent(this, SendPosteVipActivity.class);
				// topicId is still null if the detail request has not succeeded yet.
				intent2.putExtra("topicId",topicId );
				startActivity(intent2);
				break;
			case R.id.lay_share:
				if (topicDetail == null) {
					break;
				}
				shareAction = new ShareAction(this);
				ShareBean detailShare = topicDetail.getShareVo();
				String detailShareTitle = detailShare.getShareTitle();
				String postTextDetail = detailShare.getShareContent();
				String webUrlDetail = detailShare.getShareUrl();
				String imageUrlDetail = detailShare.getShareImg();
				// Only this share button removes paragraph tags, e.g. "<p>Hi</p>" becomes "Hi";
				// the other passes the content unchanged.
				if (postTextDetail.contains("<p>") || postTextDetail.contains("</p>")) {
					postTextDetail = postTextDetail.replace("<p>", "").replace("</p>", "");
				}
				openShareBoard(shareAction, detailShareTitle, postTextDetail, webUrlDetail, imageUrlDetail);
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data Intent, such as a cancelled pick, changes nothing.
		if (data == null) {
			return;
		}
		if (requestCode == 2) {
			// Applies the tag picked on another screen: every tab is greyed out, while postType12,
			// lastPostId and isRefresh keep their current values for the reload.
			resetTypeTabs();
			selectedLabel = data.getStringExtra("SELECTED_LABEL");
			loadPostList();
			Log.i("TEST", "tags" + selectedLabel);
		}
	}

	Handler postListHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
				// Matches the code 18 that loadPostList passes with its request.
				case 18:
					Log.i("TEST", "帖子列表返回-=-=->" + result);
					CommuPostTotalBean commuPostTotalBean = GsonUtils.fromJson(result,CommuPostTotalBean.class);
					// A result other than "success" shows the server's error text and leaves
					// postList untouched.
					if (!commuPostTotalBean.getResult().equals("success")) {
						ToastUtils2.show(TopicDetailVipActivity.this, commuPostTotalBean.getError());
					} else {
						if (isRefresh) {
							// Only a first page of the new tab (type "2") is cached, under the
							// topic's own key; other tabs and later pages are never saved.
							if (postType12.equals("2")) {
								com.draravex.o2o.utils.PrefUtils.saveString(TopicDetailVipActivity.this, "topic_" + gambitId, result);
							}
							postList.clear();
							postList.addAll(commuPostTotalBean.getData().getPostList());
						} else {
							// Pull-up pages are appended after the existing items.
							postList.addAll(commuPostTotalBean.getData().getPostList());
						}
						postAdapter.notifyDataSetChanged();
					}
					// 关闭刷新
					refreshScrollView.onRefreshComplete();
					progressDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	// 获取帖子列表
	public void loadPostList() {
		progressDialog.show();
		// Request parameters come entirely from the shared fields: gamebitId, the tab code, the
		// paging cursor and the tag filter.
		String url = ApiEndpoints.baseUrl + ApiEndpoints.postListAltPath;
		HashMap<String, String> map = new HashMap<>();
		map.put("gamebitId", gambitId);
		map.put("postType", postType12);
		map.put("postId", lastPostId);
		map.put("tagsId", selectedLabel);
		// The reply is delivered to postListHandler as a message with what = 18.
		HttpRequestUtils.postRequest(this, map, url, postListHandler, 18);
	}

	public void resetTypeTabs() {
		jhTypeText.setTextColor(getResources().getColor(R.color.text_gray));
		newTypeText.setTextColor(getResources().getColor(R.color.text_gray));
		bdTypeText.setTextColor(getResources().getColor(R.color.text_gray));
		// INVISIBLE rather than GONE keeps the indicators' space, so the tab row does not shift
		// when one is shown again.
		jhIndicatorView.setVisibility(View.INVISIBLE);
		newIndicatorView.setVisibility(View.INVISIBLE);
		bdIndicatorView.setVisibility(View.INVISIBLE);

	}

	/**
	 * 设置指示器监听器
	 *
	 * @param onIndicatorListen
	 */
	public void setIndicatorListener(RetryListener onIndicatorListen) {
		indicatorListener = onIndicatorListen;
	}

	@Override
	public void reportGambitShare(String gambitid) {
		super.reportGambitShare(gambitid);
	}
}
