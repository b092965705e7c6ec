/*
 * Shows one expert question, chosen by the askId extra, with its photos, its answers and a list of
 * recommended questions. From this screen the user can like answers, preview photos, share, edit
 * or delete. Requests go out through HttpRequestUtils tagged with codes 17 to 20, and
 * responseHandler picks each result up by that code. The handler fills detailBean and the shared
 * answers list, which the adapters and click handlers then read. Every time the screen comes to
 * the front, onResume reloads both the detail and the answers. A like response triggers another
 * answer reload, and a delete response closes the screen.
 */
package com.draravex.o2o.expert;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.activityvip.VcodeActionListener;
import com.draravex.o2o.adapter2.ExpertAnswerAdapter;
import com.draravex.o2o.adapter2.ExpertRecomAdapter;
import com.draravex.o2o.adapter2.PicGridAdapter;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.IntPairListener;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.community.adapter.ImagePagerAdapter;
import com.draravex.o2o.modelvip.ExperPostdetailListItemBean;
import com.draravex.o2o.modelvip.ExperPostdetailListTotalBean;
import com.draravex.o2o.modelvip.ExpertPostDetailBean;
import com.draravex.o2o.modelvip.ExpertPostDetailTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.widget.MyGrideview;
import com.draravex.o2o.widget.MyListview;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one expert question; it also acts as the click listener for the title bar, the
 * question area, the avatar, the "look more" footer and the popup's share and edit items.
 */
@NBSInstrumented
public class ExpertPostDetailActivity extends BasePostActivity implements View.OnClickListener {

	/**
	 * Identifies the question in every request. onCreate replaces the initial empty value with the
	 * intent extra.
	 */
	private String askId = "";
	private TextView titleView;
	private MyListview commentList;
	/**
	 * Backing list owned by answerAdapter. It is refilled in place with clear and addAll, so the
	 * adapter keeps the same reference. The photo listener indexes into it by row.
	 */
	private List<ExperPostdetailListItemBean> answers = new ArrayList<ExperPostdetailListItemBean>();
	private RelativeLayout	rightLayout,	backLayout;
	private ExpertAnswerAdapter answerAdapter ;
	/**
	 * Holds the most recent parsed answer-list response, overwritten on each code 18 message.
	 */
	ExperPostdetailListTotalBean answerListResult;
	/**
	 * Stays null until the first successful detail response. The avatar, "look more" and
	 * more-popup paths check for null before using it.
	 */
	private ExpertPostDetailBean detailBean;
	private MyGrideview photoGrid;
	private PicGridAdapter photoAdapter;
	private ImageView avatarView;
	private TextView nameView;
	private TextView contentView;
	private TextView timeView;
	private TextView clickView;
	private TextView commentNumView;
	private TextView lookMoreView;
	private TextView recommendTitleView;
	private LinearLayout questionLayout;
	private ListView recommendList;
	private ExpertRecomAdapter recommendAdapter;
	private TextView emptyAnswerView;
	/**
	 * Sent as answersId in both the URL and the params map. Nothing in this class changes it.
	 */
	private String emptyString = "";
	private ImagePagerAdapter imagePagerAdapter;
	String extraText = null;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_postdetail);
		// A recommended-item click starts this same activity with a different askId, so the
		// screens can stack.
		askId	= getIntent().getStringExtra("askId");
		initViews();
		initShareListeners();
		// The concatenation with an empty string turns a null askId into the text "null".
		recordActivity("53007", askId+"");
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Loading here rather than in onCreate refreshes the question and its answers whenever the
		// user returns, for example from the answer or "look more" screens.
		loadDetail();
		loadAnswers();
	}
	
	/**
	 * 初始化组件
	 */
	public void initViews() {
		
		titleView	= (TextView) findViewById(R.id.tv_title);
		titleView.setText("详情");
		rightLayout	= (RelativeLayout) findViewById(R.id.rl_right);
		backLayout	= (RelativeLayout) findViewById(R.id.rl_back);

		// The right-hand title area is the entry point to the share/edit/delete popup.
		rightLayout.setVisibility(View.VISIBLE);
		
		backLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		emptyAnswerView = (TextView)findViewById(R.id.tv_null_ans);
		questionLayout = (LinearLayout)findViewById(R.id.ll_ques);
		questionLayout.setOnClickListener(this);
		avatarView	= (ImageView)findViewById(R.id.iv_pic);
		avatarView.setOnClickListener(this);
		nameView	= (TextView)findViewById(R.id.tv_name);
		contentView	= (TextView)findViewById(R.id.tv_content);
		timeView	= (TextView)findViewById(R.id.tv_time);
		clickView	= (TextView)findViewById(R.id.tv_click);
		commentNumView	= (TextView)findViewById(R.id.tv_coment_num);
		commentList	= (MyListview) findViewById(R.id.lv_comment);
		// The list and grid are nested inside the page, so they are kept from taking focus.
		commentList.setFocusable(false);
		photoGrid	= (MyGrideview)findViewById(R.id.gv_pic);
		photoGrid.setFocusable(false);

		answerAdapter	= new ExpertAnswerAdapter(ExpertPostDetailActivity.this,	answers);
		commentList.setAdapter(answerAdapter);
		
		// The footer scrolls beneath the answers and carries both the "look more" link and the
		// recommended-question list.
		View v = LayoutInflater.from(this).inflate(R.layout.footview_expert_postdetail, null);
		commentList.addFooterView(v);
		lookMoreView	= (TextView)v.findViewById(R.id.tv_look_more);
		lookMoreView.setOnClickListener(this);
		recommendTitleView = (TextView)v.findViewById(R.id.tv_tuijian);
		recommendList	= (ListView)v.findViewById(R.id.lv_tuijian);
		recommendList.setFocusable(false);
		recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Intent intent = new Intent(ExpertPostDetailActivity.this,ExpertPostDetailActivity.class);
				// Position indexes straight into the same getAskQuestionList array that the code
				// 17 handler gives to recommendAdapter. recommendList has no header, so the
				// indexes line up.
				intent.putExtra("askId", detailBean.getAskQuestionList()[position].getAskId());
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		answerAdapter.setOnLikeListener(new ParamListener() {
			@Override
			public void onParam(String param1, int position) {
				// A like is sent only when the stored login flag equals "1"; param1 is the answer
				// id passed to parseQuery. Otherwise a dialog offers the code-login screen.
				if(PrefUtils.getString(ExpertPostDetailActivity.this, "Login", "IsOn").equals("1")){
					parseQuery(param1);
				}
				else{
					new PopupTotalDialog(ExpertPostDetailActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							startActivity(new Intent(ExpertPostDetailActivity.this, CodeLoginVipActivity.class));
						}
					});
				}
			}
		});		
		answerAdapter.setOnPicListener(new IntPairListener() {
			@Override
			public void onIntPair(int param1, int param2) {
				// The first int is the answer's row, the second the photo's index within it.
				showPhotoPreview(param2, answers.get(param1).getAnswerPhotoArray());
			}
		});
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Grid positions match indexes in getAskPhotoArray, the same array that backs
				// photoAdapter.
				showPhotoPreview(position, detailBean.getAskPhotoArray());
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
	}


	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

			case R.id.rl_back:
				
				finish();
 				break;
			case R.id.rl_right:
				showMorePopup();				
				break;
			case R.id.iv_pic:
				if(detailBean == null) break;
				Intent	intent	= new Intent(ExpertPostDetailActivity.this,	PersonalSpaceActivity.class);
				// The publisher's userId arrives as a string and is parsed into an Integer extra
				// for the personal space screen.
				intent.putExtra("userId",Integer.valueOf(detailBean.getPublisher().getUserId()));
				startActivity(intent);
				break;
				
			case R.id.ll_ques:
				// Answering needs the same login flag as liking; without it the user is offered
				// the code-login screen.
				if(PrefUtils.getString(this, "Login", "IsOn").equals("1")){
					Intent intent1	= new Intent(ExpertPostDetailActivity.this,	ExpertAnsActivity.class);
					intent1.putExtra("askId", askId);
					startActivity(intent1);
				}
				else{
					new PopupTotalDialog(ExpertPostDetailActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							startActivity(new Intent(ExpertPostDetailActivity.this, CodeLoginVipActivity.class));
						}
					});
				}
				break;
			case R.id.tv_look_more:
				if(detailBean == null) break;
				Intent intent1	= new Intent(this,	ExpertBackMoreActivity.class);
				intent1.putExtra("askId", detailBean.getAskId());
				startActivity(intent1);
				break;
			// This view exists only in the more popup, which opens only after detailBean is set,
			// so the share fields are read from a loaded bean.
			case R.id.tv_share:
				shareAction   = new ShareAction(ExpertPostDetailActivity.this);
				openShareBoard(shareAction,detailBean.getShare().getShareTitle(),detailBean.getShare().getShareContent(),detailBean.getShare().getShareUrl(),
						detailBean.getShare().getShareImg());
				break;
			case R.id.tv_edit:
				Intent intent3 = new Intent(this,ExpertQuestionsEditActivity.class);
				// The whole bean is passed to the editor. finish() then closes this screen, so
				// going back from the editor does not return to the old detail.
				intent3.putExtra("expertPostDetailBean", detailBean);
				startActivity(intent3);
				finish();
				break;
				
		}
		NBSEventTraceEngine.onClickEventExit();
	}


	/**
	 * 接收异步请求返回的结果
	 */
	Handler	responseHandler	= new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			
			// Each message carries the raw response body. Codes 17, 18, 19 and 20 come from
			// loadDetail, loadAnswers, parseQuery and deleteQuestion respectively.
			String result	= (String) msg.obj;
			switch (msg.what) {

				case 17:
					Log.i("TEST", "问题详情返回-=-=->" + result);
					ExpertPostDetailTotalBean expertPostDetailTotalBean = GsonUtils.fromJson(result, ExpertPostDetailTotalBean.class);
					// Only a "success" result updates the views. On any other result the screen
					// keeps its previous content, but the progress dialog is still dismissed
					// below.
					if (expertPostDetailTotalBean.getResult().equals("success")) {
						detailBean = (ExpertPostDetailBean) expertPostDetailTotalBean.getData();
						//专家推荐
						recommendAdapter = new ExpertRecomAdapter(ExpertPostDetailActivity.this,detailBean.getAskQuestionList());
						recommendList.setAdapter(recommendAdapter);
						// The recommendation heading is hidden when the array is null or empty,
						// leaving only an empty list in the footer.
						if(detailBean.getAskQuestionList()==null || detailBean.getAskQuestionList().length<=0){
							recommendTitleView.setVisibility(View.GONE);
						}else{
							recommendTitleView.setVisibility(View.VISIBLE);
						}
						//图片展示
						photoAdapter = new PicGridAdapter(ExpertPostDetailActivity.this, detailBean.getAskPhotoArray());
						photoGrid.setAdapter(photoAdapter);
						//问题展示
						nameView.setText(detailBean.getPublisher().getName());
						contentView.setText(detailBean.getAskTitle());
						timeView.setText(detailBean.getCreateTimeShow());
						clickView.setText(detailBean.getClickNums());
						// Prefixes the answer count with its label; for example, an answer count
						// of 3 is displayed as "回答3".
						commentNumView.setText("回答"+detailBean.getAnswerNums());
						// The avatar is cropped to a circle, and the default image is shown if
						// loading fails.
						com.bumptech.glide.Glide.with(ExpertPostDetailActivity.this).load(detailBean.getPublisher().getPhoto())
								.transform(new CircleTransform(ExpertPostDetailActivity.this))
								.error(R.drawable.image_default)
								.into(avatarView);
					}
					progressDialog.dismiss();
					break;		
					
				case 18:
					Log.i("TEST", "回答列表返回-=-=->" + result);
					answerListResult = GsonUtils.fromJson(result, ExperPostdetailListTotalBean.class);
					
					if (!answerListResult.getResult().equals("success")) {
						ToastUtils2.show(ExpertPostDetailActivity.this, answerListResult.getError());
					} else {
						// A null answer array leaves the previous answers and the visibility of
						// the "look more" link and empty-answer message unchanged.
						if(answerListResult.getData().getAskAnswers()!=null){
							answers.clear();
							answers.addAll(answerListResult.getData().getAskAnswers());
							// The link appears only when more than nine answers came back. For
							// example, 10 answers show it and 9 hide it.
							if(answers.size()>9){
								lookMoreView.setVisibility(View.VISIBLE);
							}else{
								lookMoreView.setVisibility(View.GONE);
							}
							if(answers.size()==0){
								emptyAnswerView.setVisibility(View.VISIBLE);
							}else{
								emptyAnswerView.setVisibility(View.GONE);
							}
						}
					}
					// The adapter is refreshed on every code 18 message, including failures, so
					// the list always matches the answers contents.
					answerAdapter.notifyDataSetChanged();
					progressDialog.dismiss();
					break;			
					
				case 19:
					Log.i("TEST", "点赞或取消点赞返回-=-=->" + result);
					// 点赞
					loadAnswers();
					progressDialog.dismiss();
					break;		
					
				case 20:
					Log.i("TEST", "删除此问题返回-=-=->" + result);
					// 删除
					finish();
					progressDialog.dismiss();
					break;		
					
				default:
					break;
			}
			
		}
	};


	/**
	 * 获数据
	 */
	public void loadDetail(){
		// Seconds since the epoch, truncated by integer division; for example, 5,432 ms gives "5".
		String	timestamp	= Long.toString(new Date().getTime() / 1000);
		progressDialog.show();
		// askId and pshop_id go both into the query string and into the params map given to the
		// request helper.
		String url = ApiEndpoints.baseUrl + "question/detail?askId="+askId+"&timestamp="+timestamp+"&pshop_id="+PrefUtils.getPshopId(this);
		HashMap<String , String> params = new HashMap<String , String>();
		params.put("askId",	askId);
		params.put("pshop_id",	PrefUtils.getPshopId(this));
		HttpRequestUtils.getRequest(ExpertPostDetailActivity.this,params, url, responseHandler,17);
	}
	public void loadAnswers(){
		String	timestamp	= Long.toString(new Date().getTime() / 1000);
		progressDialog.show();
		String url = ApiEndpoints.baseUrl + "question/answers?askId="+askId+"&answersId="+emptyString+"&timestamp="+timestamp;
		HashMap<String , String> params = new HashMap<String , String>();
		params.put("askId",	askId);
		params.put("answersId",	emptyString);
		HttpRequestUtils.getRequest(this,params, url, responseHandler,18);
	}
	/**
	 * 点赞/取消点赞
	 */
	public void parseQuery(String answerId){
		// One endpoint handles both like and unlike for the given answer id. Its reply comes back
		// as code 20 minus one, that is code 19, which reloads the answers.
		progressDialog.show();
		String url = ApiEndpoints.baseUrl + "question/like";
		HashMap<String , String> params = new HashMap<String , String>();
		params.put("answerId",	answerId);
		HttpRequestUtils.postRequest(this,params, url, responseHandler,19);
	}


	/**
	 * 删除问题
	 * @param askId
	 */
	public void deleteQuestion(String askId){
		// Deletion is a POST to the update endpoint with delFlag set to "1".
		progressDialog.show();
		String url = ApiEndpoints.baseUrl + "question/update";
		HashMap<String , String> params = new HashMap<String , String>();
		params.put("delFlag","1");
		params.put("askId",	askId);
		HttpRequestUtils.postRequest(this,params, url, responseHandler,20);
	}


	/**
	 * 更多弹窗
	 */
	public void showMorePopup(){
		// Nothing opens before the detail has loaded, because the menu items depend on the
		// publisher and answer count.
		if(detailBean == null) return;
		WindowManager wm = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		
		View v = LayoutInflater.from(this).inflate(R.layout.popwin_expert_postdetail, null);
		final PopupWindow popupWindow = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT,  
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored below the right title area and shifted left by that area's width
		// plus 50 px, and 5 px down. For example, a width of 120 gives an x offset of -170.
		popupWindow.showAsDropDown(findViewById(R.id.rl_right),-findViewById(R.id.rl_right).getWidth()-50,5);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is dimmed to 70% while the popup is open; the dismiss listener restores full
		// opacity.
		params.alpha =0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha =1f;
				getWindow().setAttributes(params);

			}
		});
		TextView tv_share = (TextView)v.findViewById(R.id.tv_share);
		TextView tv_edit = (TextView)v.findViewById(R.id.tv_edit);
		TextView tv_delete = (TextView)v.findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The activity's askId is passed, which is the question currently shown.
				deleteQuestion(askId);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Edit appears only when the answer count string is exactly "0" and the stored user_id
		// matches the publisher's userId.
		if(detailBean.getAnswerNums().equals("0") && detailBean.getPublisher().getUserId().equals(PrefUtils.getString(this, "Login", "user_id"))){
			tv_edit.setVisibility(View.VISIBLE);
		}else{
			tv_edit.setVisibility(View.GONE);
		}
		// Delete appears for the publisher whether or not there are answers.
		if(detailBean.getPublisher().getUserId().equals(PrefUtils.getString(this, "Login", "user_id"))){
			tv_delete.setVisibility(View.VISIBLE);
		}else{
			tv_delete.setVisibility(View.GONE);
		}
		// Share and edit are handled by this activity's onClick, under the tv_share and tv_edit
		// cases.
		tv_share.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
	}



	/**
	 * Opens a full-screen pager over the given photo array, starting at photoPosition. Both
	 * question photos and answer photos use it.
	 */
	public void showPhotoPreview(int photoPosition,  String[] list_pc) {
		WindowManager wm = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		View v = LayoutInflater.from(this).inflate(R.layout.popwin_vip_postdetail_pageradapter, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The size and content view are applied after show(), on the dialog's own window, so the
		// pager fills the screen.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);
		win.setContentView(v);

		ViewPager vp_pic = (ViewPager) v.findViewById(R.id.vp_pic);
		imagePagerAdapter = new ImagePagerAdapter(this, photoPosition, list_pc);
		vp_pic.setAdapter(imagePagerAdapter);
		// The start index is passed to the adapter and also selected on the pager, so the tapped
		// photo is shown first.
		vp_pic.setCurrentItem(photoPosition);
		imagePagerAdapter.setListener(new VcodeActionListener() {
			@Override
			public void onAction() {
				// The adapter's action callback is the only path in this code that closes the
				// preview dialog.
				alertDialog.dismiss();
			}
		});
	}


}
