/*
 * Shows one community post in full, with a paged list of its comments, and lets a logged-in user
 * like it, favorite it, follow its author, comment on it, report it or delete it. onCreate reads
 * the post id and type from the Intent and sends two requests. Every reply comes back to handler28
 * under a message code: 17 for the post, 18 for a page of comments, and 19 to 22 for follow, like,
 * favorite and delete. postDetail is set only by the code-17 reply, and most click handlers read
 * it, so they rely on that reply having arrived. Comments pile up in the shared comments list,
 * paged by the id of the last comment held.
 */
package com.draravex.o2o.community;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activity.ReportActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.activityvip.VcodeActionListener;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.UserInfoStore;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.adapter.ImagePagerAdapter;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.modelvip.PostCommentItemBean;
import com.draravex.o2o.modelvip.PostCommentTotalBean;
import com.draravex.o2o.modelvip.PostDetailItemBean;
import com.draravex.o2o.modelvip.PostDetailTotailBean;
import com.draravex.o2o.modelvip.ScoreManageBean;
import com.draravex.o2o.refreshview.ILoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.HtmlImageUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.WebSettingsUtil;
import com.draravex.o2o.widget.ActionCueDialog;
import com.draravex.o2o.widget.MyGrideview;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.tongmenghui.o2o.R;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP圈子帖子详情
 *
 */
public class PostVipDetailActivity extends BasePostActivity implements View.OnClickListener{
	private RelativeLayout backLayout;
	WebView contentWebView;
	private TextView titleView;
	private PullToRefreshListView commentListView;
	private TextView unusedTextView;
	private CommentAdapter commentAdapter;
	private PicAdapter picAdapter;
	private MyGrideview picGridView;
	private TextView nameView;
	private TextView positionView;
	private TextView attentionView;
	private TextView textTitleView;
	private TextView timeView;
	private TextView lookView;
	private TextView contentView;
	private TextView goodNameView;
	private TextView goodPriceView;
	private TextView commentNumView;
	private TextView zanNumView;
	private ImageView avatarView;
	private ImageView goodsImageView;
	private ImageView zanButton;
	private ImageView shareButton;
	private ImageView storeButton;
	private ImageView jubaoDeleteButton;
	private LinearLayout goodsLayout;
	private LinearLayout signLayout;
	private LinearLayout commentLayout;
	private LinearLayout zanLayout;
	private LinearLayout contentLayout;
	
	/**
	 * The same list object is handed to CommentAdapter. Clearing or adding here changes what the
	 * adapter shows once notifyDataSetChanged is called.
	 */
	private List<PostCommentItemBean> comments = new ArrayList<PostCommentItemBean>();
	/**
	 * Null until a successful code-17 reply arrives. Each later successful reply replaces it with
	 * a new object.
	 */
	PostDetailItemBean postDetail;
	private  ImagePagerAdapter photoPagerAdapter; //点击查看图片的adapter
	
	private View footerView2;
	/**
	 * Optional extra passed in by the caller. When it is absent this stays null and no cue dialog
	 * is shown.
	 */
	ScoreManageBean scoreManage;
	
	/**
	 * Tells the code-18 reply whether to replace the comment list or to append to it. A pull-up
	 * sets it to false. A successful new comment sets it back to true.
	 */
	boolean isFirstPage = true;
	/**
	 * Paging cursor sent as commId. It is empty for the first page and holds the last loaded
	 * comment's id for later pages.
	 */
	private String lastCommentId = "";
	/**
	 * Defaults to -1 when the launching Intent has no "postType" extra. postId7 likewise defaults
	 * to -1 when "postId" is missing.
	 */
	private int postType8;
	long postId7;
	/**
	 * Remembers the follow type last sent ("1" or "0"), so the same request can be sent again
	 * after a token refresh in the code-19 reply.
	 */
	private String attentionFlag = ""; 
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The progress dialog is shown before the layout is set. It is dismissed by the later
		// handler replies, starting with the comments reply.
		progressDialog.show();
		setContentView(R.layout.activity_vip_postdetail);
		Intent intent = getIntent();
			postType8 = intent.getIntExtra("postType", -1);
		    postId7 = intent.getLongExtra("postId", -1);
		    scoreManage = (ScoreManageBean) intent.getSerializableExtra("ScoreManage");
		// Views must be bound before the two loads start, because their replies write into these
		// views from handler28.
		initViews();
		loadPostDetail();
		loadComments();
		
		initShareListeners();
		// Records a visit, passing the post id converted to a string.
		recordActivity("50005", ""+postId7);
	}
	private void initViews() {
		// Cue dialog rules: if the template contains "<youdou>" and the score is non-zero, the
		// placeholder is replaced before showing. For example, "got <youdou>" with score 5 shows
		// "got 5". A template with the placeholder and score 0 shows nothing. A template without
		// the placeholder is shown as it is.
		if (scoreManage!=null) {
			String cueContext = scoreManage.getTemplate();
			if (!TextUtils.isEmpty(cueContext)) {
				Integer youdou = scoreManage.getScore();
				if (cueContext.contains("<youdou>")&&(youdou!=0)) 
				{
					cueContext = cueContext.replace("<youdou>", ""+youdou);
					ActionCueDialog.show(this, cueContext);
				}else if (!cueContext.contains("<youdou>")){
					ActionCueDialog.show(this, cueContext);
				}
			}
		}
		// The post body sits in a list header inflated without a parent, so it scrolls together
		// with the comments. footerView2 is inflated here as well.
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_vip_postdetail_include, null);
		footerView2 = LayoutInflater.from(this).inflate(R.layout.comment_footer_null, null);
		intCludeview(headerView);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		zanLayout = (LinearLayout) findViewById(R.id.ll_zan);
		commentLayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		zanButton = (ImageView) findViewById(R.id.iv_zan);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		shareButton.setOnClickListener(this);
		storeButton = (ImageView) findViewById(R.id.iv_store);
		storeButton.setOnClickListener(this);
		jubaoDeleteButton = (ImageView)findViewById(R.id.iv_jubao_delete);
		jubaoDeleteButton.setOnClickListener(this);
		
		commentListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		commentListView.setFocusable(false);
		commentAdapter = new CommentAdapter(comments);
		((ListView)commentListView.getRefreshableView()).addHeaderView(headerView);
		commentListView.setAdapter(commentAdapter);
		// Pull-down does nothing. Pull-up takes the id of the last comment held as the cursor, so
		// the server returns the page after it.
		commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isFirstPage = false;
				if(comments.size()>0){
					lastCommentId = comments.get(comments.size()-1).getCommId();
				}
				loadComments();
			}
		});
		// Blank pull and release labels leave only the refreshing and loading text visible while a
		// page is fetched.
		ILoadingLayout endLabels = commentListView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在刷新...");
		endLabels.setReleaseLabel("");
		endLabels.setLastUpdatedLabel("加载中...");
	}
	
	/**
	 * Binds the views from the inflated header, not from the activity root. It must run on that
	 * header before any handler reply or click touches these fields.
	 */
	public void intCludeview(View view){

		  contentWebView = (WebView) view.findViewById(R.id.wv_content);
		  WebSettings settings = contentWebView.getSettings();
			// JavaScript starts off here. showPostText turns it off again after applying shared
			// settings.
			settings.setJavaScriptEnabled(false);
			settings.setDomStorageEnabled(true);
		  contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		  goodsLayout = (LinearLayout) view.findViewById(R.id.ll_goods);
		  goodsLayout.setOnClickListener(this);
		  signLayout = (LinearLayout) view.findViewById(R.id.ll_sign);
		  avatarView = (ImageView) view.findViewById(R.id.iv_pic);
		  avatarView.setOnClickListener(this);
		  goodsImageView = (ImageView) view.findViewById(R.id.iv_goods);
		  nameView = (TextView) view.findViewById(R.id.tv_name);
		  positionView = (TextView) view.findViewById(R.id.tv_position); 
		  attentionView = (TextView) view.findViewById(R.id.tv_atten);
		  attentionView.setOnClickListener(this);
		  textTitleView = (TextView) view.findViewById(R.id.tv_text_title);
		  timeView = (TextView) view.findViewById(R.id.tv_time);
		  lookView = (TextView) view.findViewById(R.id.tv_look);
		  contentView = (TextView) view.findViewById(R.id.tv_content);
		  goodNameView = (TextView) view.findViewById(R.id.tv_good_name);
		  goodPriceView = (TextView) view.findViewById(R.id.tv_good_price);
		  commentNumView  = (TextView) view.findViewById(R.id.tv_commment_num);
		  zanNumView  = (TextView) view.findViewById(R.id.tv_zan_num);
		  picGridView  = (MyGrideview) view.findViewById(R.id.gv_pic);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_comment:
			if(PrefUtils.getPref(this, "Login", "IsOn").equals("1")){
				
				showCommentDialog();
				
			}else{
				new PopupTotalDialog(this).show(new PopupTotalDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						
						startActivity(new Intent(PostVipDetailActivity.this, CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.ll_zan:
			if(PrefUtils.getPref(this, "Login", "IsOn").equals("1")){
				
				// isLike "0" means the post is not yet liked, so true asks the server to like it.
				// The requested direction is kept in pendingLike so it can be sent again after a
				// token refresh.
				if(postDetail.getIsLike().equals("0")){
					pendingLike = true;
					likePost(true);
					
				}else{
					pendingLike = false;
					likePost(false);
				}
				
			}else{
				new PopupTotalDialog(this).show(new PopupTotalDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						
						startActivity(new Intent(PostVipDetailActivity.this, CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.iv_share:
			// Uses the first small photo as the share image when there is one. If there is none,
			// shareImageUrl keeps whatever value it already held. postType is parsed from its
			// string form with Integer.valueOf.
			shareAction = new ShareAction(PostVipDetailActivity.this);
			String webUrl = postDetail.getShareUrl();
			if (postDetail.getPostSmallPhotoes().length>0) {
			shareImageUrl = postDetail.getPostSmallPhotoes()[0];
			}
			shareWithPost(shareAction,postDetail.getPostTitle(), postDetail.getPostText(), webUrl, shareImageUrl, postDetail.getPostId(),Integer.valueOf(postDetail.getPostType()));
			Log.i("TEST", "title-==->"+postDetail.getPostTitle());
			Log.i("TEST", "text-==->"+postDetail.getPostText());
			break;
		case R.id.iv_jubao_delete:
			if(PrefUtils.getPref(this, "Login", "IsOn").equals("1")){
				// If the logged-in user's id, as a string, equals the publisher's userId, the
				// button deletes the post. Otherwise it opens the report screen. This matches the
				// icon chosen in onResume and in reply 17.
				String uid = String.valueOf(UserInfoStore.getInstance().loadUserInfo(this).getUserid());
				if(postDetail.getPublisher()!=null&&uid.equals(postDetail.getPublisher().getUserId())){
					deletePost(postDetail.getPostId(),postDetail.getPostType());
				}else{
					reportPost();
				}
			}else{
				new PopupTotalDialog(this).show(new PopupTotalDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						
						startActivity(new Intent(PostVipDetailActivity.this, CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.iv_store:
			if(PrefUtils.getPref(this, "Login", "IsOn").equals("1")){
				
				// isFavorite "0" sends true to add a favorite, and any other value sends false to
				// remove it. The choice is kept in pendingFavorite for the token-refresh retry.
				if(postDetail.getIsFavorite().equals("0")){
					pendingFavorite = true;
					favoritePost(true);
					
				}else{
					pendingFavorite = false;
					favoritePost(false);
				}
			}else{
				new PopupTotalDialog(this).show(new PopupTotalDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						
						startActivity(new Intent(PostVipDetailActivity.this, CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.tv_atten:
			if(PrefUtils.getPref(this, "Login", "IsOn").equals("1")){
				
				// The chosen type is stored in attentionFlag before the request, so reply 19 can
				// send it again if the token has expired.
				if(postDetail.getPublisher().getIsAttention().equals("true")){
//					取消关注
					attentionFlag = "1";
					parseQuery( "1");
				}else{
//					进行关注
					attentionFlag = "0";
					parseQuery("0");
				}
			}else{
				new PopupTotalDialog(this).show(new PopupTotalDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						
						startActivity(new Intent(PostVipDetailActivity.this, CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.iv_pic:
			if (postDetail.getPublisher()!=null) {
				Intent intent5 = new Intent(this, PersonalSpaceActivity.class);
				// The publisher's userId string is parsed to an Integer. A non-numeric id would
				// throw NumberFormatException.
				intent5.putExtra("userId", Integer.valueOf(postDetail.getPublisher().getUserId()));
				startActivity(intent5);
			}
			break;
		case R.id.ll_goods:
			Intent intent3 = new Intent(this, MallInterActivity.class);
			// Opens the mall item screen using the item id and shop id of the product attached to
			// the post.
			intent3.putExtra("item_id", postDetail.getProduct().getItem_id());
			intent3.putExtra("shop_id", postDetail.getProduct().getShop_id());
			startActivity(intent3);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks ownership each time the screen resumes, since the user may have logged in on
		// another screen. The icon is updated only when logged in and after the post has loaded.
		if(PrefUtils.getPref(this, "Login", "IsOn").equals("1")){
			String uid = String.valueOf(UserInfoStore.getInstance().loadUserInfo(this).getUserid());
			if (postDetail!=null) {
				if(postDetail.getPublisher()!=null&&uid.equals(postDetail.getPublisher().getUserId())){
					jubaoDeleteButton.setBackgroundResource(R.drawable.commu_vip_delete);
				}else{
					jubaoDeleteButton.setBackgroundResource(R.drawable.commu_vip_jubao);
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is used by both places that open OnBackActivity. A "states" value of "1"
		// means a comment was posted, so paging is reset and both the post and the first comment
		// page are fetched again.
		if(data!=null&&requestCode == 2 ){
			String states = data.getStringExtra("states");
			if (states.equals("1")) {
				Log.i("TEST", "评论成功");
				isFirstPage = true;
				lastCommentId = "";
				loadPostDetail();
				loadComments();
			}
		}
	}
	/**
	 * Adapter over the activity's comments list. A successful code-18 reply changes the list and
	 * calls notifyDataSetChanged.
	 */
	class CommentAdapter extends BaseAdapter {

		List<PostCommentItemBean> comments;
		
		public CommentAdapter(List<PostCommentItemBean> comments) {
			super();
			this.comments = comments;
		}
		
		@Override
		public int getCount() {
			// With no comments it reports one row, so getView can show the empty placeholder
			// layout instead of a blank list.
			return (comments.size()==0?1:comments.size());
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(comments.size()==0){
				Log.i("TEST", "empty11");
				convertView= LayoutInflater.from(PostVipDetailActivity.this).inflate(R.layout.adapter_vip_postdetail_null, null);
				convertView.setTag("empty");
			}else{
				View view = LayoutInflater.from(PostVipDetailActivity.this).inflate(R.layout.adapter_vip_postdetail, null);
				WebView webView = (WebView) view.findViewById(R.id.wv_content);
				ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
				ImageView iv_pic_small = (ImageView) view.findViewById(R.id.iv_pic_small);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_lou = (TextView) view.findViewById(R.id.tv_lou);
				TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
				TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
				TextView tv_name_small = (TextView) view.findViewById(R.id.tv_name_small);
				TextView tv_content_small = (TextView) view.findViewById(R.id.tv_content_small);
				TextView tv_back_more = (TextView) view.findViewById(R.id.tv_back_more);
				LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
				
				// A comment with no publisher is shown as "平台". Its avatar load is given an empty
				// string, so the moren_shequ error image appears, cropped to a circle.
				if (comments.get(position).getPublisher()!=null) {
					tv_name.setText(comments.get(position).getPublisher().getName());
					Glide.with(PostVipDetailActivity.this).load(comments.get(position).getPublisher().getPhoto())
					.error(R.drawable.moren_shequ)
					.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
					.into(iv_pic);
				}else {
					tv_name.setText("平台");
					Glide.with(PostVipDetailActivity.this).load("")
					.error(R.drawable.moren_shequ)
					.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
					.into(iv_pic);
				}
				// The parse pattern treats "+08:00" as literal text, so only timestamps ending in
				// exactly that offset match. The result is shown as "yyyy-MM-dd HH:mm".
				long endDa = DateUtils2.parseToMillis(comments.get(position).getCommTime(), "yyyy-MM-dd'T'HH:mm:ss+08:00");
				String time = DateUtils2.formatDate(endDa, "yyyy-MM-dd HH:mm");
				tv_time.setText(time);
				String content = comments.get(position).getCommText();
				// Comments with images get a line break inserted before each <img, so every image
				// starts on its own line. They are then rendered as HTML through HtmlImageGetter,
				// with link movement so links can be tapped.
				if (content.contains("<img")) {
					content = content.replace("<img", "<br/><img");
	        		HtmlImageGetter imgGetter = new HtmlImageGetter(PostVipDetailActivity.this, tv_content);
	          		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
	          		tv_content.setText(Html.fromHtml(content,  imgGetter, null));
				}else {
					tv_content.setText(content);
				}
				// Reply preview rules: delFlag "1" hides it. replyNum 1 shows the first child
				// reply without the "more" link. Above 1 also shows the link. 0 hides the preview.
				// For example, replyNum "3" shows the child reply and "共3条回复".
				if (comments.get(position).getDelFlag().equals("1")) {
					ll_back.setVisibility(View.GONE);
				}else if(Integer.valueOf(comments.get(position).getReplyNum())==1){
//					追问一条
					ll_back.setVisibility(View.VISIBLE);
					tv_back_more.setVisibility(View.GONE);
					tv_content_small.setText(comments.get(position).getChild().getCommText());
					if (comments.get(position).getChild().getPublisher()!=null) {
						tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
						Glide.with(PostVipDetailActivity.this).load(comments.get(position).getChild().getPublisher().getPhoto())
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
						.into(iv_pic_small);
					}else {
						tv_name_small.setText("平台");
						Glide.with(PostVipDetailActivity.this).load("")
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
						.into(iv_pic_small);
					}
				}else if(Integer.valueOf(comments.get(position).getReplyNum())>1){
//					追问多条
					ll_back.setVisibility(View.VISIBLE);
					tv_back_more.setVisibility(View.VISIBLE);
					tv_content_small.setText(comments.get(position).getChild().getCommText());
					if (comments.get(position).getChild().getPublisher()!=null) {
						tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
						Glide.with(PostVipDetailActivity.this).load(comments.get(position).getChild().getPublisher().getPhoto())
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
						.into(iv_pic_small);
					}else {
						tv_name_small.setText("平台");
						Glide.with(PostVipDetailActivity.this).load("")
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
						.into(iv_pic_small);
					}

				}else if(Integer.valueOf(comments.get(position).getReplyNum())==0){
					ll_back.setVisibility(View.GONE);
				}
				
				
				 // These listeners capture the final position, so each row opens the profile of
				 // its own comment's publisher. Nothing happens when the publisher is null.
				 iv_pic.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (comments.get(position).getPublisher()!=null) {
								
								Intent intent5 = new Intent(PostVipDetailActivity.this, PersonalSpaceActivity.class);
								intent5.putExtra("userId", Integer.valueOf(comments.get(position).getPublisher().getUserId()));
								startActivity(intent5);
								 
							}
						}
					});
				 
				 iv_pic_small.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (comments.get(position).getChild().getPublisher()!=null) {
								Intent intent5 = new Intent(PostVipDetailActivity.this, PersonalSpaceActivity.class);
								intent5.putExtra("userId", Integer.valueOf(comments.get(position).getChild().getPublisher().getUserId()));
								startActivity(intent5);
							}
						}
					});
				 
				tv_back_more.setText("共"+comments.get(position).getReplyNum()+"条回复");
				// Tapping the floor label replies to this comment. Logged-in users are blocked if
				// the comment is deleted. Otherwise OnBackActivity is opened with this comment's
				// id as both fatherId and firstCommId, and request code 2 makes onActivityResult
				// reload afterwards.
				tv_lou.setText(comments.get(position).getFloorNum()+"楼");
                tv_lou.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (PrefUtils.getPref(PostVipDetailActivity.this, "Login", "IsOn").equals("1")) {
							if (comments.get(position).getDelFlag().equals("1")) {
								ToastUtils2.showToast(PostVipDetailActivity.this, "该评论已被删除无法操作");
								return;
							}
							Intent intent2 = new Intent(PostVipDetailActivity.this, OnBackActivity.class);
							intent2.putExtra("postId", postDetail.getPostId());
							intent2.putExtra("postType", postDetail.getPostType());
							intent2.putExtra("commPosition", postDetail.getPostPosition());
							intent2.putExtra("fatherId", PostVipDetailActivity.this.comments.get(position).getCommId());
							intent2.putExtra("firstCommId", PostVipDetailActivity.this.comments.get(position).getCommId());
							intent2.putExtra("replyUid", "0");
							startActivityForResult(intent2, 2);
						}else {
							new PopupTotalDialog(PostVipDetailActivity.this).show(new PopupTotalDialog.OnConfirmListener() {

								@Override
								public void onConfirm() {
									
									startActivity(new Intent(PostVipDetailActivity.this, CodeLoginVipActivity.class));
								}
							});
						}
						
					}
                });
                // Opens the full reply thread for this comment, identified by the post id, the
                // post type and this comment's CommId.
                tv_back_more.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent5 = new Intent(PostVipDetailActivity.this, BackDetailActivity.class);
						intent5.putExtra("postId", postDetail.getPostId());
						intent5.putExtra("postType", postDetail.getPostType());
						intent5.putExtra("CommId", comments.get(position).getCommId());
						startActivity(intent5);
					}
                });
				return view;
			}
			return convertView;
		 }
	}
	
	

	
	/**
	 * 显示图片详情
	 * @param position 显示第几张
	 * @param urls 图片地址Array
	 */
	public void showPhotoPreview(int position, String[] urls) {
		// Full-screen viewer. The window attributes and content are set after show(), replacing
		// the dialog's default content with a ViewPager that opens at the tapped image. The pager
		// adapter's listener closes the dialog.
		WindowManager wm = this.getWindowManager(); 
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics); 
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_vip_postdetail_pageradapter, null);
		final AlertDialog alertd = new AlertDialog.Builder(this).create();
		alertd.show();
		Window window = alertd.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		window.setContentView(view);
		
		ViewPager vp_pic= (ViewPager) view.findViewById(R.id.vp_pic);

		photoPagerAdapter = new ImagePagerAdapter(this, position, urls);
		vp_pic.setAdapter(photoPagerAdapter);
		vp_pic.setCurrentItem(position);

		photoPagerAdapter.setListener(new VcodeActionListener() {

			@Override
			public void onAction() {
				alertd.dismiss();
			}
		});
	}
	
	/**
	 * Bottom-anchored action dialog with three choices: comment on the post, report it, or cancel.
	 */
	public void showCommentDialog(){
		WindowManager wm = this.getWindowManager(); 
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics); 
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_vip_postdetail_showcoment, null);
		final AlertDialog alertd = new AlertDialog.Builder(this).create();
		alertd.show();
		Window window = alertd.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		window.setContentView(view);
		
		TextView tv_onback = (TextView) view.findViewById(R.id.tv_onback);
		TextView tv_jubao = (TextView) view.findViewById(R.id.tv_jubao);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_onback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertd.dismiss();
				Intent intent2 = new Intent(PostVipDetailActivity.this, OnBackActivity.class);
				intent2.putExtra("postId", postDetail.getPostId());
				intent2.putExtra("postType", postDetail.getPostType());
				intent2.putExtra("commPosition", postDetail.getPostPosition());
				// fatherId and firstCommId "0" mark a top-level comment on the post itself, unlike
				// the floor tap, which passes a comment's id.
				intent2.putExtra("fatherId", "0");
				intent2.putExtra("firstCommId", "0");
				intent2.putExtra("replyUid", "0");
				startActivityForResult(intent2, 2);
			}
		});
		tv_jubao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertd.dismiss();
				reportPost();
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertd.dismiss();
			}
		});
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main thread's Looper. That lets every reply below update views directly. msg.obj is
	 * the raw response string.
	 */
	Handler handler28 = new Handler() {
		
		

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Post detail reply. On "success" it replaces postDetail and redraws the whole header.
			// Any other result only shows a toast.
			case 17:{
				String result1 = (String) msg.obj;
				Log.i("TEST", "帖子详情返回-=-=->"+result1);
				PostDetailTotailBean postDetailData = GsonUtils.fromJson(result1, PostDetailTotailBean.class);
				String result = postDetailData.getResult();
				if(result.equals("success")){
					postDetail = postDetailData.getData();
					//发贴人的信息
					if(postDetail.getPublisher()!=null){
						//是否登录
						String uid = "+2";
						if(PrefUtils.getPref(PostVipDetailActivity.this, "Login", "IsOn").equals("1")){
							        uid = String.valueOf(UserInfoStore.getInstance().loadUserInfo(PostVipDetailActivity.this).getUserid());
						}
						if(postDetail.getPublisher()!=null&&uid.equals(postDetail.getPublisher().getUserId())){

							jubaoDeleteButton.setBackgroundResource(R.drawable.commu_vip_delete);
						}else
						{
							jubaoDeleteButton.setBackgroundResource(R.drawable.commu_vip_jubao);
						}
						Glide.with(PostVipDetailActivity.this)
						  .load(postDetail.getPublisher().getPhoto())
						  .transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
						  .error(R.drawable.moren_shequ)
						  .into(avatarView);
						nameView.setText(postDetail.getPublisher().getName());
						// isAttention is the string "true" or something else. Reply 19 flips this
						// same field after a follow request succeeds.
						if(postDetail.getPublisher().getIsAttention().equals("true")){
							attentionView.setText("√已关注");
							attentionView.setTextColor(getResources().getColor(R.color.orange_total));
						}else{
							attentionView.setText("+关注");
							attentionView.setTextColor(Color.parseColor("#55000000"));
						}
					}else{
						attentionView.setVisibility(View.GONE);
						nameView.setText("平台");
					}
					positionView.setText("来自:"+postDetail.getPostPosition());
					textTitleView.setText(postDetail.getPostTitle());
					// Uses publishTime when it is present and falls back to relTime when it is
					// empty or null.
					String time1 = (TextUtils.isEmpty(postDetail.getPublishTime())) ? postDetail.getRelTime():postDetail.getPublishTime();
					Date startDa = DateUtils2.parseDate(time1, "yyyy-MM-dd'T'HH:mm:ss+08:00");
				
					String time = DateUtils2.formatDate(startDa, "yyyy-MM-dd HH:mm");
					timeView.setText(time);
					lookView.setText(postDetail.getClickRate()+"浏览"); 
					showPostText(postDetail.getPostText());
					
					
					
					// Tags are cleared first, because this reply also runs again after a new
					// comment and would otherwise add duplicate tags.
					signLayout.removeAllViews();
					if (postDetail.getTags().length>0) {
						for (String tag : postDetail.getTags()) {
							TextView textView = new TextView(PostVipDetailActivity.this);
							textView.setText("#"+tag+"#");
							textView.setBackgroundResource(R.drawable.biankuang_orange_middlel);
							textView.setTextColor(getResources().getColor(R.color.orange_total));
							textView.setPadding(12, 6, 12, 6);
							LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(0, 0, 15, 0);
							signLayout.addView(textView, lp);
						}
					}
					// Hides the follow button on the user's own post. This runs after the
					// publisher branch, so it overrides the visibility set there.
					if (postDetail.getIsMyPost().equals("1")) {
						attentionView.setVisibility(View.GONE);
					}
					if(postDetail.getProduct()!=null){
						goodsLayout.setVisibility(View.VISIBLE);
						Glide.with(PostVipDetailActivity.this)
						  .load(postDetail.getProduct().getImage_default_id())
						  .error(R.drawable.moren_shequ)
						  .into(goodsImageView);
						goodNameView.setText(postDetail.getProduct().getTitle());
						goodPriceView.setText("¥"+postDetail.getProduct().getPrice());
					}
					// The like and favorite icons are orange only when the flag is exactly "1".
					// Any other value shows gray.
					if(postDetail.getIsLike().equals("1")){
						zanButton.setBackgroundResource(R.drawable.zan_orange);
					}else{
						zanButton.setBackgroundResource(R.drawable.zan_gray);
					}
					if(postDetail.getIsFavorite().equals("1")){
						storeButton.setBackgroundResource(R.drawable.collection_orange);
					}else{
						storeButton.setBackgroundResource(R.drawable.collection_gray);
					}
					commentNumView.setText("评论 "+postDetail.getComments());
					zanNumView.setText("赞 "+postDetail.getLikeRate());
					// A new adapter is made on every load. A tapped picture opens the viewer at
					// that index over all post photos.
					picAdapter = new PicAdapter(postDetail.getPostPhotoes());
					picGridView.setAdapter(picAdapter);
					picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							showPhotoPreview(position, postDetail.getPostPhotoes());
						}
					});
				}else{
					ToastUtils2.showToast(PostVipDetailActivity.this, "请检查网络连接");
				}
			}
				break;
			case 18:{
				String result1 = (String) msg.obj;
				Log.i("TEST", "评论列表返回-=-=->"+result1);
				PostCommentTotalBean postCommentTotalBean = GsonUtils.fromJson(result1, PostCommentTotalBean.class);
				String result = postCommentTotalBean.getResult();
				// On the first page the list is replaced, and for later pages the new comments are
				// appended after the ones already held. The refresh indicator and progress dialog
				// are always closed, even when the request failed.
				if(result.equals("success")){
					if(isFirstPage){
						comments.clear();
						comments.addAll(postCommentTotalBean.getData());
						commentAdapter.notifyDataSetChanged();
					}else{
						comments.addAll(postCommentTotalBean.getData());
						commentAdapter.notifyDataSetChanged();
					}
				}else{
					ToastUtils2.showToast(PostVipDetailActivity.this, "网络请求繁忙，请稍后再试");
				}
				if (postCommentTotalBean.getData() != null) {
					Log.i("TEST", "评论列表返回的大小====="+postCommentTotalBean.getData().size());
				}
				
				commentListView.onRefreshComplete();
				progressDialog.dismiss();
			}
				break;
			case 19:{
				String result1 = (String) msg.obj;
				Log.i("TEST", "关注返回-=-=->"+result1);
				String result = null;
				String code = null;
				try {
					// If the body is not valid JSON, the exception is only printed, and result and
					// code stay null.
					JSONObject jsonLogin = new JSONObject(result1);
					result = jsonLogin.optString("result");
					code = jsonLogin.optString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On success the follow state is flipped locally instead of fetching the post
				// again. The label and color are switched to match.
				if (result.equals("success")) {
					ToastUtils2.showToast(PostVipDetailActivity.this, "成功");
					if(postDetail.getPublisher().getIsAttention().equals("true")){//原来是关注，取消关注
						postDetail.getPublisher().setIsAttention("false");
						attentionView.setText("+关注");
						attentionView.setTextColor(Color.parseColor("#55000000"));
					}else{//原来是取消关注，重新关注
						postDetail.getPublisher().setIsAttention("true");
						attentionView.setText("√已关注");
						attentionView.setTextColor(getResources().getColor(R.color.orange_total));
					}
				}else{
					// For code 4012, a LoginManager is given a callback that calls parseQuery
					// again with the saved attentionFlag once it succeeds.
					if (code.equals("4012")) {
						// token 过期
						LoginManager refreshToken = new LoginManager(
								PostVipDetailActivity.this);
						refreshToken.setCallback(new SuccessListener() {
							@Override
							public void onSuccess() {
								Log.i("TEST", "触发回调重新获取token-=-=->");
							  parseQuery(attentionFlag);
							}
						});
					}else{
						ToastUtils2.showToast(PostVipDetailActivity.this, "当前服务器繁忙，请稍后再试");
					}
				}
				progressDialog.dismiss();
			}
				break;
			case 20:{
				String result1 = (String) msg.obj;
				Log.i("TEST", "点赞返回-=-=->"+result1);
				String result = null;
				String code = null;
				try {
					JSONObject jsonLogin = new JSONObject(result1);
					result = jsonLogin.optString("result");
					code = jsonLogin.optString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The like count is adjusted locally by one, based on the state before the
				// request. For example, likeRate "10" with isLike "1" shows "赞 9", stores "9" and
				// sets isLike to "0".
				if (result.equals("success")) {
				
					if(postDetail.getIsLike().equals("1")){
						ToastUtils2.showToast(PostVipDetailActivity.this, "取消点赞");
						zanNumView.setText("赞 "+(Integer.valueOf(postDetail.getLikeRate())-1));
						postDetail.setLikeRate(""+(Integer.valueOf(postDetail.getLikeRate())-1));
						postDetail.setIsLike("0");
						zanButton.setBackgroundResource(R.drawable.zan_gray);
					}else{
						ToastUtils2.showToast(PostVipDetailActivity.this, "点赞成功");
						zanNumView.setText("赞 "+(Integer.valueOf(postDetail.getLikeRate())+1));
						postDetail.setLikeRate(""+(Integer.valueOf(postDetail.getLikeRate())+1));
						postDetail.setIsLike("1");
						zanButton.setBackgroundResource(R.drawable.zan_orange);
					}
				}
				
				else{
					if (code.equals("4012")) {
						// token 过期
						LoginManager refreshToken = new LoginManager(
								PostVipDetailActivity.this);
						refreshToken.setCallback(new SuccessListener() {
							@Override
							public void onSuccess() {
								Log.i("TEST", "触发回调重新获取token-=-=->");
								// Sends the same like direction again, taken from pendingLike,
								// which was set when the user tapped.
								likePost(pendingLike);
							}
						});
					}else{
						ToastUtils2.showToast(PostVipDetailActivity.this, "当前服务器繁忙，请稍后再试");
					}
				}
				progressDialog.dismiss();
			}
				break;
			case 21:{
				String result1 = (String) msg.obj;
				Log.i("TEST", "收藏返回-=-=->"+result1);
				String result = null;
				String code = null;
				try {
					JSONObject jsonLogin = new JSONObject(result1);
					result = jsonLogin.optString("result");
					code = jsonLogin.optString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result.equals("success")) {
					
					// The favorite state is flipped locally. No count is kept for favorites.
					if(postDetail.getIsFavorite().equals("1")){
						ToastUtils2.showToast(PostVipDetailActivity.this, "取消收藏");
						postDetail.setIsFavorite("0");
						storeButton.setBackgroundResource(R.drawable.collection_gray);
					}else{
						ToastUtils2.showToast(PostVipDetailActivity.this, "收藏成功");
						postDetail.setIsFavorite("1");
						storeButton.setBackgroundResource(R.drawable.collection_orange);
					}
				}else{
					if (code.equals("4012")) {
						// token 过期
						LoginManager refreshToken = new LoginManager(
								PostVipDetailActivity.this);
						refreshToken.setCallback(new SuccessListener() {
							@Override
							public void onSuccess() {
								Log.i("TEST", "触发回调重新获取token-=-=->");
								// Sends the same favorite direction again, taken from
								// pendingFavorite.
								favoritePost(pendingFavorite);
							}
						});
					}else{
						ToastUtils2.showToast(PostVipDetailActivity.this, "当前服务器繁忙，请稍后再试");
					}
				}
				progressDialog.dismiss();
			}
			break;
		case 22:{
			// The delete reply is not checked. The "post_delete" broadcast is always sent and the
			// screen always closes.
			String result1 = (String) msg.obj;
			Log.i("TEST", "帖子删除返回-=-=->"+result1);
			//广播帖子已删除
			Intent intent = new Intent();
			intent.setAction("post_delete");
			intent.putExtra("test", "11");
			// Other screens can listen for the "post_delete" action to drop this post from their
			// lists.
			sendBroadcast(intent);
			finish();
			progressDialog.dismiss();
			}
			break;
		}
		}
	};
	
	
	/**
	 * The same parameters go both in the JSON body and in the query string. postId7 is converted
	 * through a String to an Integer, so it must fit in an int.
	 */
	public void loadPostDetail(){
		progressDialog.show();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("access_token", PrefUtils.getAccessToken(this));
			jsonBody.put("postId", Integer.valueOf(String.valueOf(postId7)));
			jsonBody.put("postType", postType8);
			jsonBody.put("pshop_id", PrefUtils.getShopId(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String loginUrl = ApiEndpoints.baseUrl+ApiEndpoints.postDetailPath+"?access_token="+PrefUtils.getAccessToken(this)+"&postId="+postId7 +"&postType="+postType8+"&pshop_id="+PrefUtils.getShopId(this);
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				loginUrl, jsonBody, requestQueue,handler28,17);
	}
	
	
	/**
	 * Fetches one page of comments. commId is the paging cursor, empty for the first page. The
	 * reply arrives as code 18.
	 */
	public void loadComments(){
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("access_token", PrefUtils.getAccessToken(this));
			jsonBody.put("isHost", "");
			jsonBody.put("postId", postId7);
			jsonBody.put("postType", postType8);
			jsonBody.put("commId", lastCommentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String commentsUrl = ApiEndpoints.baseUrl+ApiEndpoints.postCommentsPath+"?access_token="+PrefUtils.getAccessToken(this)+"&isHost=0"+"&postId="+postId7 +"&postType="+postType8+"&commId="+lastCommentId;
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				commentsUrl, jsonBody, requestQueue,handler28,18);
	}
	
	/**
	 * Follows or unfollows the post's publisher. type is the string chosen in onClick. The
	 * publisher id comes from postDetail, so the post must already be loaded.
	 */
	public void parseQuery(String type) {
		progressDialog.show();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("access_token", PrefUtils.getAccessToken(this));
			jsonBody.put("type", "");
			jsonBody.put("followId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String parseUrl = ApiEndpoints.baseUrl
				+ ApiEndpoints.saveMeFollowsPath 
				+ "?access_token="
				+ PrefUtils.getAccessToken(this)
				+ "&type="
				+ type
				+ "&followId="
				+ postDetail.getPublisherId();
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				parseUrl, jsonBody, requestQueue,handler28, 19);
	}
	/**
	 * The report target's name falls back in order: the publisher's name, then the platform string
	 * when publisherId is "1", then the anonymous string.
	 */
	public void reportPost(){
		String repObjectName;
		if(postDetail.getPublisher()!=null){
			repObjectName = postDetail.getPublisher().getName();
		}else{
			if(postDetail.getPublisherId().equals("1")){
				repObjectName = getString(R.string.xiaomeng_platform);
			}else{
				repObjectName = getString(R.string.niming);
			}
		}
		// The report screen expects the opposite code: a post type of "0" becomes 1 and any other
		// value becomes 0.
		int postType = 0;
		if(postDetail.getPostType().equals("0")){
			postType = 1;
		}else{
			postType = 0;
		}
		Intent intent = new Intent();
		intent.setClass(this, ReportActivity.class);
		intent.putExtra("repObjectName",repObjectName );
		// publisherId and postId are parsed from strings here, so non-numeric values would throw
		// before ReportActivity starts.
		intent.putExtra("repObjectId",  Integer.valueOf(postDetail.getPublisherId()));
		intent.putExtra("postId", Long.parseLong(postDetail.getPostId()));
		intent.putExtra("commentId", 0);
		intent.putExtra("postType", postType);
		startActivity(intent);
	}
	
	/**
	 * Last like direction requested, kept so the code-20 reply can send it again after a token
	 * refresh.
	 */
	private boolean pendingLike = false;
	
	/**
	 * isLikeRate true asks the server to like the post and false to unlike it. The value is placed
	 * in the query string, and the reply arrives as code 20.
	 */
	public void likePost(boolean isLikeRate) {
		progressDialog.show();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("access_token", PrefUtils.getAccessToken(this));
			jsonBody.put("postId", postId7);
			jsonBody.put("isLikeRate", isLikeRate);
			jsonBody.put("postType", postType8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String likeUrl = ApiEndpoints.baseUrl
				+ ApiEndpoints.cancelPostLivePath
				+ "?access_token="
				+ PrefUtils.getAccessToken(this) 
				+ "&isLikeRate="
				+ isLikeRate
				+ "&postId="
				+ postId7
				+"&postType="+postType8;
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				likeUrl, jsonBody, requestQueue,handler28,20);
	}
	
	private boolean pendingFavorite = false;
	/**
	 * The isFavorite argument goes into the query string as true or false. The reply arrives as
	 * code 21.
	 */
	public void favoritePost(boolean isFavorite) {
		progressDialog.show();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("access_token", PrefUtils.getAccessToken(this));
			jsonBody.put("isFavorite", "true");
			jsonBody.put("postId", postId7);
			jsonBody.put("postType", postType8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String favoriteUrl = ApiEndpoints.baseUrl
				+ ApiEndpoints.cancelPostFavoritePath
				+ "?access_token="
				+ PrefUtils.getAccessToken(this) 
				+ "&isFavorite="
				+ isFavorite
				+ "&postId="
				+ postId7
				+"&postType="+postType8;
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				favoriteUrl, jsonBody, requestQueue,handler28,21);
	}
	
	
	/**
	 * The post id and type are passed as strings straight into the URL. The JSON body is empty.
	 * The reply arrives as code 22.
	 */
	public void deletePost(String postId,String postType) {
		progressDialog.show();
		JSONObject jsonBody = new JSONObject();
		String favoriteUrl = ApiEndpoints.baseUrl
				+ "android/post_v2_2/deletePost?access_token="
				+ PrefUtils.getAccessToken(this) 
				+ "&postId="
				+ postId
				+"&postType="+postType;
		RequestUtils.requestJsonWithLoginCheck(this, 1,
				favoriteUrl, jsonBody, requestQueue,handler28,22);
	}
	
	
	private void showPostText(String Postcontent) {
		String postText = Postcontent;
		// Empty or null text leaves both views as they were. Text with "<" plus any image, style,
		// link, break, span or div marker goes to the WebView with images resized. Other tagged
		// text has <p> tags removed and goes to the plain view. For example, "<p>hi</p>" shows
		// "hi" as plain text.
		if (!TextUtils.isEmpty(postText))
	    {
			if (postText.contains("<")) {
				if (postText.contains("<img")||postText.contains("style")||postText.contains("href")||postText.contains("<a")||postText.contains("<br")||postText.contains("<span")||postText.contains("<div")) {
					contentWebView.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					WebSettingsUtil.configure(contentWebView.getSettings());
					// JavaScript is set off again after the shared configure call, so it stays off
					// whatever configure sets.
					contentWebView.getSettings().setJavaScriptEnabled(false);
					postText = HtmlImageUtils.resizeImages(postText);
	    			// A null base URL and the "utf-8" encoding load the HTML string as inline
	    			// content.
	    			contentWebView.loadDataWithBaseURL(null, postText, "text/html", "utf-8", null);
				}else {
					postText = postText.replace("<p>", "");
    				postText = postText.replace("</p>", "");
    				contentLayout.setVisibility(View.VISIBLE);
    	    		contentWebView.setVisibility(View.GONE);
    				contentView.setText(postText);
				}
			}else {
				contentLayout.setVisibility(View.VISIBLE);
				contentWebView.setVisibility(View.GONE);
				contentView.setText(postText);
			}
		}
	}
	
	/**
	 * Grid adapter over the post's full-size photo URLs. Rows are reused through convertView, and
	 * a failed load shows moren_fang.
	 */
	class PicAdapter extends BaseAdapter{
		   String[] photoUrls;
		public PicAdapter(String[] urls){
			photoUrls = urls;
		}

		@Override
		public int getCount() {
			return photoUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return photoUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 View view = convertView;
			if(view==null)
				view = LayoutInflater.from(PostVipDetailActivity.this).inflate(R.layout.adapter_vip_postdetail_pic, null);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			Glide.with(PostVipDetailActivity.this)
			  .load(photoUrls[position])
			  .error(R.drawable.moren_fang)
			  .into(iv_pic);
			return view;
		}
	}
	
}
