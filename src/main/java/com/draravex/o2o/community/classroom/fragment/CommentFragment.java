/*
 * Shows the comments on one classroom video post in a pull-to-refresh list. A logged-in user can
 * also post a comment, reply to a floor, like a comment or ask an expert. The post arrives as the
 * "bean" argument, and loadComments sends a GET that is paged by the last shown commId.
 * commentsRequest fills the shared comments list, which CommentAdapter renders directly. A like
 * travels from the adapter through likeListener to likeComment, and a successful like reloads the
 * first page; posting or replying opens CommentActivity with request code 2, and onActivityResult
 * reloads from the start when it reports success.
 */
package com.draravex.o2o.community.classroom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.auth.LoginManager;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.auth.SuccessListener;
import com.draravex.o2o.community.classroom.BackMoreActivity;
import com.draravex.o2o.community.classroom.CommentActivity;
import com.draravex.o2o.expert.ExpertQuestionsActivity;
import com.draravex.o2o.modelvip.ClassVideoListTotalBean;
import com.draravex.o2o.modelvip.Comu_VideoDetailBean;
import com.draravex.o2o.modelvip.PostCommentItemBean;
import com.draravex.o2o.modelvip.PostCommentTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.refreshview.LoadingLayout;
import com.draravex.o2o.refreshview.PullToRefreshBase;
import com.draravex.o2o.refreshview.PullToRefreshListView;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.goods.BaseFragment;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
public class CommentFragment extends BaseFragment implements View.OnClickListener{
	private TextView questionView;
	private TextView commentView;
	private PullToRefreshListView commentList;
	/**
	 * This same list instance is handed to CommentAdapter, so the response handlers change it in
	 * place and only need notifyDataSetChanged to redraw the rows.
	 */
	private List<PostCommentItemBean> comments = new ArrayList<PostCommentItemBean>();
	private Comu_VideoDetailBean videoDetail;
	private CommentAdapter adapter;
	private PostCommentTotalBean commentResult;
	/**
	 * When true, the next response replaces the list; when false, it is appended. It is always set
	 * together with lastCommId before a load is started.
	 */
	private boolean firstPage = true;
	/**
	 * Paging cursor sent as commId: empty asks for the first page, otherwise it holds the commId
	 * of the last loaded comment.
	 */
	private String lastCommId="";
	/**
	 * Kept so likeRequest can send the like again for the same comment after its unauthorized
	 * callback.
	 */
	private String selectedCommId;
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_comuvideo_comment, null);
		// Callers must put a Serializable Comu_VideoDetailBean under "bean"; every request and
		// intent below reads the postId from it.
		videoDetail = (Comu_VideoDetailBean) this.getArguments().getSerializable("bean");
		// initViews has to run before loadComments because the response handlers touch commentList
		// and adapter.
		initViews(view);
		loadComments();
		return view;
	}

	private void initViews(View view){
		questionView = (TextView) view.findViewById(R.id.tv_ques);
		commentView = (TextView) view.findViewById(R.id.tv_comment);
		questionView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		commentList = (PullToRefreshListView) view.findViewById(R.id.lv_comment);
		adapter = new CommentAdapter(comments,context);
		commentList.setAdapter(adapter);
		// Like taps from a row arrive here with the comment's commId as the tag; the position is
		// not used.
		adapter.setOnLikeListener(new ParamListener() {
			@Override
			public void onParam(String tag,int pos) {
				selectedCommId = tag;
				likeComment(tag);
			}
		});
		LoadingLayout loadingLayout = commentList.getLoadingLayoutProxy();
		loadingLayout.setPullLabel("");
		loadingLayout.setRefreshingLabel("正在刷新...");
		loadingLayout.setReleaseLabel("");
		loadingLayout.setLastUpdatedLabel("加载中...");
		// Pulling down restarts from the first page, while pulling up asks for the page after the
		// last comment shown.
		commentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				lastCommId = "";
				firstPage = true;
				loadComments();

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
					firstPage = false;
					// With an empty list the cursor keeps its current value, so the request
					// repeats whatever page lastCommId already points at.
					if (comments.size()>0){
						lastCommId = comments.get(comments.size()-1).getCommId();
					}
					loadComments();
			}
		});
	}


	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()){
			case R.id.tv_ques:
				// The login state is read as a string from preferences, and only "1" counts as
				// logged in; is_expert "0" means the user may ask a question.
				if (PrefUtils.getString(context,"Login","IsOn").equals("1")){
					if (PrefUtils.getString(context,"Login","is_expert").equals("0")){
						// An expert userId of "0" opens the question screen with no target expert.
						// Any other id, including null, passes the expert's id and name as extras.
						if (videoDetail.getExpertVo().getUserId() != null &&videoDetail.getExpertVo().getUserId().equals("0")){
							Intent intent = new Intent(context,ExpertQuestionsActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(context,ExpertQuestionsActivity.class);
							intent.putExtra("expert_userid",videoDetail.getExpertVo().getUserId());
							intent.putExtra("expert_name",videoDetail.getExpertVo().getTrueName());
							startActivity(intent);
						}
					}else {
						ToastUtils2.show(context,"专家不能提问");
					}
				}else {
					// When the user is not logged in, a confirm dialog opens the login screen on
					// confirm; every action below uses this same guard.
					new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							startActivity(new Intent(context,CodeLoginVipActivity.class));
						}
					});
				}

				break;
			case R.id.tv_comment:
				if (PrefUtils.getString(context,"Login","IsOn").equals("1")){
					// States "2", with fatherId, firstCommId and replyUid all "0", asks
					// CommentActivity for a top-level comment on this post; onActivityResult
					// matches request code 2.
					Intent intent = new Intent(context, CommentActivity.class);
					intent.putExtra("states", "2");
					intent.putExtra("postId", videoDetail.getPostId());
					intent.putExtra("commPosition", "");
					intent.putExtra("fatherId", "0");
					intent.putExtra("firstCommId", "0");
					intent.putExtra("replyUid", "0");
					startActivityForResult(intent, 2);
				}else {
					new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							startActivity(new Intent(context,CodeLoginVipActivity.class));
						}
					});
				}
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null){
			// Only a result for request code 2 whose "states" extra is "1" triggers a reload, and
			// it restarts from the first page so the new comment shows up.
			if (requestCode == 2 && data.getStringExtra("states").equals("1")) {
				Log.i("TEST","评论成功");
				lastCommId = "";
				firstPage = true;
				loadComments();
			}
		}

	}
	public void loadComments() {
		// Every commentsRequest callback dismisses this dialog.
		progressDialog.show();
		// Seconds since the epoch; this value is sent only in the query string.
		String timestamp= Long.toString(new Date().getTime() / 1000);
		// The paging values go both into the query string and into the parameter map, with
		// fatherId and firstCommId fixed at 0.
		String url = ApiEndpoints.baseUrl+ApiEndpoints.classroomCommentListPath
				+"?"+"timestamp="+timestamp+"&postId="+videoDetail.getPostId()+"&commId="+lastCommId+"&fatherId="+0+"&firstCommId="+0;
		String token = PrefUtils.getToken(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("postId", videoDetail.getPostId());
		map.put("commId", lastCommId);
		map.put("fatherId", "0");
		map.put("firstCommId", "0");
		HttpClient2.getInstance().get(token,map, url, commentsRequest);
	}

	/**
	 * Handles the comment list response. It is declared with ClassVideoListTotalBean, but the list
	 * is parsed from the error text in onError, and onSuccess only closes the dialog and the pull
	 * indicator.
	 */
	ApiCallback commentsRequest = new ApiCallback<ClassVideoListTotalBean>(context,ClassVideoListTotalBean.class,new ResultCallback(){
		@Override
		public void onSuccess(Object result, String error) {
			progressDialog.dismiss();
			commentList.onRefreshComplete();
		}

		@Override
		public void onError(String resultCode, String error) {
			progressDialog.dismiss();
			// the comment list arrives here as raw JSON with code 0001
			if (resultCode != null) {
				if (resultCode.equals("0001")) {
					commentResult = GsonUtils.fromJson(error, PostCommentTotalBean.class);
					// Any result other than "success" shows the server's error text and leaves the
					// list unchanged, although it is still redrawn.
					if (commentResult.getResult().equals("success")){
						// Example: after a pull down, firstPage is true, so a reply of 10 items
						// leaves exactly those 10. A following pull up that returns 10 more leaves
						// 20.
						if (firstPage){
							comments.clear();
							if (commentResult.getData() != null){
								comments.addAll(commentResult.getData());
							}
						}else {
							if (commentResult.getData() != null){
								comments.addAll(commentResult.getData());
							}
						}
					} else {
						ToastUtils2.show(context,commentResult.getError());
					}
					adapter.notifyDataSetChanged();
				}
			}
			// The pull indicator always ends here, whatever the code, so the list can be pulled
			// again.
			commentList.onRefreshComplete();
		}

		@Override
		public void onUnauthorized() {
			progressDialog.dismiss();
			commentList.onRefreshComplete();
		}
	});

	/**
	 * Posts only the commId to the like endpoint; the reply is handled by likeRequest.
	 */
	public void likeComment(String cid) {
		String timestamp = Long.toString(new Date().getTime() / 1000);
		String url = ApiEndpoints.baseUrl+ApiEndpoints.classroomLikeCommentPath;
		String token = PrefUtils.getToken(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("commId", cid);
		HttpClient2.getInstance().post(token, map, url, likeRequest);
	}

	/**
	 * A successful like reloads the list from the first page, which brings back the new like count
	 * and liked state from the server instead of changing the row locally.
	 */
	ApiCallback likeRequest = new ApiCallback<ClassVideoListTotalBean>(context, ClassVideoListTotalBean.class,
			new ResultCallback() {
				@Override
				public void onSuccess(Object result, String error) {
					progressDialog.dismiss();
					lastCommId = "";
					firstPage = true;
					loadComments();
				}

				@Override
				public void onError(String resultCode, String error) {
					progressDialog.dismiss();
				}

				@Override
				public void onUnauthorized() {
					progressDialog.dismiss();
					// When this LoginManager reports success, the like is sent again for
					// selectedCommId, the comment that was last tapped.
					LoginManager loginManager = new LoginManager(context);
					loginManager.setCallback(new SuccessListener() {

						@Override
						public void onSuccess() {
							Log.i("TEST", "触发回调重新获取token-=-=->");
							likeComment(selectedCommId);
						}
					});
				}
			});

	/**
	 * Renders comments straight from the fragment's list. Being an inner class, it can start
	 * activities, show dialogs and use startActivityForResult through the fragment.
	 */
	public class CommentAdapter extends BaseAdapter{

		private List<PostCommentItemBean> items;
		private Context context;
		public CommentAdapter(List<PostCommentItemBean> list, Context context){
			items=list;
			this.context=context;
		}
		@Override
		public int getCount() {
			// With no comments it still reports one row, so the list shows a single placeholder;
			// getView checks the same empty condition to choose that layout.
			return items.size()==0?1:items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and each listener below captures this call's
			// position to look its comment up again when tapped.
			if (items.size() == 0) {
				Log.i("TEST","empty11");
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vip_postdetail_null, null);
				convertView.setTag("empty");
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vip_postdetail, null);
				TextView tv_comment_zan_nums = (TextView)convertView.findViewById(R.id.tv_comment_zan_num1);
				ImageView img_comment_zan = (ImageView)convertView.findViewById(R.id.img_comment_zan);

				tv_comment_zan_nums.setVisibility(View.VISIBLE);
				img_comment_zan.setVisibility(View.VISIBLE);

				tv_comment_zan_nums.setText(items.get(position).getLikeNum()+"");

				ImageView iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
				ImageView iv_pic_small = (ImageView)convertView.findViewById(R.id.iv_pic_small);

				// hasLike 1 shows the selected praise drawable; any other value shows the plain
				// one.
				final int isLike = items.get(position).getHasLike();
				if (isLike == 1){
					img_comment_zan.setBackgroundResource(R.drawable.btn_praise_s);
				}else {
					img_comment_zan.setBackgroundResource(R.drawable.btn_praise_n);
				}

				img_comment_zan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (PrefUtils.getString(context,"Login","IsOn").equals("1")){
							// Hands the commId up through likeListener, which initViews sets
							// before any row exists.
							likeListener.onParam(items.get(position).getCommId(),position);
						}else {
							new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									startActivity(new Intent(context,CodeLoginVipActivity.class));
								}
							});
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
					TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
					TextView tv_lou = (TextView)convertView.findViewById(R.id.tv_lou);
					TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
					TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);

				TextView tv_name_small = (TextView)convertView.findViewById(R.id.tv_name_small);
				TextView tv_content_small = (TextView)convertView.findViewById(R.id.tv_content_small);
				TextView tv_back_more = (TextView)convertView.findViewById(R.id.tv_back_more);
				LinearLayout ll_back = (LinearLayout)convertView.findViewById(R.id.ll_back);
				// A null publisher shows a fixed platform label and the default avatar drawable.
				// Otherwise the row shows the publisher's name and photo, cropped round by
				// CircleTransform.
				if (items.get(position).getPublisher()!=null){
					tv_name.setText(items.get(position).getPublisher().getName());
					Glide.with(context).load(items.get(position).getPublisher().getPhoto())
							.error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(context)}).into(iv_pic);
				} else {
					tv_name.setText("平台");
					Glide.with(context).load("").error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(context.getApplicationContext())}).into(iv_pic);
				}
				//时间处理
				if(TextUtils.isEmpty(items.get(position).getCommTime())){
					// An empty commTime leaves the time blank.
					tv_time.setText("");
				}else{
					// The parse pattern has a literal +08:00 suffix; the result is shown as the
					// date plus hours and minutes.
					long endDa = DateUtils2.parseToMillis(items.get(position).getCommTime(), "yyyy-MM-dd'T'HH:mm:ss+08:00");
					tv_time.setText(DateUtils2.formatMillis(endDa,"yyyy-MM-dd HH:mm"));
				}

				String postText = items.get(position).getCommText();
				// Text containing image tags is rendered as HTML, with a line break inserted
				// before each image so it starts on its own line. HtmlImageGetter supplies the
				// drawables, LinkMovementMethod makes links tappable, and other text is shown as
				// is.
				if(postText.contains("<img")){
					postText = postText.replace("<img", "<br/><img");
					final HtmlImageGetter imageGetter = new HtmlImageGetter(context,
							tv_content);
					tv_content.setMovementMethod(LinkMovementMethod.getInstance());
					tv_content.setText(Html.fromHtml(postText,imageGetter,null));
				}else{
					tv_content.setText(postText);
				}
					//判断是否被删除
					if(items.get(position).getDelFlag().equals("1")){
						// A deleted comment never shows the reply preview, whatever its replyNum
						// is.
						ll_back.setVisibility(View.GONE);
					}else {
						//回复
						if(Integer.valueOf(items.get(position).getReplyNum())==1){
							// replyNum must be a numeric string. One reply shows the child's
							// preview without the more link; more than one shows the same preview
							// plus the more link; zero hides the preview.
							ll_back.setVisibility(View.VISIBLE);
							tv_back_more.setVisibility(View.GONE);
							tv_content_small.setText(items.get(position).getChild().getCommText());
							if (items.get(position).getChild().getPublisher()!=null){
								tv_name_small.setText(items.get(position).getChild().getPublisher().getName());
								Glide.with(context).load(items.get(position).getChild().getPublisher().getPhoto())
										.error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(context.getApplicationContext())}).into(iv_pic_small);
							}else {
								tv_name_small.setText("平台");
								Glide.with(context).load("").error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(context.getApplicationContext())}).into(iv_pic_small);
							}
						}else if(Integer.valueOf(items.get(position).getReplyNum())>1){
							ll_back.setVisibility(View.VISIBLE);
							tv_back_more.setVisibility(View.VISIBLE);
							tv_content_small.setText(items.get(position).getChild().getCommText());
							if (items.get(position).getChild().getPublisher()!=null){
								tv_name_small.setText(items.get(position).getChild().getPublisher().getName());
								Glide.with(context).load(items.get(position).getChild().getPublisher().getPhoto())
										.error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(context.getApplicationContext())}).into(iv_pic_small);
							}else {
								tv_name_small.setText("平台");
								Glide.with(context).load("").error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(context.getApplicationContext())}).into(iv_pic_small);
							}

						}else if(Integer.valueOf(items.get(position).getReplyNum())==0){
							ll_back.setVisibility(View.GONE);
						}
					}
				// Tapping the avatar opens the publisher's personal space, and the userId must
				// parse as an integer. A platform comment with no publisher does nothing.
				iv_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if(items.get(position).getPublisher() != null){
							Intent intent = new Intent(context, PersonalSpaceActivity.class);
							intent.putExtra("userId", Integer.valueOf(items.get(position).getPublisher().getUserId()));
							context.startActivity(intent);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				// Does the same for the reply preview's avatar, using the child comment's
				// publisher.
				iv_pic_small.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if(items.get(position).getChild().getPublisher() != null){
							Intent intent = new Intent(context, PersonalSpaceActivity.class);
							intent.putExtra("userId", Integer.valueOf(items.get(position).getChild().getPublisher().getUserId()));
							startActivity(intent);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				// The more link shows the total reply count and opens BackMoreActivity with the
				// postId and this comment's commId.
				tv_back_more.setText("共"+items.get(position).getReplyNum()+"条回复");
				// Floor label; tapping it starts a reply to this comment.
				tv_lou.setText(items.get(position).getFloorNum()+"楼");

				tv_lou.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (PrefUtils.getString(context,"Login","IsOn").equals("1")){

							// Deleted comments cannot be replied to. The trace exit is called on
							// this early return as well, so enter and exit stay paired.
							if (items.get(position).getDelFlag().equals("1")){
								ToastUtils2.show(context,"该评论已被删除无法操作");
								NBSEventTraceEngine.onClickEventExit();
								return;
							}
							Intent intent = new Intent(context, CommentActivity.class);
							// States "1" marks a reply: fatherId and firstCommId are both this
							// comment's commId, read from comments, which is the same list as
							// items. The result returns under request code 2.
							intent.putExtra("states", "1");
							intent.putExtra("postId", items.get(position).getPostId());
							intent.putExtra("commPosition", items.get(position).getCommPosition());
							intent.putExtra("fatherId", comments.get(position).getCommId());
							intent.putExtra("firstCommId", comments.get(position).getCommId());
							intent.putExtra("replyUid", "0");
							startActivityForResult(intent, 2);
						}else {
							new PopupTotalDialog(getActivity()).show(new PopupTotalDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									startActivity(new Intent(context,CodeLoginVipActivity.class));
								}
							});
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				tv_back_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Intent intent = new Intent(context, BackMoreActivity.class);
						intent.putExtra("postId", items.get(position).getPostId());
						intent.putExtra("CommId", items.get(position).getCommId());
						startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			return convertView;
		}

		public void setOnLikeListener(ParamListener onLikeListen) {
			likeListener = onLikeListen;
		}

		/**
		 * Set once from initViews, and used by the like button of every row.
		 */
		ParamListener likeListener;
	}


}
