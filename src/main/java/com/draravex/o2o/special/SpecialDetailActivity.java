/*
 * Shows one topic post with its detail header, a mixed list of related asks, goods and posts, and
 * a paged comment list, and lets a logged-in user like, favorite, share and comment. onCreate
 * reads postId and builds a ListView whose header view holds the detail widgets. It then starts a
 * detail request, answered through postDetailRequest, and a comment request, answered through
 * handler43. Like, favorite, comment-like and delete requests also report to handler43, each under
 * its own msg.what tag, and the handler updates the cached postDetail and the views. The comments
 * list is shared with CommentAdapter, and isRefresh together with lastCommId decide whether the
 * next comment reply replaces that list or extends it.
 */
package com.draravex.o2o.special;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.activityvip.VcodeActionListener;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.adapter.ImagePagerAdapter;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.mallty.MallInterActivity;
import com.draravex.o2o.modelspecial.AskListBean;
import com.draravex.o2o.modelspecial.GoodsListBean;
import com.draravex.o2o.modelspecial.PostListBean;
import com.draravex.o2o.modelspecial.SpecialDetailBean;
import com.draravex.o2o.modelspecial.SpecialDetailTotailBean;
import com.draravex.o2o.modelspecial.SpecialZanTotalBean;
import com.draravex.o2o.modelvip.PostCommentItemBean;
import com.draravex.o2o.modelvip.PostCommentTotalBean;
import com.draravex.o2o.modelvip.ScoreManageBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.special.adapter.AskAdapter;
import com.draravex.o2o.special.adapter.GoodsListAdapter;
import com.draravex.o2o.special.adapter.PostListAdapter;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.HtmlImageUtils;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.WebSettingsUtil;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.widget.ActionCueDialog;
import com.draravex.o2o.widget.DividerItemDecoration;
import com.draravex.o2o.widget.FullLinearLayout;
import com.draravex.o2o.widget.MyGrideview;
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

/**
 * 专题详情页面
 */
public class SpecialDetailActivity extends com.draravex.o2o.activity.BasePostActivity implements View.OnClickListener {

	/**
	 * Shows the post body when renderPostText finds HTML markers in it; otherwise it is hidden and
	 * contentText is used instead. It is package-private and assigned in intCludeview.
	 */
	WebView webView;
	private MyGrideview picGridView;
	private ImageView headerImage;
	private TextView publisherName;
	private TextView publisherPosition;
	private TextView textTitleLabel;
	private TextView timeText;
	private TextView lookText;
	/**
	 * Plain-text body view inside contentLayout. It is used whenever the body has no tags, or only
	 * tags that renderPostText does not treat as rich.
	 */
	private TextView contentText;
    private TextView goodsNameText;
    private TextView goodsPriceText;
	private TextView commentCountText;
	private TextView zanCountText;
	private LinearLayout contentLayout;
	private LinearLayout goodsLayout;
    private ImageView goodsImage;

	private PicAdapter picAdapter;
	private CommentAdapter commentAdapter;

    private LinearLayout commentLayout;
    private LinearLayout zanLayout;
    private ImageView zanIcon;
    private TextView headerTitleView;
    private LinearLayout commentButton;
    /**
     * Latest detail returned by the server. It stays null until the first detail reply arrives,
     * and sharing, liking and following all read it, so those actions need a loaded detail.
     */
    public SpecialDetailBean postDetail;
    private View footerView4;
    /**
     * The same list object is handed to CommentAdapter. The handler mutates it in place and then
     * calls notifyDataSetChanged, so it must never be reassigned.
     */
    private List<PostCommentItemBean> comments = new ArrayList<PostCommentItemBean>();
	private PullToRefreshListView commentListView;

	private TextView titleView;
	private TextView timeView;
	private TextView noContentView;
	private ImageView shareIcon;
	/**
	 * Overwritten by every comment row that CommentAdapter binds, so it holds the value of the
	 * last row bound, not of any particular row.
	 */
	private int isLike;
	private ImageView commentLikeIcon;
	private ImageView collectIcon;
	/**
	 * Set from each bound row in CommentAdapter.getView, so after a layout pass it holds the last
	 * bound row's comment id.
	 */
	private String commId;
	private TextView commentCountView;
	/**
	 * True makes the next comment reply (tag 18) replace the list. Pull-up sets it to false so
	 * that reply is appended instead.
	 */
	boolean isRefresh = true;
	/**
	 * Paging cursor sent as commId. An empty string asks for the first page, and pull-up sets it
	 * to the id of the last loaded comment.
	 */
	private String lastCommId="";
	private ImageView backIcon;
	private int scrollOffset;
	private LinearLayout rootLayout;
	private ImagePagerAdapter photoAdapter;
    private RecyclerView contentRecycler;
    private List<AskListBean> askList;
    private List<GoodsListBean> goodsList;
    private List<PostListBean> postList;
    private MultiTypeAdapter multiTypeAdapter;
	/**
	 * Optional extra from the launching Intent. Its template is shown once as a cue dialog in
	 * initViews.
	 */
	ScoreManageBean scoreManage;
	private String postTypeName;
	/**
	 * Comment id of the last comment-like tap. It is kept so the retry after error code 4012 in
	 * case 23 can send the same like again.
	 */
	private String currentTag;

	/**
	 * Order matters: postId must be read before the two loads, and initViews must run first
	 * because both response paths write into the views it finds. Each load also shows the progress
	 * dialog, and each response path dismisses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The dialog is shown before the layout is set, so it covers the initial load.
        progressDialog.show();
		setContentView(R.layout.activity_special_detail);
		postId = getIntent().getStringExtra("postId");
		scoreManage= (ScoreManageBean) getIntent().getSerializableExtra("ScoreManage");
		// Also shows the score cue dialog if the launching Intent carried a ScoreManageBean.
		initViews();
		//浏览专题
		recordActivity("54002", "");
		loadPostDetail();
		loadComments();
		initShareListeners();
	}

	/**
	 * Builds the list header from activityspecial_detail_include and wires its title bar, share
	 * and collect buttons. It then finds the bottom bar views in the activity layout and sets up
	 * the pull-to-refresh comment list with its adapter.
	 */
	private void initViews() {
		if(scoreManage!=null){
			String cueContext = scoreManage.getTemplate();
			if (!TextUtils.isEmpty(cueContext)) {
				//动态替换金种
				Integer youdou = scoreManage.getScore();
				//金种如果不为空就执行(如果添加金种他的值是0就不执行)
				if(cueContext.contains("<youdou>")&&youdou!=0){
					// For example, a template "获得<youdou>" with score 5 becomes "获得5". A template
					// with the placeholder but a score of 0 shows no dialog at all.
					cueContext = cueContext.replace("<youdou>",""+youdou);
					ActionCueDialog.show(SpecialDetailActivity.this,cueContext);
				}else if(!cueContext.contains("<youdou>")){
					// Templates that have no placeholder are shown unchanged, whatever the score
					// is.
					ActionCueDialog.show(SpecialDetailActivity.this,cueContext);
				}
			}
		}

		// This view becomes the ListView header, so the title bar, post detail and related list
		// scroll together with the comments below them.
		View view = LayoutInflater.from(SpecialDetailActivity.this).inflate(R.layout.activityspecial_detail_include,null);
		footerView4 = LayoutInflater.from(SpecialDetailActivity.this).inflate(
                R.layout.comment_footer_null, null);

		intCludeview(view);
        contentRecycler= (RecyclerView) view.findViewById(R.id.rv_content);
        // The layout manager and divider take the argument 8 as given. The RecyclerView sits
        // inside a scrolling list header, so it uses this custom manager.
        contentRecycler.setLayoutManager(new FullLinearLayout(this, 8));
        contentRecycler.addItemDecoration(new DividerItemDecoration(getApplication(), 8));
        contentRecycler.setHasFixedSize(true);

        RelativeLayout rl_back= (RelativeLayout) view.findViewById(R.id.rl_back);
        RelativeLayout rl_right= (RelativeLayout) view.findViewById(R.id.rl_right);
        rl_right.setVisibility(View.VISIBLE);
        rl_back.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        ImageView iv_right= (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setBackgroundResource(R.drawable.comment_share);
		collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
		collectIcon.setOnClickListener(this);
		headerTitleView = (TextView) view.findViewById(R.id.tv_title);
		headerTitleView.setText("专题详情");
		titleView = (TextView) view.findViewById(R.id.tv_special_title);
		timeView = (TextView) view.findViewById(R.id.tv_special_time);
		
		// These views come from the activity layout, not from the header, which is why they use
		// the activity's findViewById.
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		zanLayout = (LinearLayout) findViewById(R.id.ll_zan);
		commentLayout.setOnClickListener(this);
		zanLayout.setOnClickListener(this);
		
		zanIcon = (ImageView) findViewById(R.id.iv_zan);
		noContentView = (TextView) findViewById(R.id.no_content);
        
		commentListView = (PullToRefreshListView) findViewById(R.id.lv_comment);
		commentListView.setFocusable(false);
		// The adapter holds the activity's own comments list. The header is added to the inner
		// ListView before setAdapter, so the detail always sits above the comment rows.
		commentAdapter = new CommentAdapter(comments);

		((ListView)commentListView.getRefreshableView()).addHeaderView(view);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page. It passes the id of the last loaded comment as the
				// cursor, and because isRefresh is false the reply is appended. For example, with
				// 10 comments loaded, the 10th comment's commId is sent.
				isRefresh = false;
				if(comments.size()>0){
					// With an empty list the cursor stays as it was, so the request asks for the
					// same page again.
					lastCommId=comments.get(comments.size()-1).getCommId();
				}
				loadComments();
			}
		});
		// The pull and release labels are blanked, so only the refreshing and last-updated texts
		// are visible while loading.
		LoadingLayout endLabels = commentListView.getLoadingLayoutProxy();
		endLabels.setPullLabel("");
		endLabels.setRefreshingLabel("正在刷新...");
		endLabels.setReleaseLabel("");
		endLabels.setLastUpdatedLabel("加载中...");
	}
	
	/**
	 * Looks up every detail widget inside the header view passed in. It must run before any
	 * response arrives, because renderPostText and the response paths use these fields.
	 */
	public void intCludeview(View view){
		webView = (WebView) view.findViewById(R.id.wv_content);
		WebSettings settings = webView.getSettings();
		// Only JavaScript and DOM storage are enabled here. renderPostText applies
		// WebSettingsUtil.configure as well before it loads HTML.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		goodsLayout = (LinearLayout) view.findViewById(R.id.ll_goods);
		goodsLayout.setOnClickListener(this);
        goodsImage = (ImageView) view.findViewById(R.id.iv_goods);
		publisherName = (TextView) view.findViewById(R.id.tv_name);
		publisherPosition = (TextView) view.findViewById(R.id.tv_position);
		textTitleLabel= (TextView) view.findViewById(R.id.tv_text_title);
		timeText = (TextView) view.findViewById(R.id.tv_time);
		lookText = (TextView) view.findViewById(R.id.tv_look);
		contentText = (TextView) view.findViewById(R.id.tv_content);
        goodsNameText = (TextView) view.findViewById(R.id.tv_good_name);
        goodsPriceText = (TextView) view.findViewById(R.id.tv_good_price);
		commentCountText = (TextView) view.findViewById(R.id.tv_commment_num);
		zanCountText = (TextView) view.findViewById(R.id.tv_zan_num);
		picGridView = (MyGrideview) view.findViewById(R.id.gv_pic);
	}
	
	/**
	 * Dispatches taps from the header and the bottom bar. Comment, like and collect first check
	 * the stored login flag ("Login"/"IsOn" equal to "1"); if it is not set, a dialog is shown
	 * whose confirm button opens CodeLoginVipActivity.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_right:
			//初始化友盟分享管理类
			shareAction = new ShareAction(this);
			// Reads postDetail's share block, so this tap needs the detail reply to have arrived.
			String webUrl=postDetail.getShare().getShareUrl();
			shareImageUrl = postDetail.getShare().getShareImg();
			String msg = postDetail.getShare().getShareContent();
			// The share text is stored as HTML. Html.fromHtml followed by toString reduces it to
			// plain text for the share board.
			Spanned spanned = Html.fromHtml(msg);
			openShareBoard(shareAction, postDetail.getShare().getShareTitle(), spanned.toString(), webUrl,shareImageUrl);
			Log.i("TEST", "title-==->"+postDetail.getPostTitle());
			Log.i("TEST", "text-==->"+spanned.toString());
			break;
		case R.id.ll_comment:
			// Only a logged-in user gets the comment dialog.
			if (PrefUtils.getString(this, "Login", "IsOn").equals("1")) {
				showCommentDialog();
			} else {
				new PopupTotalDialog(SpecialDetailActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						startActivity(new Intent(SpecialDetailActivity.this,
								CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.iv_collect:
		case R.id.ll_zan:
			if (PrefUtils.getString(this, "Login", "IsOn").equals("1")) {
				// Collect and like share one login check. Collect always calls toggleFavorite, and
				// case 21 later decides from the cached isFavorite whether the reply means
				// favorited or unfavorited.
				if(view.getId()==R.id.iv_collect){
					toggleFavorite(true);
				}else if(postDetail.getIsLike()==0){
					toggleLike(true);
				}else{
					toggleLike(false);
				}
			} else {
				new PopupTotalDialog(SpecialDetailActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						startActivity(new Intent(SpecialDetailActivity.this,
								CodeLoginVipActivity.class));
					}
				});
			}
			break;
		case R.id.ll_goods:
			//更多点击事件
			Intent intent = new Intent(this, MallInterActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Only request code 2 is handled, which both RePlayActivity and OnBackActivity are started
	 * with. A result without data is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			switch (requestCode) {
			case 2:// 评论页面
				String states = data.getStringExtra("states");
				// A states value of "1" means the comment screen reports success. Both the detail
				// (for the comment count) and the first page of comments are reloaded.
				if (states.equals("1")) {
					Log.i("TEST", "评论成功");
					// The paging state is reset before loadComments, so the reply replaces the
					// list instead of being appended.
					isRefresh = true;
					lastCommId="";
					loadPostDetail();
					loadComments();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens a full-screen pager over picUrl that starts at index. The pager adapter's action
	 * callback dismisses the dialog.
	 */
	public void showPictures(int index,String[] picUrl){

		WindowManager manager = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);

		View view = LayoutInflater.from(SpecialDetailActivity.this).inflate(
				R.layout.popwin_vip_postdetail_pageradapter, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window is resized and given the custom view, so the
		// custom layout replaces the one the dialog installs when it is shown.
		alertDialog.show();
	
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setGravity(Gravity.CENTER);
		win.setAttributes(lp);
		win.setContentView(view);
		
		ViewPager vp_pic = (ViewPager) view.findViewById(R.id.vp_pic);
		photoAdapter = new ImagePagerAdapter(this,index,picUrl);
		vp_pic.setAdapter(photoAdapter);
		// The starting page is also passed to the adapter constructor, and setCurrentItem makes
		// the pager open on that page.
		vp_pic.setCurrentItem(index);
		// The adapter fires onAction to close the viewer, so the dialog reference is captured as
		// final.
		photoAdapter.setListener(new VcodeActionListener() {
			
			@Override
			public void onAction() {
				alertDialog.dismiss();
			}
		});
	}


	/**
	 * Shows a bottom-anchored, full-width sheet with reply and cancel options. Reply opens
	 * RePlayActivity for a top-level comment on this post.
	 */
	public void showCommentDialog(){

		WindowManager manager = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);

		View view = LayoutInflater.from(SpecialDetailActivity.this).inflate(
				R.layout.popwin_vip_postdetail_showcoment, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();

		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Full width with wrapped height, together with BOTTOM gravity, makes the dialog sit along
		// the bottom edge.
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(lp);
		win.setContentView(view);

		TextView tv_onback= (TextView) view.findViewById(R.id.tv_onback);
		TextView tv_cancel= (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_jubao= (TextView) view.findViewById(R.id.tv_jubao);
		// The report option from the shared layout is hidden on this screen.
		tv_jubao.setVisibility(View.GONE);
		tv_onback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
				// The ids "0" mark a reply to the post itself rather than to another comment. This
				// differs from the floor tap, which passes the comment's own id.
				Intent intent = new Intent(SpecialDetailActivity.this, RePlayActivity.class);
				intent.putExtra("postId", postId);
				intent.putExtra("fatherId", "0");
				intent.putExtra("firstCommId", "0");
				intent.putExtra("replyUid","0");
				// Request code 2 routes the result to onActivityResult, which reloads on success.
				startActivityForResult(intent, 2);
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});

	}

    /********************api请求********************/
    //专题详情api请求回调
    public ApiCallback postDetailRequest = new ApiCallback<>(SpecialDetailActivity.this, SpecialDetailBean.class, new ResultCallback() {
			// Handles the reply from loadPostDetail: caches the bean, fills the header, sets the
			// like and favorite icons from the 1/0 flags, and rebuilds the related list.
			@Override
        public void onSuccess(Object data,String code) {
            // 获取帖子详情成功
			Log.i("TEST", "onSuccess");
			// This is where postDetail first becomes non-null, which enables share, like state and
			// follow.
			postDetail = (SpecialDetailBean) data;
			Log.i("TEST", "postDetailItemBean===="+ postDetail);
			Log.i("TEST", "postDetailItemBean.getPostTitle()===="+ postDetail.getPostTitle());
			titleView.setText(postDetail.getPostTitle());
			timeView.setText(postDetail.getPublishTime());
			renderPostText(postDetail.getPostText());
			if(postDetail.getIsLike() == 1){
				zanIcon.setBackgroundResource(R.drawable.zan_orange);
			}else{
				zanIcon.setBackgroundResource(R.drawable.zan_gray);
			}
			// An isFavorite value of 1 selects the filled collect icon; any other value selects
			// the empty one.
			collectIcon.setBackgroundResource(postDetail.getIsFavorite() == 1 ? R.drawable.btn_collect_s_white : R.drawable.btn_collect_n_white);
			commentCountText.setText("评论 "+postDetail.getComments());
			zanCountText.setText("赞 "+postDetail.getLikeRate());

            askList = postDetail.getAskList();
            goodsList = postDetail.getGoodsList();
            postList = postDetail.getPostList();

			Log.i("TEST", "askList======="+askList);
            Log.i("TEST", "goodsList======="+goodsList);
            Log.i("TEST", "postList========"+postList);

            // A fresh adapter is built and registered on every detail reply, each bean class
            // mapped to its own row binder.
            multiTypeAdapter = new MultiTypeAdapter();
            multiTypeAdapter.register(AskListBean.class, new AskAdapter());
            multiTypeAdapter.register(GoodsListBean.class, new GoodsListAdapter());
            multiTypeAdapter.register(PostListBean.class, new PostListAdapter());
            contentRecycler.setAdapter(multiTypeAdapter);

            askList = postDetail.getAskList();
            goodsList = postDetail.getGoodsList();
            postList = postDetail.getPostList();

            // Rows appear in a fixed order: asks, then goods, then posts. For example, 2 asks, 1
            // good and 3 posts give 6 rows in that order. addAll needs all three lists to be
            // non-null.
            Items items = new Items();
            items.addAll(askList);
            items.addAll(goodsList);
            items.addAll(postList);
            multiTypeAdapter.setItems(items);
            multiTypeAdapter.notifyDataSetChanged();

            // Closes the dialog that loadPostDetail opened.
            progressDialog.dismiss();
        }
        @Override
        public void onUnauthorized() {
			Log.i("TEST", "syntony");
        }

        @Override
        public void onError(String code, String message) {
			Log.i("TEST", "onFailed");
        }
    });

    //各网络请求的返回处理
	Handler handler43 = new Handler() {
		// Error code from the most recent like, favorite or comment-like reply. The value "4012"
		// triggers a LoginManager, and its success callback resends the same request.
		public String lastErrorCode = "";

		// msg.what is the tag each request helper was given: 18 from loadComments, 20 from
		// toggleLike, 21 from toggleFavorite, 22 from deletePost and 23 from likeComment. msg.obj
		// is the raw response string. Each case dismisses the progress dialog when it finishes.
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			String isSuccess = null;
			switch (msg.what) {
				// Parses a full SpecialDetailTotailBean envelope and renders it the same way
				// postDetailRequest does, except that it does not set the collect icon.
				case 17:
					Log.i("TEST", "专题详情返回-=-=->" + result);
					SpecialDetailTotailBean postDetailTotailBean = GsonUtils.fromJson(result, SpecialDetailTotailBean.class);
					// A non-success result only shows a toast. The adapter rebuild after this
					// block still reads postDetail, so it relies on an earlier detail having been
					// loaded.
					if (postDetailTotailBean.getResult().equals("success")) {
						postDetail = postDetailTotailBean.getData();
						// 获取帖子详情成功
						titleView.setText(postDetail.getPostTitle());
						timeView.setText(postDetail.getPublishTime());
						renderPostText(postDetail.getPostText());
						if(postDetail.getIsLike() == 1){
							zanIcon.setBackgroundResource(R.drawable.zan_orange);
						}else{
							zanIcon.setBackgroundResource(R.drawable.zan_gray);
						}
						commentCountText.setText("评论 "+postDetail.getComments());
						zanCountText.setText("赞 "+postDetail.getLikeRate());

						askList = postDetail.getAskList();
						goodsList = postDetail.getGoodsList();
						postList = postDetail.getPostList();
						Log.i("TEST", "askList======="+askList);
						Log.i("TEST", "goodsList======="+goodsList);
						Log.i("TEST", "postList========"+postList);
					} else {
						ToastUtils2.show(SpecialDetailActivity.this, "请检查网络连接");
					}
					// Runs for success and failure alike, rebuilding the related list from
					// whatever postDetail now holds.
					multiTypeAdapter = new MultiTypeAdapter();
					multiTypeAdapter.register(AskListBean.class, new AskAdapter());
					multiTypeAdapter.register(GoodsListBean.class, new GoodsListAdapter());
					multiTypeAdapter.register(PostListBean.class, new PostListAdapter());
					contentRecycler.setAdapter(multiTypeAdapter);

					askList = postDetail.getAskList();
					goodsList = postDetail.getGoodsList();
					postList = postDetail.getPostList();

					Items items = new Items();
					items.addAll(askList);
					items.addAll(goodsList);
					items.addAll(postList);
					multiTypeAdapter.setItems(items);
					multiTypeAdapter.notifyDataSetChanged();

                    progressDialog.dismiss();
					break;
				case 18:
					Log.i("TEST", "评论列表返回-=-=->" + result);
					// Comment page reply. On success, isRefresh chooses between replacing the list
					// (first page or reload) and appending to it (pull-up).
					PostCommentTotalBean postCommentTotalBean = GsonUtils.fromJson(result, PostCommentTotalBean.class);
					if (postCommentTotalBean.getResult().equals("success")) {
						// Both branches notify after mutating the shared list, because the adapter
						// reads that same list.
						if(isRefresh){
							comments.clear();
							comments.addAll(postCommentTotalBean.getData());
							commentAdapter.notifyDataSetChanged();

						}else{
							comments.addAll(postCommentTotalBean.getData());
							commentAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils2.show(SpecialDetailActivity.this, "网络请求繁忙，请稍后再试");
					}
					if (postCommentTotalBean.getData() != null) {
						Log.i("TEST", "评论列表返回的大小====="+postCommentTotalBean.getData().size());
					}
					// The like listener is installed here, in the same handler pass that notifies
					// the new rows, so it is in place before any row can be tapped. A tap stores
					// the id in currentTag and sends the comment like.
					commentAdapter.setOnLikeListener(new ParamListener() {
						@Override
						public void onParam(String tag,int position) {
							currentTag = tag;
							likeComment(currentTag);
						}
					});
					// Ends the pull-to-refresh spinner on success or failure, so the list can be
					// pulled again.
					commentListView.onRefreshComplete();
					progressDialog.dismiss();
					break;
				// Reply to toggleLike. A success is read against the cached isLike: if it was 1
				// the like is treated as removed, otherwise as added. The count and icon are then
				// updated locally without reloading.
				case 20:
					Log.i("TEST", "点赞返回-=-=->" + result);
					isSuccess = null;
					try {
						JSONObject jsonObject = new JSONObject(result);
						isSuccess = jsonObject.optString("result");
						lastErrorCode = jsonObject.optString("code");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if("success".equals(isSuccess)){
						// The direction comes from the locally cached flag, so that flag must
						// match the server's state for the message to be right.
						if(postDetail.getIsLike()==1){
							//取消点赞成功
							ToastUtils2.show(SpecialDetailActivity.this, "取消点赞");
						
							// For example, with likeRate 7 the label becomes "赞 6" and the bean
							// stores 6 and isLike 0. In the else branch it would be "赞 8", 8 and
							// 1.
							zanCountText.setText("赞 "+(Integer.valueOf(postDetail.getLikeRate())-1));
							postDetail.setLikeRate(postDetail.getLikeRate()-1);
							postDetail.setIsLike(0);
							zanIcon.setBackgroundResource(R.drawable.zan_gray);
						}else{
							//点赞成功
							ToastUtils2.show(SpecialDetailActivity.this, "点赞成功");
							
							zanCountText.setText("赞 "+(Integer.valueOf(postDetail.getLikeRate())+1));
							postDetail.setLikeRate(postDetail.getLikeRate()+1);
							postDetail.setIsLike(1);
							zanIcon.setBackgroundResource(R.drawable.zan_orange);
						}
					}else{
						// On code 4012 the like is sent again once LoginManager reports success.
						// Any other failure only shows a toast.
						if(lastErrorCode.equals("4012")){
							LoginManager refreshToken = new LoginManager(SpecialDetailActivity.this);
							refreshToken.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST", "触发回调重新获取token-=-=->");
									toggleLike(true);
								}
							});
						}else{
							ToastUtils2.show(SpecialDetailActivity.this, "网络请求繁忙，请稍后再试");
						}
					}
					progressDialog.dismiss();
					break;
				// Reply to toggleFavorite. As with likes, the cached isFavorite decides whether a
				// success means removed or added, and the icon is switched to match.
				case 21:
					Log.i("TEST", "收藏返回-=-=->" + result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						isSuccess = jsonObject.optString("result");
						lastErrorCode = jsonObject.optString("code");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if("success".equals(isSuccess)){
						// A cached value of 1 means this success removed the favorite, so the flag
						// is cleared and the empty icon is shown.
						if(postDetail.getIsFavorite()==1){
							//取消收藏成功
							ToastUtils2.show(SpecialDetailActivity.this, "取消收藏");
							postDetail.setIsFavorite(0);
							collectIcon.setBackgroundResource(R.drawable.btn_collect_n_white);
						}else{
							//收藏成功
							ToastUtils2.show(SpecialDetailActivity.this, "收藏成功");
							postDetail.setIsFavorite(1);
							collectIcon.setBackgroundResource(R.drawable.btn_collect_s_white);
						}
					}else{
						// Same 4012 handling as likes: once LoginManager succeeds, the favorite
						// request is sent again.
						if(lastErrorCode.equals("4012")){
							LoginManager refreshToken = new LoginManager(SpecialDetailActivity.this);
							refreshToken.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST", "触发回调重新获取token-=-=->");
									toggleFavorite(true);
								}
							});
						}else{
							ToastUtils2.show(SpecialDetailActivity.this, "网络请求繁忙，请稍后再试");
						}
					}
					progressDialog.dismiss();
					break;
				// Reply to deletePost. The broadcast and finish run without checking the result
				// field.
				case 22:
					Log.i("TEST", "帖子删除返回-=-=->" + result);
					//刷新数据刷新我的发帖信息
					Intent value = new Intent();
					value.setAction("post_delete");
					value.putExtra("test", "11");
					// Listeners for the "post_delete" action can refresh their own lists. The
					// extra is sent as given.
					sendBroadcast(value);

					finish();
					progressDialog.dismiss();
					break;
				// Reply to likeComment. On success the first page of comments is reloaded, so each
				// row's like count and icon come from the server instead of being changed locally.
				case 23:
					Log.i("TEST", "专题评论点赞返回-=-=->" + result);
					SpecialZanTotalBean specialZan = GsonUtils.fromJson(result, SpecialZanTotalBean.class);
					if (specialZan.getResult().equals("success")) {
						//刷新评论数据为实时数据
						isRefresh = true;
						lastCommId="";
						loadComments();
					} else {
						// The error code comes from the parsed bean here instead of from a raw
						// JSONObject.
						lastErrorCode = specialZan.getCode();
						//判断错误代码
						if(lastErrorCode.equals("4012")){
							LoginManager refreshToken = new LoginManager(SpecialDetailActivity.this);
							refreshToken.setCallback(new SuccessListener() {
								@Override
								public void onSuccess() {
									Log.i("TEST", "触发回调重新获取token-=-=->");
									likeComment(currentTag);
								}
							});
						}else{
							ToastUtils2.show(SpecialDetailActivity.this, "网络请求繁忙，请稍后再试");
						}
					}
					progressDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/********************方法********************/
    //刷新帖子详情
	public void loadPostDetail() {
        // Requests the post detail; the reply goes to postDetailRequest and not to handler43.
        progressDialog.show();
		// Seconds since the epoch, computed by integer division of milliseconds. For example,
		// 12,345,678 ms gives "12345".
		String timeNow =  Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl + "topic/detail?postId="+postId+"&timestamp="+timeNow;
        String token=PrefUtils.getToken(this);
        Map<String ,String> map=new HashMap<>();
		map.put("postId",postId);
		Log.i("TEST", "专题详情url========="+url);
		// postId is sent both in the URL query and in the parameter map, together with the stored
		// token.
		HttpClient2.getInstance().get(token, map, url, postDetailRequest);
	}


    //加载评论
	public void loadComments() {
		String timeNow =  Long.toString(new Date().getTime() / 1000);
		progressDialog.show();
		// The cursor lastCommId goes into the query and also into the map. It is empty for the
		// first page and holds the last loaded comment id for later pages.
		String url = ApiEndpoints.baseUrl +ApiEndpoints.topicGetCommentsPath+ "?postId="+postId+"&commId="+lastCommId+"&timestamp="+timeNow;
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("postId",postId);
		map.put("commId",lastCommId);
		// The reply arrives in handler43 as what 18.
		HttpRequestUtils.getRequest(SpecialDetailActivity.this, map, url, handler43, 18);
    }

	/**
	 * Chooses how to display the body. Text with no '<' goes to contentText unchanged. Text with
	 * '<' and any of the listed markers goes to the WebView after image resizing. Other tagged
	 * text has its <p> and </p> stripped and goes to contentText. Empty text leaves both views as
	 * they were.
	 */
	private void renderPostText(String postText) {
		if (TextUtils.isEmpty(postText)) {
			return;
		}

		// 富文本解析
		if (postText.contains("<")) {
			// The checks are substring tests, so "style" or "href" anywhere in tagged text, even
			// inside words, also sends it to the WebView.
			if (postText.contains("<img") || postText.contains("style") || postText.contains("href") || postText.contains("<a") || postText.contains("<br") || postText.contains("<span") || postText.contains("<div")) {
				// 将其当做富文本处理，使用 WebView 容器
				webView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);

				WebSettingsUtil.configure(webView.getSettings());

				// Images are passed through HtmlImageUtils.resizeImages before loading, and the
				// result is loaded with a null base URL as UTF-8 HTML.
				String content = HtmlImageUtils.resizeImages(postText);
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			}else {
				// For example, "<p>hello</p>" becomes "hello". Other simple tags such as "<b>" are
				// left in as literal text.
				String replace = postText.replace("<p>", "").replace("</p>", "");
				// 将其当做普通声明
				contentLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				contentText.setText(replace);
			}
		} else {
			// 将其当做普通文本处理，使用普通 View 容器
			contentLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			contentText.setText(postText);
		}
	}

	/**
	 * Uses the same three-way choice as renderPostText, with the same markers, and writes to the
	 * same views.
	 */
	private void renderPostContent(String postText) {
		if (TextUtils.isEmpty(postText)) {
			return;
		}

		// 富文本解析
		if (postText.contains("<")) {
			if (postText.contains("<img") || postText.contains("style") || postText.contains("href") || postText.contains("<a") || postText.contains("<br") || postText.contains("<span") || postText.contains("<div")) {
				// 将其当做富文本处理，使用 WebView 容器
				webView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);

				WebSettingsUtil.configure(webView.getSettings());

				String content = HtmlImageUtils.resizeImages(postText);
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			}else {
				String replace = postText.replace("<p>", "").replace("</p>", "");
				// 将其当做普通声明
				contentLayout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				contentText.setText(replace);
			}
		} else {
			// 将其当做普通文本处理，使用普通 View 容器
			contentLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			contentText.setText(postText);
		}
	}

	//按类型请求，followId 为发布者ID
	public void parseQuery(String type) {
		// Sends a follow request of the given type for the post's publisher, reading
		// postDetail.getPublisherId, so it needs a loaded detail. Its reply is tagged 19 on
		// handler43.
		progressDialog.show();
		JSONObject jsonObject =new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils.getToken(this));
			jsonObject.put("type", "");
			jsonObject.put("followId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The type and publisher id travel in the query string together with the token.
		String url = ApiEndpoints.baseUrl +ApiEndpoints.saveMeFollowsPath+"?access_token="+ PrefUtils.getToken(this) +"&type="+type+"&followId="+postDetail.getPublisherId();
		RequestUtils.requestJsonWithLoginCheck(SpecialDetailActivity.this, 1, url, jsonObject, requestQueue, handler43, 19);
	}
	
	//点赞
	public void toggleLike(boolean ison) {
		// Sends the like request for this post. The request is the same every time, and case 20
		// later interprets the reply using the cached isLike.
		String timeNow =  Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl+ApiEndpoints.topicLikePath+"?postId="+postId+"&timestamp="+timeNow;
		
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("postId",postId);
		// The reply arrives in handler43 as what 20.
		HttpRequestUtils.postRequest(SpecialDetailActivity.this, map,url, handler43, 20);
	}

	//点赞评论
	public void likeComment(String commId) {
		// Sends a like for one comment. commId goes only in the parameter map, since the URL
		// carries no query.
		String timeNow =  Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl+ApiEndpoints.topicCommLikePath;

		HashMap<String,String> map=new HashMap<String, String>();
		map.put("commId",commId);
		// The reply arrives in handler43 as what 23, which reloads the comments on success.
		HttpRequestUtils.postRequest(SpecialDetailActivity.this, map,url, handler43, 23);
	}

	//收藏
	public void toggleFavorite(boolean ison) {
		// Sends the favorite request for this post. Case 21 decides from the cached isFavorite
		// which way the reply went.
		String timeNow =  Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl+ApiEndpoints.topicFavoritePath+"?postId="+postId+"&timestamp="+timeNow;
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("postId",postId);
		HttpRequestUtils.postRequest(SpecialDetailActivity.this, map,url, handler43, 21);
	}
	
	//删除帖子
	public void deletePost(String posid,String postype){
		// Sends a delete for the given post id and type, with the token in the query. Reply tag 22
		// broadcasts and closes the screen.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		String url = ApiEndpoints.baseUrl + "android/post_v2_2/deletePost?access_token="+PrefUtils.getToken(this)+"&postId="+posid+"&postType="+postype;
		RequestUtils.requestJsonWithLoginCheck(SpecialDetailActivity.this, 1, url,
				jsonObject, requestQueue, handler43,22);
	}
	
	/**
	 * 评论的适配器
	 *
	 */
	public class CommentAdapter extends BaseAdapter {
		private int likeCount;
		private TextView likeCountView;
		List<PostCommentItemBean> comments;
		ParamListener likeListener;
		
		/**
		 * Holds a reference to the caller's list, so changes the activity makes to comments are
		 * seen here once notifyDataSetChanged is called.
		 */
		public CommentAdapter(List<PostCommentItemBean> comments) {
			this.comments = comments;
		}
		
		@Override
		public int getCount() {
			// With no comments one row is still reported, and it holds the empty layout. For
			// example, 0 comments give 1 row and 5 comments give 5 rows.
			return comments.size()==0?1:comments.size();
		}
		
		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Inflates a new row for every call instead of reusing convertView. With no comments it
		 * returns the empty layout tagged "empty". Otherwise it binds avatar, name, time, like
		 * state, body, floor and reply preview for the comment at position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(comments.size()==0){
				Log.i("TEST", "empty11");
				convertView = LayoutInflater.from(SpecialDetailActivity.this).inflate(R.layout.adapter_vip_postdetail_null, null);
				convertView.setTag("empty");
			}else{
				convertView = LayoutInflater.from(SpecialDetailActivity.this).inflate(R.layout.adapter_vip_postdetail, null);
				WebView contentWeb = (WebView) convertView.findViewById(R.id.wv_content);
				ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				// The like icon and count views are stored in fields, so after binding they refer
				// to the last row bound, not to this one.
				commentLikeIcon = (ImageView) convertView.findViewById(R.id.img_comment_zan);
				ImageView iv_pic_small = (ImageView) convertView.findViewById(R.id.iv_pic_small);
				likeCountView = (TextView) convertView.findViewById(R.id.tv_comment_zan_num1);
	
				TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				TextView tv_lou = (TextView) convertView.findViewById(R.id.tv_lou);
				TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
	
				TextView tv_name_small = (TextView) convertView.findViewById(R.id.tv_name_small);
				TextView tv_content_small = (TextView) convertView.findViewById(R.id.tv_content_small);
				TextView tv_back_more = (TextView) convertView.findViewById(R.id.tv_back_more);
				LinearLayout ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
				
				//加载评论头像
				if(comments.get(position).getPublisher()!=null){
					tv_name.setText(comments.get(position).getPublisher().getName());
					Glide.with(SpecialDetailActivity.this).load(comments.get(position).getPublisher().getPhoto()).error(R.drawable.moren_shequ ).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic);
				}else{
					tv_name.setText("平台");
					Glide.with(SpecialDetailActivity.this).load("").error(R.drawable.moren_shequ ).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic);
				}
	
				tv_time.setText(comments.get(position).getChangeCountDates());
	
				String postText = comments.get(position).getCommText();
				
				likeCountView.setVisibility(View.VISIBLE);
				commentLikeIcon.setVisibility(View.VISIBLE);
				likeCount = comments.get(position).getLikeNum();
				likeCountView.setText(""+likeCount);
				// The outer commId and isLike fields are overwritten per row. The click handlers
				// below read the list by position instead.
				commId = comments.get(position).getCommId();

				isLike = comments.get(position).getIsLike();
				if(isLike==1){
					//如果是赞过的显示
					commentLikeIcon.setBackgroundResource(R.drawable.btn_praise_s);
				}else{
					//如果没赞过显示
					commentLikeIcon.setBackgroundResource(R.drawable.btn_praise_n);
				}
				commentLikeIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (PrefUtils.getString(SpecialDetailActivity.this, "Login", "IsOn").equals("1")) {
							// Passes this row's commId and position to the listener installed in
							// case 18, which then sends the comment like.
							likeListener.onParam(comments.get(position).getCommId(),position);
						} else {
							new PopupTotalDialog(SpecialDetailActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									startActivity(new Intent(SpecialDetailActivity.this,
											CodeLoginVipActivity.class));
								}
							});
						}
					}
				});

				//判断是否包含图片
				if(postText.contains("<img")){
					// A break is inserted before every image so each one starts on its own line.
					// HtmlImageGetter loads the images into tv_content, and LinkMovementMethod
					// makes links in the comment tappable.
					String newHtm=postText.replace("<img", "<br/><img");
					HtmlImageGetter imageGetter = new HtmlImageGetter(SpecialDetailActivity.this, tv_content);
					tv_content.setMovementMethod(LinkMovementMethod.getInstance());
					tv_content.setText(Html.fromHtml(newHtm,imageGetter,null));
				}else{
					tv_content.setText(postText);
				}

				// A deleted comment (delFlag "1") hides the reply preview, whatever its reply
				// count.
				if(comments.get(position).getDelFlag().equals("1")){
					ll_back.setVisibility(View.GONE);
				}else if(Integer.valueOf(comments.get(position).getReplyNum())==1){
					// Exactly one reply: the preview shows that single child and the "more" link
					// is hidden.
					ll_back.setVisibility(View.VISIBLE);
					tv_back_more.setVisibility(View.GONE);
	
					// The default avatar is set first. It is replaced below when the child has a
					// publisher.
					Glide.with(SpecialDetailActivity.this).load("").error(R.drawable.moren_shequ ).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
	
					if(comments.get(position).getChild() != null){
						String commText = comments.get(position).getChild().getCommText();
						tv_content_small.setText(commText);
					}
					
					if(comments.get(position).getChild() != null && comments.get(position).getChild().getPublisher()!=null){
						tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
						Glide.with(SpecialDetailActivity.this).load(comments.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ ).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
					}else{
						tv_name_small.setText("平台");
						Glide.with(SpecialDetailActivity.this).load("").error(R.drawable.moren_shequ ).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
					}
				}else if(Integer.valueOf(comments.get(position).getReplyNum())>1){
					// More than one reply: the preview and the "共N条回复" link are both shown. For
					// example, a replyNum of 3 gives "共3条回复".
					ll_back.setVisibility(View.VISIBLE);
					tv_back_more.setVisibility(View.VISIBLE);
					if(comments.get(position).getChild() != null){
						tv_content_small.setText(comments.get(position).getChild().getCommText());
					}

					if(comments.get(position).getChild() != null && comments.get(position).getChild().getPublisher()!=null){
						tv_name_small.setText(comments.get(position).getChild().getPublisher().getName());
						Glide.with(SpecialDetailActivity.this).load(comments.get(position).getChild().getPublisher().getPhoto()).error(R.drawable.moren_shequ ).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
					}else{
						tv_name_small.setText("平台");
						Glide.with(SpecialDetailActivity.this).load("").error(R.drawable.moren_shequ ).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic_small);
					}
				}else if(Integer.valueOf(comments.get(position).getReplyNum())==0){
					// No replies: the preview block is hidden.
					ll_back.setVisibility(View.GONE);
				}
	
				// The label is set for every row, but it is only visible in the case with more
				// than one reply.
				tv_back_more.setText("共"+comments.get(position).getReplyNum()+"条回复");
				tv_lou.setText(comments.get(position).getFloorNum()+"楼");// floorNum
	
				// Tapping the floor label replies to this comment. It needs login, is refused for
				// deleted comments, and passes the comment's id as both fatherId and firstCommId
				// with request code 2.
				tv_lou.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View view) {

						if (PrefUtils.getString(SpecialDetailActivity.this,
								"Login", "IsOn").equals("1")) {
							if(comments.get(position).getDelFlag().equals("1")){
								ToastUtils2.show(SpecialDetailActivity.this, "该评论已被删除无法操作");
							}else{
								Intent intent = new Intent(SpecialDetailActivity.this,
										OnBackActivity.class);
								intent.putExtra("postId", comments.get(position).getPostId());
								// Reads the activity's list explicitly. It is the same object as
								// this adapter's comments field.
								intent.putExtra("fatherId", SpecialDetailActivity.this.comments.get(position).getCommId());
								intent.putExtra("firstCommId", SpecialDetailActivity.this.comments.get(position).getCommId());
								intent.putExtra("replyUid","0");
								startActivityForResult(intent, 2);
							}
						} else {
							new PopupTotalDialog(SpecialDetailActivity.this).show(new PopupTotalDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									startActivity(new Intent(SpecialDetailActivity.this,
											CodeLoginVipActivity.class));
								}
							});
						}
					}
				});
	
				// Opens the full reply thread for this comment, with no login check and no result
				// expected.
				tv_back_more.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(SpecialDetailActivity.this,
								BackDetailActivity.class);
						intent.putExtra("postId", comments.get(position).getPostId());
						intent.putExtra("CommId",comments.get(position).getCommId());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
		
		/**
		 * Called from handler case 18 on every comment reply, so the listener is replaced each
		 * time with an equivalent one.
		 */
		public void setOnLikeListener(ParamListener onLikeListen){
            this.likeListener = onLikeListen;
        }
	}
	
	//监听事件
	class PositionClickListener implements View.OnClickListener{
		private int position;
		/**
		 * Captures the row position so the click can report it.
		 */
		public PositionClickListener(int pos){
			position = pos;
		}
		@Override
		public void onClick(View view) {
			// A duration of 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(getApplicationContext(), "第"+position, 0).show();
		}
	}

	/**
	 * Adds nothing to the base class behavior; the call is passed straight to super.
	 */
	@Override
	public void reportTopicShare(String postId) {
		super.reportTopicShare(postId);
	}

	/**
	 * Grid adapter over an array of image URLs, with one cell per URL.
	 */
	class PicAdapter extends BaseAdapter {
		String[] picUrls;

		public PicAdapter(String[] picUrls) {
			this.picUrls = picUrls;
		}

		@Override
		public int getCount() {
			return picUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return picUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Unlike CommentAdapter, this one reuses recycled cells and inflates only when none is
			// passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(SpecialDetailActivity.this)
						.inflate(R.layout.adapter_vip_postdetail_pic, null);
			}
			ImageView iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);

			// Glide shows moren_fang when the URL fails to load.
			Glide.with(SpecialDetailActivity.this).load(picUrls[position]).error(R.drawable.moren_fang).into(iv_pic);
			return convertView;
		}

	}
}
