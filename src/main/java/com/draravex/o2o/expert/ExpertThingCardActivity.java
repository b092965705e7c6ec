/*
 * Shows one expert's profile card and a paged list of that expert's answers, keyed by the userId
 * passed in the launching Intent. onCreate wires the views, then sends two requests through
 * HttpRequestUtils: expert info tagged 17 and an answer page tagged 18. Both replies go to
 * handler37, which parses the JSON with GsonUtils and fills the screen. Pull-to-refresh drives
 * paging by setting pageNum and isRefreshing before calling loadAnswers, and the handler reads
 * isRefreshing to decide whether a page replaces or extends the shared answers list. Share and ask
 * clicks depend on expertThing, which only the info reply sets.
 */
package com.draravex.o2o.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.adapter2.ExpertAnswerAdapter2;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.ExpertThingAnsTotalbean;
import com.draravex.o2o.modelvip.ExpertThingAnsbean;
import com.draravex.o2o.modelvip.ExpertThingBean;
import com.draravex.o2o.modelvip.ExpertThingTotalBean;
import com.draravex.o2o.refreshview.PullToRefreshScrollView;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.widget.MyListview;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 专家资料
 */
@NBSInstrumented
public class ExpertThingCardActivity extends BasePostActivity implements View.OnClickListener {
	@SuppressWarnings("unused")

	private RelativeLayout backLayout, rightLayout;
	private TextView titleView;
	private MyListview answerList;
	private ExpertAnswerAdapter2 answerAdapter;
	/**
	 * Fixed page size sent with each answers request; pageNum is 1-based and is reset to 1 on
	 * pull-down.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	private String userId;
	private PullToRefreshScrollView refreshScrollView;
	private ImageView avatarImage,shareImage;
	private TextView answerCountView, likeCountView, jobView, fieldView, markView;
	private RatingBar ratingBar;
	/**
	 * Backing list shared with answerAdapter; handler37 changes it in place and then calls
	 * notifyDataSetChanged, so it must stay the same instance.
	 */
	private List<ExpertThingAnsbean.ExpertThingAnsItembean> answers = new ArrayList<ExpertThingAnsbean.ExpertThingAnsItembean>();
	/**
	 * True means the next answers reply replaces the list and false means it appends; it starts
	 * true so the first page loaded from onCreate replaces the empty list.
	 */
	private boolean isRefreshing = true;
	/**
	 * Null until the info reply (what 17) is parsed; share and ask clicks do nothing while it is
	 * null.
	 */
	private  ExpertThingBean expertThing;
	private LinearLayout askLayout, askDisabledLayout,askEntryLayout;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_expertthingcard);
		userId = getIntent().getStringExtra("userId");
		initViews();
		// handler37 handles each what code on its own, so neither reply waits for the other.
		loadExpertInfo();
		loadAnswers();
		recordActivity("53005","");
		initShareListeners();
	}
	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		rightLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		shareImage = (ImageView) findViewById(R.id.iv_right);
		shareImage.setBackgroundResource(R.drawable.comment_share);
		titleView = (TextView) findViewById(R.id.tv_title);
		answerList = (MyListview) findViewById(R.id.lv_ans);
		askLayout = (LinearLayout) findViewById(R.id.ll_ques);
		askLayout.setOnClickListener(this);
		askDisabledLayout = (LinearLayout) findViewById(R.id.ll_ques_no);
		askEntryLayout = (LinearLayout) findViewById(R.id.ll_tiwen);
		avatarImage = (ImageView) findViewById(R.id.iv_pic);
		answerCountView = (TextView) findViewById(R.id.tv_ans_num);
		likeCountView = (TextView) findViewById(R.id.tv_zan_num);
		jobView = (TextView) findViewById(R.id.tv_farm);
		fieldView = (TextView) findViewById(R.id.tv_fild);
		markView = (TextView) findViewById(R.id.tv_pro);
		ratingBar = (RatingBar) findViewById(R.id.rt_num);
		answerAdapter = new ExpertAnswerAdapter2(this, answers);
		answerList.setAdapter(answerAdapter);
		answerList.setFocusable(false);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroview_all);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			// pull down: reload from the first page
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isRefreshing = true;
				pageNum = 1;
				loadAnswers();

			}

			// pull up: load the next page
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isRefreshing = false;
				// pageNum is advanced before the request, so after the first page the URL and map
				// carry pageNum=2.
				pageNum++;
				loadAnswers();

			}
		});
		// The ask entry is shown only when the stored Login/is_expert preference is exactly "0";
		// any other value hides it.
		if(PrefUtils.getString(this, "Login", "is_expert").equals("0")){
			askEntryLayout.setVisibility(View.VISIBLE);
		}else{
			askEntryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_right:
			// Share data comes from the expert info reply, so the click is ignored before that
			// reply has been parsed.
			if (expertThing == null)
				break;
			shareAction = new ShareAction(this); 
			openShareBoard(shareAction,expertThing.getShare().getShareTitle(),expertThing.getShare().getShareContent(),expertThing.getShare().getShareUrl(),expertThing.getShare().getShareImg());
			break;
		case R.id.ll_ques:
			if (expertThing == null)
				break;
			intent = new Intent(this, ExpertQuestionsActivity.class);
			// Passes the expert's user id and true name to the question screen.
			intent.putExtra("expert_userid", expertThing.getExpert().getUserId());
			intent.putExtra("expert_name", expertThing.getExpert().getTrueName());
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 获取专家
	 */
	public void loadExpertInfo() {
		// An absent or empty userId extra is sent as an empty string rather than being
		// concatenated as the text null.
		if (TextUtils.isEmpty(userId))
			userId = "";
		// Epoch seconds: for example, 1,234,567 ms becomes "1234".
		String timestamp = Long.toString(new Date().getTime() / 1000);
		// Each load shows the dialog, and the matching handler branch dismisses it.
		progressDialog.show();
		String url = ApiEndpoints.baseUrl + "expert/info?userId=" + userId + "&timestamp=" + timestamp+"&pshop_id="+PrefUtils.getPshopId(this) ;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pshop_id", PrefUtils.getPshopId(this));
		// What code 17 routes the reply to the profile branch of handler37; the map holds userId
		// and pshop_id but not the timestamp.
		HttpRequestUtils.getRequest(this, map, url, handler37, 17);
	}

	/**
	 * 专家回答
	 */
	public void loadAnswers() {
		if (TextUtils.isEmpty(userId))
			userId = "";
		String timestamp = Long.toString(new Date().getTime() / 1000);
		progressDialog.show();
		String url = ApiEndpoints.baseUrl + "expert/answers?userId=" + userId + "&pageNum=" + pageNum + "&pageSize="
				+ pageSize + "&timestamp=" + timestamp;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pageNum", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pageSize));
		// What code 18 routes the reply to the answers branch.
		HttpRequestUtils.getRequest(this, map, url, handler37, 18);
	}

	/**
	 * Created with the activity's fields on its main thread, so view updates here run on that
	 * thread; msg.obj is read as the raw JSON string.
	 */
	Handler handler37 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
			Log.i("TEST", "专家资料信息返回-=-=->" + result);
				ExpertThingTotalBean expertThingTotalBean = GsonUtils.fromJson(result, ExpertThingTotalBean.class);
				// expertThing takes whatever data the reply carries, before the result check.
				expertThing = expertThingTotalBean.getData();
				if (expertThingTotalBean.getResult().equals("success")) {
					Glide.with(ExpertThingCardActivity.this).load(expertThing.getExpert().getExpertHeaderImg())
							.error(R.drawable.image_default).transform(new BitmapTransformation[] { new CircleTransform(ExpertThingCardActivity.this)}).into(avatarImage);
					titleView.setText(expertThing.getExpert().getTrueName());
					answerCountView.setText(expertThing.getExpert().getAskNums());
					likeCountView.setText(expertThing.getExpert().getLikeNums());
					jobView.setText(expertThing.getExpert().getJobTitle());
					fieldView.setText(expertThing.getExpert().getExpertField());
					markView.setText(expertThing.getExpert().getMark());
					// The star value arrives as a string and is parsed into the bar's float
					// rating; for example, "4.5" gives a rating of 4.5.
					ratingBar.setRating(Float.parseFloat(expertThing.getExpert().getStar()));
					// Status "0" swaps the ask button for its disabled variant; any other status
					// shows the live button.
					if (expertThing.getExpert().getStatus().equals("0")) {
						askLayout.setVisibility(View.GONE);
						askDisabledLayout.setVisibility(View.VISIBLE);
					} else {
						askLayout.setVisibility(View.VISIBLE);
						askDisabledLayout.setVisibility(View.GONE);
					}
				}
				progressDialog.dismiss();
				break;
			case 18:
			Log.i("TEST", "专家的回答返回-=-=->" + result);
				ExpertThingAnsTotalbean expertThingAnsTotalbean = GsonUtils.fromJson(result, ExpertThingAnsTotalbean.class);
				if (expertThingAnsTotalbean.getResult().equals("success")) {
					// On refresh, a null answer list keeps the previous items instead of clearing
					// them; on load-more, a null list adds nothing.
					if (isRefreshing) {
						if (expertThingAnsTotalbean.getData().getExpertAnswers() != null) {
							answers.clear();
							answers.addAll(expertThingAnsTotalbean.getData().getExpertAnswers());
						}
					} else {
						if (expertThingAnsTotalbean.getData().getExpertAnswers() != null)
							answers.addAll(expertThingAnsTotalbean.getData().getExpertAnswers());
					}
				}
				// Ends the pull animation and redraws the list even when the result is not
				// success.
				refreshScrollView.onRefreshComplete();
				answerAdapter.notifyDataSetChanged();
				progressDialog.dismiss();
				break;
			}
		}
	};
}
