/*
 * Runs a voting screen with two pull-to-refresh lists, one of candidates not yet voted for and one
 * of voted entries. The voted list carries a header with the user's own entry, its rank, a top
 * list and a share button. onCreate reads the activity id, vote flag, state and detail id from the
 * intent. It always requests the voted list, then uses the state and hasVote pair to pick which
 * list to show and which request to send. Each request goes out through HttpRequestUtils with
 * handler29 as its target and a what code from 17 to 22, and that code selects the branch that
 * parses the JSON reply. Replies fill the shared lists and the header, and the isRefresh flag set
 * by the pull listeners decides whether a page replaces a list or extends it.
 */
package com.draravex.o2o.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.community.adapter.VoteListAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.ShareBean;
import com.draravex.o2o.modelvip.TopVoteListBean;
import com.draravex.o2o.modelvip.VoteShareInfoBean;
import com.draravex.o2o.modelvip.VoteTopTotalBean;
import com.draravex.o2o.modelvip.VoteTotalBean;
import com.draravex.o2o.modelvip.VotedShareTotalBean;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.widget.ClearEditText;
import com.draravex.o2o.widget.MyListview;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both inner adapters read fields of this activity, such as state and voteList, directly, so they
 * only work as inner classes bound to this instance.
 */
public class VoteListsActivity extends BasePostActivity implements View.OnClickListener {

	/**
	 * voteListView is fed by loadVoteList (reply code 17). votedListView carries headerView and is
	 * fed by loadVotedList (code 19) and searchVotedList (code 20).
	 */
	private PullToRefreshListView voteListView, votedListView;
	private MyListview votedTopListView;
	private ClearEditText searchEdit;
	private TextView voteStatusText, rankingText,
			voteNumText, differText, topText,
			voteNumsText, votedNameText, noContentText, shareVoteText, shareVoteGrayText;
	private RelativeLayout headerRelativeLayout,topLayout;
	private LinearLayout headerLayout, middleLayout;
	private ImageView votedHeaderImage;
	private View headerView;
	private VoteAdapter voteAdapter;
	private VotedAdapter votedAdapter;
	private VoteListAdapter votedTopAdapter;
	private View dividerLine;
	/**
	 * All three come from intent extras. onCreate calls equals on state and hasVote, so both
	 * extras must be present or onCreate throws a NullPointerException.
	 */
	private String actId4, hasVote, state;
	private LayoutInflater inflater4;
	//请求每页数量
	private int pageNum = 1, pageSize = 20, votedPageNum = 1;
	boolean loaded = true;
	/**
	 * These hold the latest parsed replies for codes 17, 18 and 19. votedBottomResponse also
	 * decides whether a pull up on the voted list sends a request at all.
	 */
	private VoteTopTotalBean voteListResponse, votedTopResponse, votedBottomResponse;
	/**
	 * This comes from the code 18 reply. Its first entry fills the header and gives the
	 * description in the share dialog.
	 */
	private List<TopVoteListBean> myVoteList;
	private String shareTitle2, shareContent, shareUrl, sharePhoto, shareDesc, shareExtra;
	private ShareBean shareBean;
	private VoteShareInfoBean voteShareInfo;
	/**
	 * The adapters are built on these same list instances, so the handler changes them in place
	 * and then calls notifyDataSetChanged. topVoteList only serves as the empty starting data of
	 * the top adapter.
	 */
	List<TopVoteListBean> topVoteList = new ArrayList<>(), voteList = new ArrayList<>(), votedList = new ArrayList<>();

	/**
	 * This starts as the intent extra. Case 18 overwrites it with the first entry of myVoteList,
	 * and loadShareInfo then sends that value.
	 */
	public String detId;
	/**
	 * VotedAdapter.getView overwrites this for every row it binds, so it holds the getVoteCount of
	 * the row drawn last.
	 */
	public int isVote;
	/**
	 * When true, a list reply replaces the list; when false, the reply is appended. It starts
	 * true, so the first replies replace.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_lists);
		actId4 = getIntent().getStringExtra("actId");
		hasVote = getIntent().getStringExtra("hasVote");
		state = getIntent().getStringExtra("state");
		detId = getIntent().getStringExtra("detId");
		initViews();
		Log.i("TEST", "actId====" + actId4);
		Log.i("TEST", "hasVote====" + hasVote);
		Log.i("TEST", "state====" + state);
		Log.i("TEST", "detId====" + detId);

		//只显示已投的
		loadVotedList();
		// The state and hasVote pair picks the layout and the request. State "2" shows both lists
		// and loads the not-voted page. State "1" with hasVote "1", or state "3" with hasVote "1"
		// or "0", hides the not-voted list and loads the header instead. State "1" with hasVote
		// "0" shows both lists and loads the not-voted page. Any other pair sends no second
		// request.
		if (state.equals("1") && hasVote.equals("1")) {
			voteListView.setVisibility(View.GONE);
			votedListView.setVisibility(View.VISIBLE);
			loadMyVoteTop();
		} else if (state.equals("2")) {
			voteListView.setVisibility(View.VISIBLE);
			votedListView.setVisibility(View.VISIBLE);
			loadVoteList();

		} else if (state.equals("3") && hasVote.equals("1")) {
			voteListView.setVisibility(View.GONE);
			votedListView.setVisibility(View.VISIBLE);
			loadMyVoteTop();

		} else if (hasVote.equals("0") && state.equals("1")) {
			voteListView.setVisibility(View.VISIBLE);
			votedListView.setVisibility(View.VISIBLE);
			loadVoteList();
		} else if (hasVote.equals("0") && state.equals("3")) {
			voteListView.setVisibility(View.GONE);
			votedListView.setVisibility(View.VISIBLE);
			loadMyVoteTop();
		}
		initShareListeners();

	}

	//	================================投票上传====================================================================
	private void parseQuery(String votedetId) {

		Long.toString(new Date().getTime() / 1000);
		String votSignupBy = ApiEndpoints.baseUrl + ApiEndpoints.voteSignupPath;
		Map<String, String> votSignupBy1Params = new HashMap<>();
		votSignupBy1Params.put("votId", actId4);
		votSignupBy1Params.put("detId", votedetId);
		HttpRequestUtils.postRequest(VoteListsActivity.this, votSignupBy1Params, votSignupBy, handler29, 22);

	}


	// =====================我已投票的页面 or 已投票的页面通用顶部排行的listview=========================================================
	private void loadMyVoteTop() {
		String searchText = searchEdit.getText().toString();
		String time = Long.toString(new Date().getTime() / 1000);
		String votedList = ApiEndpoints.baseUrl + ApiEndpoints.topVoteListPath + "?access_token=" + PrefUtils.getAccessToken(this) + "&actId=" + actId4 + "&timestamp=" + time;
		Map<String, String> votedListParams = new HashMap<>();
		votedListParams.put("actId", actId4);
		votedListParams.put("searchText", searchText);
		HttpRequestUtils.getRequest(VoteListsActivity.this, votedListParams, votedList, handler29, 18);
	}

	//============================未投票的页面列表==========================================================
	private void loadVoteList() {
		// The dialog opened here is dismissed by case 17 whichever branch the reply takes.
		progressDialog.show();
		String searchText = searchEdit.getText().toString();
		String time = Long.toString(new Date().getTime() / 1000);
		// The search text and the current page go in both the URL and the parameter map, so a
		// search resubmits with whatever pageNum the last pull left.
		String voteListUrl = ApiEndpoints.baseUrl + ApiEndpoints.notVoteListPath + "?access_token=" + PrefUtils.getAccessToken(this) + "&actId=" + actId4 + "&searchText=" + searchText + "&pageNum=" + pageNum + "&pageSize=" + pageSize + "&timestamp=" + time;
		Map<String, String> voteListParams = new HashMap<>();
		voteListParams.put("actId", actId4);
		voteListParams.put("searchText", searchText);
		voteListParams.put("pageNum", String.valueOf(pageNum));
		voteListParams.put("pageSize", String.valueOf(pageSize));
		HttpRequestUtils.getRequest(VoteListsActivity.this, voteListParams, voteListUrl, handler29, 17);
	}

	//====================================display  handler==============================================
	//============================未投票的页面、已投票的页面、共用的页面列表==========================================================

	Handler handler29 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
				case 17:
					Log.i("TEST", "未投票列表返回-=-=->" + result);
					voteListResponse = GsonUtils.fromJson(result, VoteTopTotalBean.class);
					// Only the result string "success" counts as success; any other value toasts
					// the error text from the reply.
					if (voteListResponse.getResult().equals("success")) {
						Log.i("TEST", "未投票列表返回size=====" + voteListResponse.getData().getVoteList().size());
						// An empty first page hides both lists and the header and shows
						// noContentText. The negative top padding equal to the header's height
						// collapses the space the header would still take. An empty page that is
						// appended changes nothing.
						if (isRefresh && voteListResponse.getData().getVoteList().size() <= 0) {
							voteListView.setVisibility(View.GONE);
							votedListView.setVisibility(View.GONE);
							noContentText.setVisibility(View.VISIBLE);
							headerView.setVisibility(View.GONE);
							headerLayout.setVisibility(View.GONE);
							headerLayout.setPadding(0, -headerLayout.getHeight(), 0, 0);
						}
						// For example, a pull up that returns 20 items on page 2 grows the list
						// from 20 to 40. A pull down clears the list and refills it with page 1
						// only.
						if (isRefresh) {
							voteList.clear();
							if (voteListResponse.getData().getVoteList().size() > 0) {
								voteList.addAll(voteListResponse.getData().getVoteList());
							}
						} else {
							if (voteListResponse.getData().getVoteList().size() > 0) {
								voteList.addAll(voteListResponse.getData().getVoteList());
							}
						}
						voteAdapter.notifyDataSetChanged();
						voteListView.onRefreshComplete();
					} else {
						Toast.makeText(VoteListsActivity.this, voteListResponse.getError(), Toast.LENGTH_SHORT).show();
					}
					progressDialog.dismiss();
					break;
				case 18:
					Log.i("TEST", "已投票Top列表返回-=-=->" + result);
					votedTopResponse = GsonUtils.fromJson(result, VoteTopTotalBean.class);
					if (votedTopResponse.getResult().equals("success")) {
						// myVoteList holds the user's own entries, and only index 0 is shown, so
						// the size check below guards every get(0).
						myVoteList = votedTopResponse.getData().getMyVoteList();
						Log.i("TEST", "myVoteList===========" + myVoteList.size());
						if (myVoteList.size() != 0) {
							String photo = myVoteList.get(0).getProductPhoto();
							Glide.with(VoteListsActivity.this)
									.load(photo)
									.error(R.drawable.moren_shequ)
									.into(votedHeaderImage);
							votedNameText.setText(myVoteList.get(0).getVotFieldName());
							// detId is replaced with the user's own entry before loadShareInfo
							// runs, so the share data fetched matches the header.
							detId = myVoteList.get(0).getDetId();
							voteNumsText.setText(detId);
							rankingText.setText(votedTopResponse.getData().getMyRank());
							voteNumText.setText(myVoteList.get(0).getVotCount());
							differText.setText(votedTopResponse.getData().getSubCount());

						}

						// With state "3" and hasVote "0", every personal part of the header is
						// hidden, including both share buttons. Every other pair shows the active
						// share button and hides the gray one.
						if (state.equals("3") && hasVote.equals("0")) {
							shareVoteText.setVisibility(View.GONE);
							shareVoteGrayText.setVisibility(View.VISIBLE);
							voteStatusText.setVisibility(View.GONE);
							headerRelativeLayout.setVisibility(View.GONE);
							votedNameText.setVisibility(View.GONE);
							middleLayout.setVisibility(View.GONE);
							shareVoteText.setVisibility(View.GONE);
							dividerLine.setVisibility(View.GONE);
							shareVoteGrayText.setVisibility(View.GONE);
						} else {
							shareVoteText.setVisibility(View.VISIBLE);
							shareVoteGrayText.setVisibility(View.GONE);
						}
						List<TopVoteListBean> listVotedTop = votedTopResponse.getData().getTopVoteList();
						// Fewer than five top entries hide the top section and collapse topText
						// with negative padding. For example, 4 entries are hidden, while 5
						// entries get a fresh adapter built on the reply's list.
						if (listVotedTop.size() < 5) {
							topLayout.setVisibility(View.GONE);
							topText.setVisibility(View.GONE);
							topText.setPadding(0, -topText.getHeight(), 0, 0);
							votedTopListView.setVisibility(View.GONE);
						} else {
							votedTopAdapter = new VoteListAdapter(VoteListsActivity.this, listVotedTop);
							votedTopListView.setAdapter(votedTopAdapter);
						}
						// Share data is requested only after a successful header reply, so the
						// share dialog cannot have its data before code 18 succeeds.
						loadShareInfo();
					} else {
						Toast.makeText(VoteListsActivity.this, votedTopResponse.getError(), Toast.LENGTH_SHORT).show();
					}
					voteListView.onRefreshComplete();
					break;
				case 19:
					Log.i("TEST", "已投票底部列表返回-=-=->" + result);
					votedBottomResponse = GsonUtils.fromJson(result, VoteTopTotalBean.class);
					if (votedBottomResponse.getResult().equals("success")) {
						// This branch uses the same replace-or-append rule as case 17, but an
						// empty first page shows no empty-state view here.
						if (isRefresh) {
							votedList.clear();
							if (votedBottomResponse.getData().getVoteList().size() > 0) {
								votedList.addAll(votedBottomResponse.getData().getVoteList());
							}
						} else {
							if (votedBottomResponse.getData().getVoteList().size() > 0) {
								votedList.addAll(votedBottomResponse.getData().getVoteList());
							}
						}
						votedAdapter.notifyDataSetChanged();
						votedListView.onRefreshComplete();
					} else {
						Toast.makeText(VoteListsActivity.this, votedBottomResponse.getError(), Toast.LENGTH_SHORT).show();
					}
					progressDialog.dismiss();
					break;
				case 20:
					Log.i("TEST", "搜索已投票底部列表返回-=-=->" + result);
					VoteTopTotalBean votedSearchTotalBean = GsonUtils.fromJson(result, VoteTopTotalBean.class);
					if (votedSearchTotalBean.getResult().equals("success")) {
						Log.i("TEST", "isVote=====" + isVote);
						// A search reply always replaces votedList, whatever isRefresh holds,
						// because the search request sends no page number.
						votedList.clear();
						List<TopVoteListBean> list = votedSearchTotalBean.getData().getVoteList();
						if (list.size() <= 0) {
							votedListView.setVisibility(View.GONE);
							noContentText.setVisibility(View.VISIBLE);
							headerView.setVisibility(View.GONE);
							headerLayout.setVisibility(View.GONE);
							headerLayout.setPadding(0, -headerLayout.getHeight(), 0, 0);
						} else {
							votedListView.setVisibility(View.VISIBLE);
							votedList.addAll(list);
							// When the first hit's getVoteCount is 1, the header is shown without
							// the top list and divider. Otherwise the header is hidden and
							// collapsed.
							if (list.get(0).getVoteCount() == 1) {
								headerLayout.setVisibility(View.VISIBLE);
								headerView.setVisibility(View.VISIBLE);
								votedTopListView.setVisibility(View.GONE);
								topLayout.setVisibility(View.GONE);
								dividerLine.setVisibility(View.GONE);
							} else {
								headerView.setVisibility(View.GONE);
								headerLayout.setVisibility(View.GONE);
								headerLayout.setPadding(0, -headerLayout.getHeight(), 0, 0); //取消占位置
							}
						}
						votedAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(VoteListsActivity.this, votedSearchTotalBean.getError(), Toast.LENGTH_SHORT).show();
					}
					// This stops the not-voted list's refresh indicator, and the progress dialog
					// opened by searchVotedList is dismissed next.
					voteListView.onRefreshComplete();
					progressDialog.dismiss();
					break;
				case 21:
					Log.i("TEST", "获取分享信息返回-=-=->" + result);
					// shareBean and voteShareInfo are stored only when the reply has data.
					// showShareDialog and the share click read both, so sharing needs this reply
					// to have arrived.
					VotedShareTotalBean votedShareTotalBean = GsonUtils.fromJson(result, VotedShareTotalBean.class);
					// When data is null, the earlier shareBean and voteShareInfo are left as they
					// were.
					if (votedShareTotalBean.getData() != null) {
						shareBean = votedShareTotalBean.getData().getShare();
						voteShareInfo = votedShareTotalBean.getData().getVoteInfo();
					}
					break;
				case 22:
					Log.i("TEST", "投票返回-=-=->" + result);
					VoteTotalBean voteTotalBean = GsonUtils.fromJson(result, VoteTotalBean.class);
					if (voteTotalBean.getResult().equals("success")) {
						Toast.makeText(VoteListsActivity.this, "投票成功", Toast.LENGTH_SHORT).show();
						voteListView.setVisibility(View.GONE);
						votedListView.setVisibility(View.VISIBLE);
						// Setting hasVote to "1" makes the search button call searchVotedList from
						// now on.
						hasVote = "1";
						loadMyVoteTop();    //投票成功>显示我已投票的页面
					} else {
						Toast.makeText(VoteListsActivity.this, voteTotalBean.getError(), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	};

	//    ================================================我已投票的页面列表==========================================================
	private void loadVotedList() {
		// This uses votedPageNum and sends no search text. The reply is code 19, which dismisses
		// this dialog.
		progressDialog.show();
		String time = Long.toString(new Date().getTime() / 1000);
		String votedList = ApiEndpoints.baseUrl + ApiEndpoints.yetVoteListPath + "?access_token=" + PrefUtils.getAccessToken(this) + "&actId=" + actId4 + "&pageNum=" + votedPageNum + "&pageSize=" + pageSize + "&timestamp=" + time;
		Map<String, String> votedListParams = new HashMap<>();
		votedListParams.put("actId", actId4);
		votedListParams.put("pageNum", String.valueOf(votedPageNum));
		votedListParams.put("pageSize", String.valueOf(pageSize));
		HttpRequestUtils.getRequest(VoteListsActivity.this, votedListParams, votedList, handler29, 19);
	}

	// ===============================搜索已投票的列表===================================================================
	private void searchVotedList() {
		progressDialog.show();
		String searchText = searchEdit.getText().toString();
		String searchList;
		// The stored user_id is parsed with Integer.valueOf, which throws NumberFormatException if
		// the value is not numeric.
		Integer memberId = Integer.valueOf(PrefUtils.getString(VoteListsActivity.this, "Login", "user_id"));

		String time = Long.toString(new Date().getTime() / 1000);
		// No page number is sent, so case 20 treats the reply as the whole result and replaces
		// votedList.
		searchList = ApiEndpoints.baseUrl + ApiEndpoints.yetVoteListPath + "?access_token=" + PrefUtils.getAccessToken(this) + "&actId=" + actId4 + "&searchText=" + searchText + "&memberId=" + memberId + "&timestamp=" + time;
		Map<String, String> searchListParams = new HashMap<>();
		searchListParams.put("actId", actId4);
		searchListParams.put("searchText", searchText);
		searchListParams.put("memberId", memberId + "");
		HttpRequestUtils.getRequest(VoteListsActivity.this, searchListParams, searchList, handler29, 20);
	}


	/**
	 * This must run before any load, because the requests read searchEdit and the handler writes
	 * to the adapters and header views bound here.
	 */
	private void initViews() {
		inflater4 = LayoutInflater.from(this);
		searchEdit = (ClearEditText) findViewById(R.id.edit_search);
		// 使光标不显示
		searchEdit.setCursorVisible(false);
		TextView txt_search = (TextView) findViewById(R.id.txt_search);
		LinearLayout lay_vote_back = (LinearLayout) findViewById(R.id.lay_vote_back);
		voteListView = (PullToRefreshListView) findViewById(R.id.lv_vote);
		votedListView = (PullToRefreshListView) findViewById(R.id.lv_voted);
		noContentText = (TextView) findViewById(R.id.no_content);
		lay_vote_back.setOnClickListener(this);
		txt_search.setOnClickListener(this);
		searchEdit.setOnClickListener(this);

		// The header is inflated without a parent and is then added to the voted ListView, so it
		// scrolls with that list.
		headerView = inflater4.inflate(R.layout.voted_listview_header, null, false);
		voteStatusText = (TextView) headerView.findViewById(R.id.txt_vote_status);
		headerRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.lay_header_re);
		dividerLine = headerView.findViewById(R.id.line1);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.lay_header);
		votedHeaderImage = (ImageView) headerView.findViewById(R.id.img_voted_header);
		topText = (TextView) headerView.findViewById(R.id.txt_top);
		topLayout = (RelativeLayout) headerView.findViewById(R.id.lay_top);
		middleLayout = (LinearLayout) headerView.findViewById(R.id.lay_middle);
		shareVoteText = (TextView) headerView.findViewById(R.id.txt_share_vote);
		shareVoteGrayText = (TextView) headerView.findViewById(R.id.txt_share_vote_gray);
		shareVoteText.setOnClickListener(this);
		votedNameText = (TextView) headerView.findViewById(R.id.txt_voted_name);
		voteNumsText = (TextView) headerView.findViewById(R.id.txt_vote_nums);
		rankingText = (TextView) headerView.findViewById(R.id.txt_ranking);
		voteNumText = (TextView) headerView.findViewById(R.id.txt_vote_num);
		differText = (TextView) headerView.findViewById(R.id.txt_differ);
		((ListView) votedListView.getRefreshableView()).addHeaderView(headerView);
		// This finds the same view as voteNumsText. An alpha of 47 out of 255 leaves its
		// background about 18% opaque.
		TextView txt_vote_nums = (TextView) headerView.findViewById(R.id.txt_vote_nums);
		txt_vote_nums.getBackground().setAlpha(47);
		votedTopListView = (MyListview) headerView.findViewById(R.id.list_voted_top);
		// All three adapters share the activity's lists. The top adapter is swapped for one built
		// on the reply's top list in case 18.
		votedTopAdapter = new VoteListAdapter(this, topVoteList);
		voteAdapter = new VoteAdapter(this, voteList);
		votedAdapter = new VotedAdapter(this, votedList);
		votedTopListView.setAdapter(votedTopAdapter);
		voteListView.setAdapter(voteAdapter);
		votedListView.setAdapter(votedAdapter);


		LoadingLayout endLabels = voteListView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");// 刚下拉时提示的
		endLabels.setRefreshingLabel("正在刷新...");// 刷新时提示的
		endLabels.setReleaseLabel("");// 下来达到一定距离时提示的
		endLabels.setLastUpdatedLabel("加载中...");
		// Each pull sets the page counter and isRefresh before loadVoteList. The handler reads
		// isRefresh to replace the list or append to it.
		voteListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				isRefresh = true;
				loadVoteList();

			}

			//上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				pageNum++;
				isRefresh = false;
				loadVoteList();

			}
		});


		LoadingLayout endLabels1 = votedListView.getLoadingLayoutProxy();
		endLabels1.setPullLabel("");// 刚下拉时提示的
		endLabels1.setRefreshingLabel("正在刷新...");// 刷新时提示的
		endLabels1.setReleaseLabel("");// 下来达到一定距离时提示的
		endLabels1.setLastUpdatedLabel("加载中...");
		votedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				votedPageNum = 1;
				isRefresh = true;
				loadVotedList();

			}

			//上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull up requests a new page only if the last voted reply had a non-empty list.
				// Otherwise it just stops the refresh indicator.
				votedPageNum++;
				isRefresh = false;
				if (votedBottomResponse != null && votedBottomResponse.getData() != null && votedBottomResponse.getData().getVoteList() != null && votedBottomResponse.getData().getVoteList().size() > 0) {
					loadVotedList();
				} else {
					votedListView.onRefreshComplete();
				}
			}
		});


	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.edit_search:
				searchEdit.setCursorVisible(true);
				break;
			case R.id.txt_search:
				// Once hasVote is "1", the search runs against the voted list. Before that, it
				// reloads the not-voted list with the current pageNum and isRefresh.
				if (hasVote.equals("1")) {
					searchVotedList();
				} else {
					loadVoteList();
				}
				// The keyboard is hidden through the decor view's window token, because no single
				// field holds focus here.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				break;
			case R.id.lay_vote_back:
				finish();
				break;
			case R.id.txt_share_vote:
				// showShareDialog reads shareBean, voteShareInfo and myVoteList.get(0) as it
				// opens, so it needs both a code 18 reply with entries and a code 21 reply with
				// data.
				showShareDialog(VoteListsActivity.this, new OnShareListener() {
					@Override
					public void onShare() {
						shareAction = new ShareAction(VoteListsActivity.this);
						if (shareContent.contains("<p>") || shareContent.contains("</p>")) {
							shareContent.replace("<p>", "").replace("</p>", "");
						}
						// The share fields are read fresh from shareBean and voteShareInfo and
						// passed to openShareBoard with the new ShareAction.
						shareTitle2 = shareBean.getShareTitle();
						shareContent = shareBean.getShareContent();
						shareUrl = shareBean.getShareUrl();
						sharePhoto = voteShareInfo.getProductPhoto();
						shareDesc = voteShareInfo.getActAbstract();
						openShareBoard(shareAction, shareTitle2, shareContent, shareUrl, sharePhoto);
					}
				});
				break;
			default:
				break;
		}
	}


	/**
	 * Builds a centered confirmation dialog. The OK button dismisses it first and then calls
	 * listener.onConfirm; the cancel button only dismisses it.
	 */
	public void showVoteConfirmDialog(Activity mContext, OnConfirmListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
		View v1 = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_vote, null);
		dialog.setContentView(v1);
		TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
		tv_content.setText("确认投票");

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				listener.onConfirm();
			}
		});

		Window w = dialog.getWindow();
		WindowManager.LayoutParams wlps = w.getAttributes();
		// The size scales with screen width. For example, a 1080-pixel-wide screen gives an 864 by
		// 432 pixel dialog.
		wlps.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		wlps.height = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 5;
		wlps.dimAmount = 0.3f;
		// FLAG_DIM_BEHIND makes dimAmount take effect, so the activity behind is darkened to 0.3.
		wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wlps.gravity = Gravity.CENTER;

		w.setAttributes(wlps);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	public interface OnConfirmListener {
		void onConfirm();
	}

	/**
	 * getView reads the activity's voteList directly. That is the list passed in as voteItems, so
	 * the count and the drawn rows agree.
	 */
	class VoteAdapter extends BaseListAdapter {
		private Context context3;
		private int lastPosition;
		private List<TopVoteListBean> voteItems;

		public VoteAdapter(Context context, List<TopVoteListBean> voteListBean) {
			context3 = context;
			voteItems = voteListBean;
		}

		@Override
		public int getCount() {

			return voteItems.size();
		}

		@Override
		public Object getItem(int i) {
			return voteItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final VoteViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(VoteListsActivity.this).inflate(R.layout.item_vote_list, null);
				holder = new VoteViewHolder();
				holder.photoImage = (ImageView) convertView.findViewById(R.id.img_vote);
				holder.titleText = (TextView) convertView.findViewById(R.id.txt_vote_title);
				holder.numsText = (TextView) convertView.findViewById(R.id.txt_vote_nums);
				holder.voteButton = (TextView) convertView.findViewById(R.id.txt_vote_btn);
				holder.numText = (TextView) convertView.findViewById(R.id.txt_vote_num);
				holder.piaoText = (TextView) convertView.findViewById(R.id.txt_piao);
				convertView.setTag(holder);
			} else {
				holder = (VoteViewHolder) convertView.getTag();
			}

			// Rows keep their views when recycled, so every branch sets the vote button's
			// visibility. State "2" only hides the button, and state "3" also shows the count and
			// its label.
			if (state.equals("2")) {
				holder.voteButton.setVisibility(View.GONE);
			} else if (state.equals("3")) {
				holder.voteButton.setVisibility(View.GONE);
				holder.numText.setVisibility(View.VISIBLE);
				holder.piaoText.setVisibility(View.VISIBLE);
			} else {
				holder.voteButton.setVisibility(View.VISIBLE);
			}
			holder.numsText.getBackground().setAlpha(47);
			String photo = voteList.get(position).getProductPhoto();
			Glide.with(VoteListsActivity.this)
					.load(photo)
					.error(R.drawable.moren_shequ)
					.into(holder.photoImage);
			holder.titleText.setText(voteList.get(position).getVotFieldName());
			String votedetId = voteList.get(position).getDetId();
			holder.numsText.setText(votedetId);
			holder.numText.setText(voteList.get(position).getVotCount());
			// The listener is reattached on every bind because a recycled row can show a new
			// position. A user whose login flag is "1" votes through parseQuery; anyone else gets
			// a popup that leads to the login screen.
			holder.voteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (PrefUtils.getString(VoteListsActivity.this, "Login", "IsOn").equals("1")) {
						parseQuery(voteList.get(position).getDetId());
					} else {
						new PopupTotalDialog(VoteListsActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
							@Override
							public void onConfirm() {
								startActivity(new Intent(VoteListsActivity.this, CodeLoginVipActivity.class));
							}
						});
					}
				}
			});
			return convertView;
		}

		class VoteViewHolder {
			ImageView photoImage;
			TextView titleText, numsText, voteButton, numText, piaoText;
		}
	}

	class VotedAdapter extends BaseListAdapter {
		private Context context4;
		private int lastPosition;
		List<TopVoteListBean> votedItems;

		public VotedAdapter(Context context, List<TopVoteListBean> voteList) {
			context4 = context;
			votedItems = voteList;
		}

		@Override
		public int getCount() {

			return votedItems.size();
		}

		@Override
		public Object getItem(int i) {
			return votedItems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VotedViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context4).inflate(R.layout.item_voted_list, null);
				holder = new VotedViewHolder();
				holder.photoImage = (ImageView) convertView.findViewById(R.id.img_vote);
				holder.topImage = (ImageView) convertView.findViewById(R.id.img_top);
				holder.nameText = (TextView) convertView.findViewById(R.id.txt_vote_name);
				holder.numsText = (TextView) convertView.findViewById(R.id.txt_vote_nums);
				holder.numText = (TextView) convertView.findViewById(R.id.txt_vote_num);
				convertView.setTag(holder);
			} else {
				holder = (VotedViewHolder) convertView.getTag();
			}
			// The top badge is always hidden in this list, so rows never show a rank image.
			holder.topImage.setVisibility(View.GONE);
			holder.numsText.getBackground().setAlpha(47);
			String photo = votedItems.get(position).getProductPhoto();
			Glide.with(VoteListsActivity.this)
					.load(photo)
					.error(R.drawable.moren_shequ)
					.into(holder.photoImage);
			holder.nameText.setText(votedItems.get(position).getVotFieldName());
			holder.numsText.setText(votedItems.get(position).getDetId());
			holder.numText.setText(votedItems.get(position).getVotCount());
			// isVote is overwritten for each row bound, so after a redraw it reflects only the row
			// drawn last.
			isVote = votedItems.get(position).getVoteCount();
			Log.i("TEST", "isVote=======>" + isVote);
			return convertView;
		}

		class VotedViewHolder {
			ImageView photoImage, topImage;
			TextView nameText, numsText, numText;
		}
	}

	/**
	 * Requests share data for detId, which case 18 has set to the user's own entry. The reply is
	 * handled as code 21.
	 */
	private void loadShareInfo() {
		String time = Long.toString(new Date().getTime() / 1000);
		Log.i("TEST", "detId========" + detId);
		String shareUrl = ApiEndpoints.baseUrl + ApiEndpoints.voteShareDetailPath + "?access_token=" + PrefUtils.getAccessToken(this) + "&actId=" + actId4 + "&detId=" + detId + "&timestamp=" + time;
		HashMap<String, String> requestParams = new HashMap<>();
		requestParams.put("actId", actId4);
		requestParams.put("detId", detId);
		HttpRequestUtils.getRequest(this, requestParams, shareUrl, handler29, 21);
	}

	public interface OnShareListener {
		void onShare();
	}

	/**
	 * This reads shareBean, voteShareInfo and myVoteList.get(0) before showing, so it needs those
	 * replies first. The title shows the share content and the description shows the user's entry
	 * name.
	 */
	public void showShareDialog(Activity mContext, OnShareListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
		View v1 = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_vote_share, null);
		dialog.setContentView(v1);
		TextView txt_vote_title = (TextView) v1.findViewById(R.id.txt_vote_title);
		TextView txt_vote_share_desc = (TextView) v1.findViewById(R.id.txt_vote_share_desc);
		TextView txt_vote_share = (TextView) v1.findViewById(R.id.txt_vote_share);
		ImageView img_vote_cancel = (ImageView) v1.findViewById(R.id.img_vote_cancel);
		ImageView img_vote_share = (ImageView) v1.findViewById(R.id.img_vote_share);
		shareContent = shareBean.getShareContent();
		shareUrl = shareBean.getShareUrl();
		sharePhoto = voteShareInfo.getProductPhoto();
		shareDesc = myVoteList.get(0).getVotFieldName();
		txt_vote_title.setText(shareContent);
		Glide.with(this).load(sharePhoto).error(R.drawable.moren_shequ).into(img_vote_share);
		txt_vote_share_desc.setText(shareDesc);

		img_vote_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		txt_vote_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				listener.onShare();
			}
		});

		Window w = dialog.getWindow();
		WindowManager.LayoutParams wlps = w.getAttributes();
		// The width is 5/6 of the screen width and the height is 4/3 of it. For example, a
		// 1080-pixel-wide screen gives a 900 by 1440 pixel dialog.
		wlps.width = mContext.getResources().getDisplayMetrics().widthPixels * 5 / 6;
		wlps.height = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 3;
		wlps.dimAmount = 0.5f;
		wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wlps.gravity = Gravity.CENTER;

		w.setAttributes(wlps);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}
}
