/*
 * Shows one knowledge post with its comments below it in a pull-to-refresh list, and the list
 * header holds the post body, its counts and a list of related posts. Every network reply comes
 * back through responseHandler, which dispatches on msg.what: 17 is the post detail, 18 a comment
 * page, 20 a post like and 23 a comment like, and each request method passes the matching number.
 * The state firstPage and lastCommId is shared between the request and the reply. Pulling up
 * appends the page after the last shown comment, while a successful comment like or a returned
 * reply resets both and reloads from the start. The like, comment, reply and comment-like actions
 * first read the stored login flag; a user without it gets a dialog whose confirm opens the code
 * login screen.
 */
package com.draravex.o2o.community.knowledge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.knowledge.adapter.KnowledgeScanAdapter;
import com.draravex.o2o.community.signup.SuccessListActivity;
import com.draravex.o2o.modelspecial.SpecialZanTotalBean;
import com.draravex.o2o.modelvip.AssociateBean;
import com.draravex.o2o.modelvip.KownledgeDetailBean;
import com.draravex.o2o.modelvip.KownledgeDetailItemBean;
import com.draravex.o2o.modelvip.KownledgeDetailTotalBean;
import com.draravex.o2o.modelvip.PostCommentItemBean;
import com.draravex.o2o.modelvip.PostCommentTotalBean;
import com.draravex.o2o.modelvip.ShareBean;
import com.draravex.o2o.modelvip.SignDetailItemBean;
import com.draravex.o2o.modelvip.TopVoteListBean;
import com.draravex.o2o.modelvip.VoteTopTotalBean;
import com.draravex.o2o.modelvip.VoteTotailBean;
import com.draravex.o2o.modelvip.VoteTotalBean;
import com.draravex.o2o.modelvip.VotingListBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshBase.OnRefreshListener;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.HtmlImageUtils;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.PopupTotalDialog.OnConfirmListener;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.WebSettingsUtil;
import com.draravex.o2o.widget.MyListview;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class KnowledgeVipActivity extends BasePostActivity implements OnClickListener {

	/**
	 * Direction of the last like request, true when the post was not yet liked. It is kept in a
	 * field so the retry after a 4012 reply in case 20 can call likePost again with the same
	 * value.
	 */
	boolean pendingLike;
	int pageIndex;
	private int currentPosition = 0;
	private ImageView storeIcon;
	private TextView textTitleView;
	private WebView webView;
	private MyListview associateListView;
	private List<TopVoteListBean> topVoteList=new ArrayList<TopVoteListBean>();
	private List<TopVoteListBean> topVoters;
	private VotingListBean votingList;
	private TextView titleView;
	private View mainView;
	private TextView contentTextView;
	private TextView countView;

	/**
	 * The parsed detail reply. detailItem and postDetail are taken from it on success and stay
	 * null until the first successful detail reply, which is why the like and share clicks return
	 * early while they are null.
	 */
	private KownledgeDetailTotalBean detailTotal;
	private KownledgeDetailItemBean detailItem;
	private KownledgeDetailBean postDetail;
	private ShareBean shareBean;
	private ShareBean postShareBean;
	/**
	 * Post id as echoed by the detail reply, passed as regId to the sign-up list screen.
	 */
	private String postIdValue; 
	private String postAuthor;
	/**
	 * Post type taken from the launching intent and forwarded to the reply screens and to the
	 * favorite request.
	 */
	private String postType11;
	private VoteTopTotalBean voteTopBean;
	private VoteTotalBean voteBean;
	private VoteTotailBean voteTotal;
	private String shareUrl;
	private String topVoteId;
	private TextView                  likeCountView;
	private TextView                  commentCountView;
	private LinearLayout sideLayout1;
	private LinearLayout sideLayout2;
	private LinearLayout sideLayout3;
	private LinearLayout sideLayout4;
	private					String	   voteTitle;
	private					String	   voteSubtitle;
	private					View	   voteBottomLayout;
	private					View	   voteLayout;
	private					String	   sortOrder;
	/**
	 * Read once at creation. The click handlers read the preference again on every click, so a
	 * login made on another screen counts without recreating this one.
	 */
	private String loginFlag;
	/**
	 * Backing list shared by reference with commentAdapter. Clearing or appending here and then
	 * calling notifyDataSetChanged is how the visible comments change.
	 */
	private List<PostCommentItemBean> commentList = new ArrayList<PostCommentItemBean>();
	private PullToRefreshListView commentListView;
	private LinearLayout contentLayout;

	/**
	 * Id of the comment last liked, kept so the callback after a 4012 reply in case 23 can repeat
	 * parseQuery for the same comment.
	 */
	private String selectedTag;
	private String topVoteType;
	/**
	 * Paging cursor sent as commId. An empty string asks for the first page; otherwise it holds
	 * the id of the last comment already shown.
	 */
	private String lastCommId = "";
	private CommentAdapter commentAdapter;
	private ImageView likeIcon;

	/**
	 * Reads postId and postType from the intent before anything else, because the comment request
	 * issued here and every later request read those fields. The detail is not requested here but
	 * in onResume, so it also reloads each time the screen comes back to the foreground.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_vip_knowledge);
		loginFlag = PrefUtils.getString(this, "Login", "IsOn");
		postType11 = getIntent().getStringExtra("postType");
		postId = getIntent().getStringExtra("postId");
		initViews();
		// firstPage starts true and lastCommId empty, so this first call fetches and replaces with
		// the first page.
		loadComments();
		initShareListeners();
		 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadPostDetail();
	}

	/**
	 * Inflates the header layout and adds it as a header of the comment list, so the post body and
	 * the comments scroll as one list. The header widgets are bound by initIncldeView from that
	 * inflated view, not by findViewById on the activity.
	 */
	private void initViews() {
		View view= LayoutInflater.from(KnowledgeVipActivity.this).inflate(R.layout.activity_vip_knowledge_include2, null);
	    initIncldeView(view);
		titleView = (TextView)findViewById(R.id.tv_title);
		RelativeLayout back_lay1 = (RelativeLayout)findViewById(R.id.back_lay1);
		storeIcon = (ImageView) findViewById(R.id.iv_store);
		storeIcon.setVisibility(View.GONE);
		ImageView iv_share = (ImageView) findViewById(R.id.img_share1);
		likeIcon = (ImageView) findViewById(R.id.iv_zan);
		LinearLayout ll_zan=(LinearLayout)findViewById(R.id.ll_zan);
		LinearLayout ll_comment=(LinearLayout)findViewById(R.id.ll_comment);
		commentAdapter = new CommentAdapter(commentList);
		
		commentListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
	    ((ListView)commentListView.getRefreshableView()).addHeaderView(view);
		commentListView.setAdapter(commentAdapter);
		//返回
		back_lay1.setOnClickListener(this);
		storeIcon.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
		ll_comment.setOnClickListener(this);
		
		
		commentListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
			
			// Loads the next page: clearing firstPage makes case 18 append, and the cursor is
			// taken from the last shown comment. With an empty list the cursor keeps its current
			// value, which is empty after a reset.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				firstPage=false;
	    		if(commentList.size()>0){
	    			lastCommId = commentList.get(commentList.size() - 1).getCommId();
	    		}
	    		loadComments();
				
			}
			
			// Pull-down does nothing; the list only restarts through the explicit resets in case
			// 23 and onActivityResult.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// The pull and release labels are blanked, so only the refreshing and last-updated texts
		// appear while loading.
		LoadingLayout endLabels = commentListView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在刷新...");
		endLabels.setReleaseLabel("");
		endLabels.setLastUpdatedLabel("加载中...");
	}

	/**
	 * Binds the header widgets by looking them up in the given inflated view rather than in the
	 * activity content.
	 */
	public void initIncldeView(View view){
		
		webView = (WebView) view.findViewById(R.id.webView_vote);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		contentTextView = (TextView) view.findViewById(R.id.tv_content);
		textTitleView = (TextView)view.findViewById(R.id.tv_text_title);
		commentCountView = (TextView) view.findViewById(R.id.tv_commment_num);
		likeCountView = (TextView) view.findViewById(R.id.tv_zan_num);
		associateListView = (MyListview) view.findViewById(R.id.list_knowledge);
	}
	
	/**
	 * Callback for a sign-up request. Success does nothing, so all handling is in onError, which
	 * always dismisses the progress dialog. For code 0001 the error body is parsed: a result of
	 * success shows a success toast, and anything else shows the body's error text. The detail is
	 * then reloaded even when parsing fails. Other codes only dismiss the dialog.
	 */
	@SuppressWarnings("rawtypes")
	public ApiCallback signupRequest = new ApiCallback<>(this, SignDetailItemBean.class, new ResultCallback()
	{
		@Override
		public void onSuccess(Object obj, java.lang.String method)
		{
		}

		@Override
		public void onError(String code, String error)

		{
			Log.i("TEST", "onFailed");
			progressDialog.dismiss();
			if (code.equals("0001"))
			{
				try
				{
					JSONObject obj = new JSONObject(error);
					String result = obj.optString("result");
					String errors = obj.optString("error");
					if (!result.equals("success"))

					{
						ToastUtils2.show(KnowledgeVipActivity.this, errors);
					}
					else
					{
						ToastUtils2.show(KnowledgeVipActivity.this, "报名成功");
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				loadPostDetail();
			}
		}

		@Override
		public void onUnauthorized()
		{
			Log.i("TEST", "syntony");
		}



	});
	
	/**
	 * Requests the post detail with reply code 17, sending postId and pshop_id both in the query
	 * string and in the map. Case 17 dismisses the progress dialog shown here. The timestamp is
	 * whole seconds, so 1234567 ms gives "1234".
	 */
	public void loadPostDetail(){
		progressDialog.show();
		String shopId = PrefUtils.getString(this, "Login", "shopId");
		String time = Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl + ApiEndpoints.knowledgeDetailPath + "?postId="+postId+"&timestamp="+time+"&pshop_id="+PrefUtils.getPshopId(KnowledgeVipActivity.this);

		Map<String, String> map = new HashMap<String, String>();
	
		map.put("postId", postId);
		map.put("pshop_id", PrefUtils.getPshopId(KnowledgeVipActivity.this));
		HttpRequestUtils.getRequest(KnowledgeVipActivity.this, map, url, responseHandler, 17);
	
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the sign-up list for this post, using the id that came back in the detail reply.
		case R.id.img_header_more:
		{
			Intent intent = new Intent( KnowledgeVipActivity.this, SuccessListActivity.class);
			intent.putExtra("regId", postIdValue);
			startActivity(intent);
		}
		break;
		case R.id.ll_comment:
			// Only the flag value "1" counts as logged in and opens the comment sheet; any other
			// value, including a missing one, gets the login dialog.
			if(PrefUtils.getString(KnowledgeVipActivity.this, "Login", "IsOn").equals("1")){
			showCommentDialog();
			}else{
				PopupTotalDialog popupTotalDialog = new PopupTotalDialog(this);
				popupTotalDialog.show(new OnConfirmListener() {
					
					@Override
					public void onConfirm() {
						startActivity(new Intent(KnowledgeVipActivity.this, CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.ll_zan:
			if(PrefUtils.getString(KnowledgeVipActivity.this, "Login", "IsOn").equals("1")){
			// Ignored until the detail has loaded. A hasLike of "0" sends a like with pendingLike
			// true, and any other value sends the request with pendingLike false. Count and icon
			// change only when case 20 receives the reply, not on this click.
			if(postDetail == null){
				break;
			}
			if(postDetail.getHasLike().equals("0")){
				pendingLike = true;
				likePost(pendingLike);
			}else{
				pendingLike = false;
				likePost(pendingLike);
			}
			}else{
				PopupTotalDialog popupTotalDialog = new PopupTotalDialog(this);
				popupTotalDialog.show(new OnConfirmListener() {
					
					@Override
					public void onConfirm() {
						startActivity(new Intent(KnowledgeVipActivity.this, CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.back_lay1:
			finish();
			break;
		
	case R.id.img_share1:
		
		// Sharing needs detailItem from the detail reply. Paragraph tags are stripped from the
		// share text, so "<p>Hi</p>" becomes "Hi".
		if(detailItem == null){
			break;
		}
		// A new ShareAction bound to this activity is made on every click and passed to
		// openShareBoard with title, text, link and image.
		shareAction = new ShareAction(this);
		shareBean = detailItem.getShare();
		Log.i("TEST", "知识详情分享返回数据====="+shareBean.toString());

		String detailShareTitle = shareBean.getShareTitle();
		String postTextDetail = shareBean.getShareContent();
		String webUrlDetail = shareBean.getShareUrl();
		String imageUrlDetail = shareBean.getShareImg();
		if(postTextDetail.contains("<p>")||postTextDetail.contains("</p>")){
			postTextDetail = postTextDetail.replace("<p>", "").replace("</p>", "");
		}
		openShareBoard(shareAction,detailShareTitle,postTextDetail,webUrlDetail,imageUrlDetail);
		break;
	default:
			break;
		}
	}
	
	/**
	 * Single handler for all requests of this screen. msg.obj is the raw reply body and msg.what
	 * is the code the request was sent with.
	 */
	Handler responseHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			String result = (String) msg.obj;
			String code = null;
			String error = "";
			switch (msg.what)
			{

			case 17:
				Log.i("TEST", "知识详情返回-=-=->" + result);
				// On success detailItem and postDetail are set before anything reads them. The
				// like click and case 20 read postDetail, and the share click reads detailItem.
				detailTotal = GsonUtils.fromJson(result,KownledgeDetailTotalBean.class);
				if (detailTotal.getResult().equals("success")){
				detailItem = detailTotal.getData();
				postDetail = detailItem.getDetail();
				List<AssociateBean> associate = detailItem.getAssociate();
				// The related-posts list is hidden when the reply has none, whether the list is
				// null or empty.
				if(associate==null||associate.size()==0){
					associateListView.setVisibility(View.GONE);
				}else{
					KnowledgeScanAdapter knowledgeAdapter = new KnowledgeScanAdapter(KnowledgeVipActivity.this, associate);
					associateListView.setAdapter(knowledgeAdapter);
				}
				showPostContent(postDetail.getPostText());
				titleView.setText(postDetail.getPostTitle());
				postIdValue = postDetail.getPostId();
				// The like icon follows hasLike: "0" shows the gray icon, and any other value
				// shows the orange one.
				if(postDetail.getHasLike().equals("0")){
					likeIcon.setBackgroundResource(R.drawable.zan_gray);
				}else{
					likeIcon.setBackgroundResource(R.drawable.zan_orange);
				}
				commentCountView.setText("评论 "+postDetail.getComments());
				likeCountView.setText("赞 "+postDetail.getLikeRate());
				}else{
					ToastUtils2.show(KnowledgeVipActivity.this, "请检查网络连接");
				}
				// The dialog is dismissed on both the success and the failure path.
				progressDialog.dismiss();

				break;
			case 18:
				Log.i("TEST", "评论列表返回-=-=->" + result);
				PostCommentTotalBean commentsBean = GsonUtils.fromJson(result, PostCommentTotalBean.class);
				if (commentsBean.getResult().equals("success")){
				// On the first page the list is replaced, otherwise the new page is appended. For
				// example, a second page of 10 after 10 shown comments makes 20, while a reset
				// page of 10 leaves exactly 10.
				if (firstPage)
				{
					commentList.clear();
					commentList.addAll(commentsBean.getData());
					commentAdapter.notifyDataSetChanged();
					
				}
				else
				{
					commentList.addAll(commentsBean.getData());
					commentAdapter.notifyDataSetChanged();
				}
				}else{
					ToastUtils2.show(KnowledgeVipActivity.this, "网络请求繁忙，请稍后再试");
				}
				// The listener is set again on every page reply, each time replacing the previous
				// one. It stores the comment id in selectedTag before calling parseQuery, so a
				// retry after a 4012 reply can reuse the id.
				commentAdapter.setOnLikeListener(new ParamListener() {
					
					@Override
					public void onParam(String param, int tag) {
						selectedTag = param;
						parseQuery(selectedTag);
					}
				});
				// Ends the pull-up spinner and dismisses the progress dialog whether or not the
				// page loaded.
				commentListView.onRefreshComplete();
				progressDialog.dismiss();

				break;
			//投票
			case 19:
				// Case 19 only logs the reply.
				Log.i("TEST", "投票返回-=-=->" + result);
				break;
				//点赞
			case 20:
				// Post like reply: result and code are read from the raw JSON. If parsing fails,
				// code stays null and error stays empty, so the else branch runs and shows the
				// busy toast.
				Log.i("TEST", "点赞返回-=-=->" + result);

				{
					
					try
					{
						JSONObject obj = new JSONObject(result);
						code = obj.optString("result");
						error = obj.optString("code");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					if ("success".equals(code))
					{
						// Success flips the local state instead of reloading the detail. With
						// hasLike "1" and likeRate "5", the count shows 4 and hasLike becomes "0";
						// otherwise 5 becomes 6 and hasLike becomes "1".
						if (postDetail.getHasLike().equals("1"))
						{
						ToastUtils2.show(KnowledgeVipActivity.this, "取消点赞");

						likeCountView.setText("赞 "+(Integer.valueOf(postDetail.getLikeRate())-1));
						postDetail.setLikeRate(""+(Integer.valueOf(postDetail.getLikeRate())-1));
						postDetail.setHasLike("0");
						likeIcon.setBackgroundResource(R.drawable.zan_gray);
						}
						else
						{
							ToastUtils2.show(KnowledgeVipActivity.this, "点赞成功");
							likeCountView.setText("赞 "+(Integer.valueOf(postDetail.getLikeRate())+1));
							postDetail.setLikeRate(""+(Integer.valueOf(postDetail.getLikeRate())+1));
							postDetail.setHasLike("1");
							likeIcon.setBackgroundResource(R.drawable.zan_orange);
						}

					}
					else
					{
						// Code 4012 hands over to LoginManager, whose callback repeats likePost
						// with the same pendingLike. Any other failure shows the busy toast.
						if (error.equals("4012"))
						{
							LoginManager tokenManager = new LoginManager(KnowledgeVipActivity.this);
							tokenManager.setCallback(new SuccessListener()
							{
								@Override
								public void onSuccess()
								{
									//获取到token后重新请求数据
									Log.i("TEST", "触发回调重新获取token-=-=->");
									likePost(pendingLike);
								}
							});
						}
						else
						{
							ToastUtils2.show(KnowledgeVipActivity.this, "网络请求繁忙，请稍后再试");
						}
					}
				}

				progressDialog.dismiss();
				break;
				//知识收藏
			case 21:
				// Case 21 only logs the reply.
				Log.i("TEST", "收藏返回-=-=->" + result);
				break;
				
				//评论点赞
			case 23:
				Log.i("TEST", "评论点赞返回-=-=->" + result);
				{
					SpecialZanTotalBean entity = GsonUtils.fromJson(result, SpecialZanTotalBean.class);
					// On success the comment list is requested again to pick up the new like
					// state. Paging is reset first, so the list restarts from the first page.
					if(entity.getResult().equals("success")){
						firstPage=true;
						lastCommId="";
						loadComments();
						}else{
						// Code 4012 again goes through LoginManager, whose callback repeats the
						// comment like for selectedTag. Any other failure shows the server's error
						// text.
						if(entity.getCode().equals("4012")){
							LoginManager tokenManager = new LoginManager(KnowledgeVipActivity.this);
							tokenManager.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() { // 获取到token后重新请求数据
									Log.i("TEST", "触发回调重新获取token-=-=->");
									parseQuery(selectedTag);
									
								}
							});
						}else{
						ToastUtils2.show(KnowledgeVipActivity.this, entity.getError());
						}
					}
					progressDialog.dismiss();
				}	

				break;
				
				//投票
			case 24:
				// Case 24 only logs the reply.
				Log.i("TEST", "投票返回-=-=->" + result);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sends the like request for the post with reply code 20; only postId goes into the body. Case
	 * 20 uses the current hasLike to decide which way to update the view.
	 */
	public void likePost(boolean ison){
		String time = Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl + ApiEndpoints.postLikePath;
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("postId", postId);
		HttpRequestUtils.postRequest(KnowledgeVipActivity.this, map, url, responseHandler, 20);
	}
	
	//评论点赞
	public void parseQuery(String commId){
		String time = Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl + ApiEndpoints.postLikeCommentPath;
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("commId", commId);
		HttpRequestUtils.postRequest(KnowledgeVipActivity.this, map, url, responseHandler, 23);
	}
	
	/**
	 * Callback run by showVoteDialog's confirm button after the dialog is dismissed.
	 */
	public interface VoteDialogListener
	{
		void onConfirm();
	}

	/**
	 * Shows a centered confirm dialog sized from the screen width: a 1080 px wide screen gives 864
	 * px wide and 432 px high, with a 0.3 dim behind it. Confirm dismisses the dialog and then
	 * calls the listener; cancel, the back key and outside touches only dismiss it.
	 */
	public void showVoteDialog(Activity mContext,
							   final VoteDialogListener listener)
	{
		final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
		View v1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_vote, null);
		dialog.setContentView(v1);
		final TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
		final TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
		final TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
		tv_content.setText("确认投票");

		tv_cancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		tv_ok.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					dialog.dismiss();
					listener.onConfirm();

				}
			});
		Window w = dialog.getWindow();
		WindowManager.LayoutParams wlps = w.getAttributes();
		wlps.width = (mContext.getResources().getDisplayMetrics().widthPixels) * 4 / 5;
		wlps.height = (mContext.getResources().getDisplayMetrics().widthPixels) * 2 / 5;
		wlps.dimAmount = 0.3f;
		wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wlps.gravity = Gravity.CENTER;
		w.setAttributes(wlps);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();

	}
	
	/**
	 * Sends a favorite request with reply code 21 through RequestUtils with a login check. The
	 * JSON body puts isFavorite as "true", while the query string carries the ison argument, so
	 * ison false gives isFavorite=false in the URL.
	 */
	public void favoritePost(boolean ison){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("access_token", PrefUtils.getAccessToken(KnowledgeVipActivity.this));
			jsonObject.put("isFavorite", "true");
			jsonObject.put("postId", postId);
			jsonObject.put("postType", postType11);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		String url = ApiEndpoints.baseUrl +ApiEndpoints.cancelPostFavoritePath + "?access_token="+PrefUtils.getAccessToken(KnowledgeVipActivity.this)+"&isFavorite="+ison+"&postId="+postId+"&postType="+postType11;
		RequestUtils.requestJsonWithLoginCheck(this, 1, url, jsonObject, requestQueue, responseHandler, 21);
	}
	
	/**
	 * Chooses how to render the body. Text containing '<' plus any of img, style, href, <a, <br,
	 * <span or <div goes to the WebView with its images resized. Text with '<' but only other tags
	 * has <p> and </p> removed and goes to the TextView, so "<p>Hello</p>" shows "Hello". Text
	 * without '<' goes to the TextView as is. Null or empty text changes nothing, so whatever view
	 * was shown before stays.
	 */
	private void showPostContent(String postText) {
		if(!TextUtils.isEmpty(postText)){
			if(postText.contains("<")){
				   if (postText.contains("<img")||postText.contains("style")||postText.contains("href")
						   ||postText.contains("<a")||postText.contains("<br")||postText.contains("<span")||postText.contains("<div")) { 
					webView.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					WebSettingsUtil.configure(webView.getSettings());
					String str = HtmlImageUtils.resizeImages(postText);
					webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
				}else{
					String postString = postText.replace("<p>", "").replace("</p>", "");
					contentLayout.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
					contentTextView.setText(postString);
				}
			}else{
				contentLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			contentTextView.setText(postText);
			}
		}

	}
	
	/**
	 * Opens a bottom sheet whose window is full width (-1) and as tall as its content (-2). The
	 * dialog is shown before its window is configured and given the custom view, so that view
	 * replaces the dialog's own content.
	 */
	public void showCommentDialog(){
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		View    view = LayoutInflater.from(KnowledgeVipActivity.this).inflate(R.layout.popwin_vip_postdetail_showcoment, null);
		
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = -1;
		lp.height = -2;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(lp);
		win.setContentView(view);
		TextView tv_onback=(TextView)view.findViewById(R.id.tv_onback);
		TextView tv_cancel=(TextView)view.findViewById(R.id.tv_cancel);
		// The reply screen opens with fatherId, firstCommId and replyUid all "0" and request code
		// 2, so onActivityResult reloads after a successful comment.
		tv_onback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Intent intent = new Intent(KnowledgeVipActivity.this, OnBackKnowledgeActivity.class);
				intent.putExtra("postId", postId);
				intent.putExtra("postType", postType11);
				intent.putExtra("fatherId", "0");
				intent.putExtra("firstCommId", "0");
				intent.putExtra("replyUid", "0");
				startActivityForResult(intent, 2);
				
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}
	
/**
 * Adapter over the activity's commentList that inflates a new row on every getView call. With no
 * comments it reports one row and shows the empty layout, so a placeholder row always sits below
 * the header.
 */
public class CommentAdapter extends BaseAdapter {

		
		List<PostCommentItemBean> comments;
		/**
		 * Must be set through setOnLikeListener before a like icon is clicked; case 18 sets it on
		 * every page reply.
		 */
		ParamListener likeListener;
		// 点赞数量
		private TextView                  likeCountText;
		// 点赞图标
		private ImageView                 likeIconView;

		public CommentAdapter(List<PostCommentItemBean> list) {
			this.comments=list;
		}

		@Override
		public int getCount()
		{
			// Zero comments still yield one row for the empty layout: 0 gives 1 and 3 gives 3.
			return (comments.size() == 0) ? 1 : comments.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return comments.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = null;
			if (comments.size() == 0)
			{
				Log.i("TEST", "empty11");
				view=LayoutInflater.from(KnowledgeVipActivity.this).inflate(R.layout.adapter_vip_postdetail_null, null);
				// The empty row is tagged "empty", which tells it apart from comment rows.
				view.setTag("empty");
			}
			else
			{
			
					view=LayoutInflater.from(KnowledgeVipActivity.this).inflate(R.layout.adapter_vip_postdetail, null);
					ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
					ImageView iv_pic_small = (ImageView) view.findViewById(R.id.iv_pic_small);
					likeCountText = (TextView)view.findViewById(R.id.tv_comment_zan_num1);
					likeIconView = (ImageView)view.findViewById(R.id.img_comment_zan);
					TextView  tv_name = (TextView) view.findViewById(R.id.tv_name);
					TextView  tv_lou = (TextView) view.findViewById(R.id.tv_lou);
					TextView  tv_time = (TextView) view.findViewById(R.id.tv_time);
					TextView  tv_content = (TextView) view.findViewById(R.id.tv_content);
					TextView  tv_name_small = (TextView) view.findViewById(R.id.tv_name_small);
					TextView  tv_content_small = (TextView) view.findViewById(R.id.tv_content_small);
					TextView  tv_back_more = (TextView) view.findViewById(R.id.tv_back_more);
					LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
					
					likeCountText.setVisibility(View.VISIBLE);
					likeIconView.setVisibility(View.VISIBLE);
					//点赞数量
					int likeNum = comments.get(position).getLikeNum();
					likeCountText.setText(""+likeNum);
					//判断是否点赞
					int isLike = comments.get(position).getHasLike();
					if(isLike==1){
						likeIconView.setBackgroundResource(R.drawable.btn_praise_s);
					}else{
						likeIconView.setBackgroundResource(R.drawable.btn_praise_n);
						
					}
					// A logged-in click passes the comment id and row position to likeListener;
					// otherwise the login dialog is shown.
					likeIconView.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if(PrefUtils.getString(KnowledgeVipActivity.this, "Login", "IsOn").equals("1")){
							likeListener.onParam(comments.get(position).getCommId(), position);
							}else{
								PopupTotalDialog popupTotalDialog = new PopupTotalDialog(KnowledgeVipActivity.this);
								popupTotalDialog.show(new OnConfirmListener() {
									
									@Override
									public void onConfirm() {
										startActivity(new Intent(KnowledgeVipActivity.this, CodeLoginVipActivity.class));
									}
								});
							}
						}
					});
					// A comment without a publisher is labelled as the platform and loads an empty
					// model, so the avatar shows the moren_shequ error drawable. Both branches
					// crop the avatar to a circle.
					if(comments.get(position).getPublisher()==null){
						tv_name.setText("平台");
						Glide.with(KnowledgeVipActivity.this).load("").error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[] { new CircleTransform(getApplicationContext()) }).into(iv_pic);


					}else{
						tv_name.setText(comments.get(position).getPublisher().getName());
						Glide.with(KnowledgeVipActivity.this).load(comments.get(position).getPublisher().getPhoto()).error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[] { new CircleTransform(getApplicationContext()) }).into(iv_pic);
					}

					DateUtils2.parseToMillis(comments.get(position).getCommTime(), "yyyy-MM-dd'T'HH:mm:ss+08:00");
					// The displayed time is taken from the item's getChangeCountDates.
					tv_time.setText(comments.get(position).getChangeCountDates());
					String postText = comments.get(position).getCommText();
					
					// Comment text is rendered as HTML. When it contains images, each "<img" gets
					// a "<br/>" before it, so "nice<img" becomes "nice<br/><img" and the image
					// starts on its own line. HtmlImageGetter loads the images into tv_content,
					// and link movement makes links respond to taps.
					if (postText.contains("<img") )
					{
						postText = postText.replace("<img", "<br/><img");
						HtmlImageGetter imageGetter = new HtmlImageGetter(KnowledgeVipActivity.this, tv_content);
						tv_content.setMovementMethod(LinkMovementMethod.getInstance());
						tv_content.setText(Html.fromHtml(postText, imageGetter, null));
					}
					else
					{
						tv_content.setText(Html.fromHtml(postText));
					}
					// Avatar click opens the publisher's personal space, with userId parsed as an
					// integer. Comments without a publisher do nothing on click.
					iv_pic.setOnClickListener(new  OnClickListener() {
						@Override
						public void onClick(View v) {
							if(commentList.get(position).getPublisher()!=null){
								Intent intent = new Intent(KnowledgeVipActivity.this, PersonalSpaceActivity.class);
								intent.putExtra("userId", Integer.valueOf(comments.get(position).getPublisher().getUserId()));
								Log.i("TEST", "userId===="+comments.get(position).getPublisher().getUserId());
								startActivity(intent);
							}
						}
					});
					// Same for the small avatar of the previewed child reply, using the child's
					// publisher.
					iv_pic_small.setOnClickListener(new  OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(commentList.get(position).getChild().getPublisher()!=null){
								Intent intent = new Intent(KnowledgeVipActivity.this, PersonalSpaceActivity.class);
								intent.putExtra("userId", Integer.valueOf(comments.get(position).getChild().getPublisher().getUserId()));
								Log.i("TEST", "userId===="+comments.get(position).getChild().getPublisher().getUserId());
								startActivity(intent);
							}
						}
					});
					// delFlag "1" hides the reply preview. Otherwise replyNum decides: 0 hides it,
					// 1 shows the child reply without the more link, and above 1 shows the child
					// plus the more link. For example, replyNum "3" shows the child and the text
					// with the count 3.
					if(comments.get(position).getDelFlag().equals("1")){
						ll_back.setVisibility(View.GONE);
					}else{
						if(Integer.valueOf(comments.get(position).getReplyNum())== 1){
							ll_back.setVisibility(View.VISIBLE);
							tv_back_more.setVisibility(View.GONE);
							tv_content_small.setText(comments.get(position).getChild().getCommText());
							if(comments.get(position).getChild().getPublisher()!=null){
							tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
							Glide.with(KnowledgeVipActivity.this).load(comments.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ)
							.transform(new BitmapTransformation[] { new CircleTransform(getApplicationContext()) }).into(iv_pic_small);
							}else{
								tv_name_small.setText("平台");
								Glide.with(KnowledgeVipActivity.this).load("").error(R.drawable.moren_shequ)
								.transform(new BitmapTransformation[] { new CircleTransform(getApplicationContext()) }).into(iv_pic_small);
							}
						}else if(Integer.valueOf(comments.get(position).getReplyNum())>1){
							ll_back.setVisibility(View.VISIBLE);
							tv_back_more.setVisibility(View.VISIBLE);
							tv_content_small.setText(comments.get(position).getChild().getCommText());
							if(comments.get(position).getChild().getPublisher()!=null){
							tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
							Glide.with(KnowledgeVipActivity.this).load(comments.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ)
							.transform(new BitmapTransformation[] { new CircleTransform(getApplicationContext()) }).into(iv_pic_small);
							}else{
								tv_name_small.setText("平台");
								Glide.with(KnowledgeVipActivity.this).load("").error(R.drawable.moren_shequ)
								.transform(new BitmapTransformation[] { new CircleTransform(getApplicationContext()) }).into(iv_pic_small);
							}
						}else if(Integer.valueOf(comments.get(position).getReplyNum())==0){
							ll_back.setVisibility(View.GONE);
						}
					}
					// The more-replies text is set on every row but is visible only when replyNum
					// is above 1.
					tv_back_more.setText("共"+comments.get(position).getReplyNum()+"条回复");
					//楼层数
					tv_lou.setText(""+comments.get(position).getFloorNum()+"楼");
					// Tapping the floor label replies to this comment. Both fatherId and
					// firstCommId are this comment's id, commPosition is passed along, and request
					// code 2 makes onActivityResult reload after a successful reply.
					tv_lou.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(PrefUtils.getString(KnowledgeVipActivity.this, "Login", "IsOn").equals("1")){
								Intent intent = new Intent(KnowledgeVipActivity.this, OnBackKnowledgeActivity.class);
								intent.putExtra("postId", postId);
								intent.putExtra("postType", postType11);
								intent.putExtra("commPosition", commentList.get(position).getCommPosition());
								intent.putExtra("fatherId", commentList.get(position).getCommId());
								intent.putExtra("firstCommId", commentList.get(position).getCommId());
								intent.putExtra("replyUid", "0");
								startActivityForResult(intent, 2);	
							}else{
								PopupTotalDialog popupTotalDialog = new PopupTotalDialog(KnowledgeVipActivity.this);
								popupTotalDialog.show(new OnConfirmListener() {
									
									@Override
									public void onConfirm() {
										startActivity(new Intent(KnowledgeVipActivity.this, CodeLoginVipActivity.class));
									}
								});
							}
						}
					});
					
					// Opens the full reply thread for this comment. It is started without a
					// result, so returning from it does not reload this screen.
					tv_back_more.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(KnowledgeVipActivity.this, BackKnowledgeDetailActivity.class);
							Log.i("TEST", "==========="+String.valueOf(commentList));	
							intent.putExtra("postId", postId);
							intent.putExtra("postType", postType11);
							intent.putExtra("commId", comments.get(position).getCommId());
							intent.putExtra("firstCommId", commentList.get(position).getCommId());
							intent.putExtra("fatherId", commentList.get(position).getCommId());
							intent.putExtra("replyUid", "0");
							startActivity(intent);
						}
					});
				
			}
			return view;
		}

		/**
		 * Each call replaces the previous listener, so only the last one set receives clicks.
		 */
		public void setOnLikeListener(ParamListener onLikeListen) {
			likeListener = onLikeListen;
		}
	}
	
	/**
	 * Requests one comment page with reply code 18, using lastCommId as the cursor. Callers set
	 * firstPage and lastCommId first, because case 18 reads firstPage to choose between replace
	 * and append. Case 18 dismisses the dialog shown here.
	 */
	public void loadComments() {
		progressDialog.show();
		String time = Long.toString(new Date().getTime() / 1000);
		
		String url = ApiEndpoints.baseUrl + ApiEndpoints.postCommentListPath+"?postId="+postId+"&commId="+lastCommId+"&timestamp="+time;

		Map<String, String> map = new HashMap<String, String>();
			map.put("postId", postId);
			map.put("commId", lastCommId);

		HttpRequestUtils.getRequest(this, map, url, responseHandler, 18);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 2 with a states extra of "1" counts as a posted comment. Paging is
		// then reset and both the comments and the detail reload, so the header's comment count
		// updates as well.
		if(data !=null&&requestCode==2&&data.getStringExtra("states").equals("1")){
			Log.i("TEST", "评论成功");
			firstPage=true;
			lastCommId="";
			loadComments();
			loadPostDetail();
		}
	}
	
	/**
	 * true makes the next comment reply replace the list, false makes it append. It starts true so
	 * the first load from onCreate replaces.
	 */
	boolean firstPage = true;

	/**
	 * Callback run by showLoginDialog's confirm button after the dialog is dismissed.
	 */
	public interface LoginDialogListener{
		void onConfirm();
	}
	
	/**
	 * Reuses the dialog_vote layout with its texts set for a login prompt. The size comes from the
	 * screen width, so a 1080 px wide screen gives a dialog 900 px wide and 1440 px high, with a
	 * 0.6 dim. Confirm dismisses the dialog and then calls the listener; cancel and outside
	 * touches only dismiss it.
	 */
	public void showLoginDialog(Activity mContext, final LoginDialogListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
		View v1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_vote, null);
		dialog.setContentView(v1);
		final TextView shopcart_delete_title = (TextView) v1.findViewById(R.id.shopcart_delete_title);
		final TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
		final TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
		final TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
		shopcart_delete_title.setText("登录提醒");
		tv_content.setText("游客不能够进行此操作，赶紧登录吧~");
		tv_cancel.setText("下次再说");
		tv_ok.setText("登录");

		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

					dialog.dismiss();
					listener.onConfirm();

			}
		});
		Window w = dialog.getWindow();
		WindowManager.LayoutParams wlps = w.getAttributes();
		wlps.width = (mContext.getResources().getDisplayMetrics().widthPixels) * 5 / 6;
		wlps.height = (mContext.getResources().getDisplayMetrics().widthPixels) * 4 / 3;
		wlps.dimAmount = 0.6f;
		wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wlps.gravity = Gravity.CENTER;
		w.setAttributes(wlps);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialog.show();
	}
	
}
