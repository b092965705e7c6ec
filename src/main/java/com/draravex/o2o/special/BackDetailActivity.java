/*
 * Shows one first-level comment and its replies in a list, fetched from the server for the post
 * and comment ids passed in the intent. onCreate reads those ids, binds the list to CommentAdapter
 * over the shared commentList, then loadComments sends a GET whose reply comes back to
 * commentHandler with tag 17. The handler refills commentList in place and tells the adapter.
 * Tapping a row's reply icon opens showReplyDialog for logged-in users and showLoginDialog
 * otherwise. The reply screen is started with request code 2, and a returned "states" of "1"
 * reloads the list.
 */
package com.draravex.o2o.special;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.BackDetailItemBean;
import com.draravex.o2o.modelvip.BackDetailTotalBean;
import com.draravex.o2o.request.ApiCallback;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.HttpRequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BackDetailActivity extends BasePostActivity implements OnClickListener {

	private RelativeLayout backView;
	private TextView titleView;
	private ListView listView;
	private String postId;
	private String postType;
	/**
	 * The first-level comment whose replies this screen lists; it is sent as firstCommId both when
	 * loading and when starting a reply.
	 */
	private String commId;//评论ID
	/**
	 * Owned by the activity and shared by reference with CommentAdapter, so it is cleared and
	 * refilled in place; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<BackDetailItemBean> commentList = new ArrayList<BackDetailItemBean>();
	CommentAdapter adapter;
	int selectedIndex = 0;

	private String pendingReply;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		postId = getIntent().getStringExtra("postId");
		postType = getIntent().getStringExtra("postType");
		commId = getIntent().getStringExtra("CommId");
		Log.i("TEST", "CommId=========="+commId);
		// The layout must be set before initViews, which looks up every view by id inside it.
		setContentView(R.layout.activity_vip_backdetail);
		initViews();
		loadComments();
	}
	public void initViews() {
		backView = (RelativeLayout) findViewById(R.id.rl_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_back);
		// The adapter receives this same list instance, which both response callbacks later clear
		// and refill.
		adapter = new CommentAdapter(commentList);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the reply screen started with request code 2 from showReplyDialog is handled here.
		// It reports a posted reply with "states" equal to "1", which triggers a fresh load so the
		// new reply appears.
		if(data !=null){
			if (requestCode==2 ){
				if (data.getStringExtra("states").equals("1")) {
					Log.i("TEST", "评论成功");
					loadComments();
				}
			}
		}

	}
	public void loadComments(){
		// Seconds since the epoch, truncated by integer division; for example 12,345 ms becomes
		// "12".
		String timestamp = Long.toString(new Date().getTime()/1000);
		PrefUtils.load(this);
		// commId is always sent as 0, and the screen's own comment id goes in firstCommId. The
		// same three values are passed both in the query string and in the parameter map.
		final String url = ApiEndpoints.baseUrl + ApiEndpoints.topicGetCommentsPath+"?postId="+postId+"&commId=0&firstCommId="+commId+"&timestamp="+timestamp;
		Map<String,String> map = new HashMap<String, String> ();
		map.put("postId", postId);
		map.put("commId", "0");
		map.put("firstCommId",commId);
		// 17 is the tag the response carries back into commentHandler, whose switch acts on no
		// other value.
		HttpRequestUtils.getRequest(this, map, url, commentHandler, 17);
	}

	//评论列表
	Handler commentHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The response body arrives as a String in msg.obj and is parsed with Gson into
			// BackDetailTotalBean.
			String result = (String) msg.obj;
			switch (msg.what){
				case 17:
					Log.i("TEST", "评论回复详情返回-=-=->"+result);
					BackDetailTotalBean backDetailTotalBean = GsonUtils.fromJson(result, BackDetailTotalBean.class);
                    // On "success" the list is replaced in place and the title shows the reply
                    // count taken from the first item. Any other result shows a busy-server toast,
                    // and the progress dialog is dismissed in both branches.
                    if (backDetailTotalBean.getResult().equals("success")) {
						commentList.clear();
						commentList.addAll(backDetailTotalBean.getData());
						adapter.notifyDataSetChanged();
						// The count is read from item 0, so an empty result leaves the previous
						// title unchanged.
						if (!commentList.isEmpty()) {
							titleView.setText("共"+commentList.get(0).getReplyNum()+"条回复");
						}
					}else {
						ToastUtils2.show(BackDetailActivity.this, "当前服务器繁忙，请稍后再试");
					}
					progressDialog.dismiss();
					break;
			}
		}

	};
	//评论列表请求的回调
	public ApiCallback commentRequest = new ApiCallback<BackDetailTotalBean>(this, BackDetailTotalBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object data, String code) {
			Log.i("TEST", "onSuccess");
			BackDetailTotalBean backDetailTotalBean = (BackDetailTotalBean) data;
			commentList.clear();
			commentList.addAll(backDetailTotalBean.getData());
			adapter.notifyDataSetChanged();
			titleView.setText("共"+commentList.get(0).getReplyNum()+"条回复");
			progressDialog.dismiss();
		}
		@Override
		public void onError(String code, String error) {
			Log.i("TEST", "onFailed");
			Toast.makeText(getApplicationContext(), "请求错误，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onUnauthorized() {
			Log.i("TEST", "syntony");
		}
	});

	//评论列表
	class CommentAdapter extends BaseAdapter {
		List<BackDetailItemBean> items;
		public static final int TYPE_NORMAL = 0;
        public static final int TYPE_FATHER = 1;
		public CommentAdapter(List<BackDetailItemBean> list) {
			items = list;
		}
		public int getCount() {
			return items.size();
		}
		public Object getItem(int arg0) {
			return items.get(arg0);
		}
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Any value other than "1" counts as a reply row.
			return items.get(position).getIsfatherComments().equals("1") ? TYPE_FATHER : TYPE_NORMAL;
		}
		
		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns. ListView then
			// recycles a row only into a slot of the same type, which is why each branch can reuse
			// v without checking which layout it came from.
			return 2;
		}
		
		/**
		 * Child views are found again by id on every call. The listeners set below capture
		 * position i and are reassigned on each bind, so a recycled row never acts on its previous
		 * item.
		 */
		public View getView(final int i, View v, ViewGroup arg2) {
			int type = getItemViewType(i);
			switch (type) {
			case TYPE_NORMAL:
                if (v == null) {
                    v = LayoutInflater.from(BackDetailActivity.this).inflate(
                            R.layout.adapter_backdetail, null);
                }
				ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
				ImageView iv_reply = (ImageView) v.findViewById(R.id.iv_reply);
				TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
				TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
				TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
				// The avatar is loaded with a circular crop and falls back to a default drawable
				// when loading fails.
				Glide.with(BackDetailActivity.this).load(items.get(i).getPublisher().getPhoto()).error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic);
				String comment = items.get(i).getCommText();
				// A reply aimed at a named user gets the prefix "回复@name:" before its text.
				if(ToastUtils2.isNotEmpty(items.get(i).getReplyerName())){

					if(comment.contains("<img")){
						// Adding a line break before every image tag puts each inline image on its
						// own line. HtmlImageGetter supplies the drawables for this view, and the
						// link movement method makes links in the text tappable.
						comment=comment.replace("<img", "<br/><img");
						HtmlImageGetter imageGetter = new HtmlImageGetter(BackDetailActivity.this, tv_content);
						tv_content.setMovementMethod(LinkMovementMethod.getInstance());
						tv_content.setText(new SpannableStringBuilder("回复@"+items.get(i).getReplyerName()+":").append(Html.fromHtml(comment, imageGetter, null)));
					}else{
						// Concatenating the Spanned from Html.fromHtml into a String keeps only
						// its text, so in this image-free branch the reply is shown without HTML
						// styling.
						tv_content.setText("回复@"+items.get(i).getReplyerName()+":"+Html.fromHtml(comment));
					}
					// 给“@用户名”着色
					int lenth_name = items.get(i).getReplyerName().length();
					// Copies the text already set, so the colour span is added on top of any image
					// or link spans from Html.fromHtml.
					SpannableStringBuilder builder = new SpannableStringBuilder(tv_content.getText());
					ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_tootal));
					// The prefix is "回复@", then the name, then ":", so index 2 is '@'. For the
					// name "Tom" (length 3) the span runs from 2 up to 6 exclusive, colouring
					// "@Tom" and leaving the colon at index 6 uncoloured.
					builder.setSpan(redSpan, 2, 3+lenth_name, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_content.setText(builder);
				}else{
					tv_content.setText(Html.fromHtml(items.get(i).getCommText()));
				}
				tv_name.setText(items.get(i).getPublisher().getName());
				tv_time.setText(items.get(i).getChangeCountDates());
				iv_pic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if(items.get(i).getPublisher() !=null){
							Intent intent = new Intent(BackDetailActivity.this, PersonalSpaceActivity.class);
							// The publisher's user id is converted with Integer.valueOf, so the
							// profile screen receives an int extra.
							intent.putExtra("userId", Integer.valueOf(items.get(i).getPublisher().getUserId()));
							startActivity(intent);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				iv_reply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Login state is the "IsOn" preference under "Login", and only "1" counts
                        // as logged in. Reply rows pass tag "2", so the new reply is addressed to
                        // this row's author.
                        if(PrefUtils.getString(BackDetailActivity.this, "Login", "IsOn").equals("1")) {
                            showReplyDialog(i, "2");
                        }else {
                            showLoginDialog(BackDetailActivity.this, new OnLoginConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(BackDetailActivity.this,CodeLoginVipActivity.class));
                                }
                            });
                        }
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				break;
                //一级评论显示
                case TYPE_FATHER:
                    if (v == null) {
                        v = LayoutInflater.from(BackDetailActivity.this).inflate(
                                R.layout.adapter_backdetail2, null);
                    }
                    ImageView iv_pic2 = (ImageView) v.findViewById(R.id.iv_pic);
                    ImageView iv_reply2 = (ImageView) v.findViewById(R.id.iv_reply);
                    TextView tv_name2 = (TextView) v.findViewById(R.id.tv_name);
                    TextView tv_time2 = (TextView) v.findViewById(R.id.tv_time);
                    TextView tv_content2 = (TextView) v.findViewById(R.id.tv_content);
                    Glide.with(BackDetailActivity.this).load(items.get(i).getPublisher().getPhoto()).error(R.drawable.moren_shequ).transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())}).into(iv_pic2);
                    String commentFather = items.get(i).getCommText();
					if(commentFather.contains("<img")){
						commentFather=commentFather.replace("<img", "<br/><img");
						HtmlImageGetter imageGetter = new HtmlImageGetter(BackDetailActivity.this, tv_content2);
						tv_content2.setMovementMethod(LinkMovementMethod.getInstance());

						tv_content2.setText(Html.fromHtml(commentFather, imageGetter, null));
					}else{
						tv_content2.setText(Html.fromHtml(commentFather));
					}

                    tv_name2.setText(items.get(i).getPublisher().getName());
                    tv_time2.setText(items.get(i).getChangeCountDates());
                    iv_pic2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            if(items.get(i).getPublisher() !=null){
                                Intent intent = new Intent(BackDetailActivity.this, PersonalSpaceActivity.class);
                                intent.putExtra("userId", Integer.valueOf(items.get(i).getPublisher().getUserId()));
                                startActivity(intent);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    iv_reply2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if(PrefUtils.getString(BackDetailActivity.this, "Login", "IsOn").equals("1")) {
                                // The first-level row passes tag "1", which makes showReplyDialog
                                // send replyUid "0" instead of an author id.
                                showReplyDialog(i, "1");
                        }else {
                            showLoginDialog(BackDetailActivity.this, new OnLoginConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(BackDetailActivity.this,CodeLoginVipActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                        NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;
			}
			return v;
		}
	}
	
	
	/**
	 * Opens a bottom sheet with a reply action and a cancel action. Reply starts OnBackActivity
	 * with the chosen comment's position and id as the parent, the screen's first-level comment
	 * id, and a reply target chosen by tag.
	 */
	public void showReplyDialog(final int i, final String tag) {
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_vip_postdetail_showcoment, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window is configured, so the custom view set below
		// replaces the content AlertDialog installs when shown.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height =WindowManager.LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(lp);
		win.setContentView(view);
		TextView tv_onback =(TextView)view.findViewById(R.id.tv_onback);
		TextView tv_jubao =(TextView)view.findViewById(R.id.tv_jubao);
		TextView tv_cancel =(TextView)view.findViewById(R.id.tv_cancel);
		// The report entry in this shared layout is hidden on this screen.
		tv_jubao.setVisibility(View.GONE);
		tv_onback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				alertDialog.dismiss();
				Intent intent = new Intent(BackDetailActivity.this,OnBackActivity.class);
				intent.putExtra("postId", postId);
				intent.putExtra("postType", postType);

                intent.putExtra("commPosition", commentList.get(i).getCommPosition());
				intent.putExtra("fatherId", commentList.get(i).getCommId());
				intent.putExtra("firstCommId", commId);
				// Tag "2" (reply row) targets the row author's user id; any other tag sends "0".
				if(tag.equals("2")){
                    intent.putExtra("replyUid",commentList.get(i).getPublisher().getUserId());
                }else {
                    intent.putExtra("replyUid","0");
				}
				// Request code 2 is the value onActivityResult checks before reloading the list.
				startActivityForResult(intent, 2);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				alertDialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	/**
	 * Called only when the user taps the confirm button, after the dialog has already been
	 * dismissed.
	 */
	public interface OnLoginConfirmListener{
		void onConfirm();
	}
	/**
	 * Builds a centred login prompt on the dialog_vote layout. Cancel, back or a touch outside
	 * only dismisses it; confirm dismisses it and then calls the listener.
	 */
	public void showLoginDialog(Activity mContext, final OnLoginConfirmListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
		View v1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_vote, null);
		dialog.setContentView(v1);
		TextView shopcart_delete_title = (TextView) v1.findViewById(R.id.shopcart_delete_title);
		TextView tv_ok = (TextView) v1.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
		shopcart_delete_title.setText("登录提醒");
		tv_content.setText("游客不能够进行此操作，赶紧登录吧~");
		tv_cancel.setText("下次再说");
		tv_ok.setText("登录");
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				listener.onConfirm();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		Window w = dialog.getWindow();
		LayoutParams wlps = w.getAttributes();
		// Both sizes come from the screen width; on a 1080-pixel-wide screen the dialog is 864 by
		// 432 pixels.
		wlps.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		wlps.height = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 5;
		wlps.dimAmount = 0.3f;
		// dimAmount only takes effect with FLAG_DIM_BEHIND, which darkens the activity behind by
		// 0.3 on a 0 to 1 scale.
		wlps.flags |= LayoutParams.FLAG_DIM_BEHIND;
		wlps.softInputMode |= LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wlps.gravity = Gravity.CENTER;
		w.setAttributes(wlps);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}


}
