/*
 * Shows the replies under one activity comment and lets a logged-in user answer them. onCreate
 * reads the thread ids from the Intent, builds the list and calls loadComments, which sends
 * request 17; messageHandler parses the JSON reply and refills backDetailItems in place, the same
 * list BackDetailAdapter reads. Rows whose isfatherComments is "1" use the parent layout and the
 * rest use the reply layout. Tapping reply opens a bottom popup that starts OnBackVoteActivity for
 * result code 2, and a result with states "1" reloads the list; guests get a login prompt instead.
 */
package com.draravex.o2o.community;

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

import com.draravex.o2o.activity.BasePostActivity;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.modelvip.BackDetailItemBean;
import com.draravex.o2o.modelvip.BackDetailTotalBean;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.draravex.o2o.utils.HttpRequestUtils;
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
public class BackVoteDetailActivity extends BasePostActivity implements
		OnClickListener {
	/**
	 * The list the activity fills; its adapter is set once in initViews and never replaced.
	 */
	private ListView listView;
	BackDetailAdapter adapter;
	private RelativeLayout backLayout;
	private TextView titleView;
	/**
	 * Thread ids taken from the launching Intent and copied into the list request and into the
	 * reply Intent.
	 */
	private String actId;
	private String postId;
	private String postType;
	private String commId;
	private String fatherId;
	private String firstCommId;
	int pageIndex = 0;
	/**
	 * Backing list shared by reference with the adapter, so it must be changed in place (clear and
	 * addAll) and followed by notifyDataSetChanged, not reassigned.
	 */
	private List<BackDetailItemBean> backDetailItems = new ArrayList<BackDetailItemBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actId = getIntent().getStringExtra("actId");
		postId = getIntent().getStringExtra("postId");
		postType = getIntent().getStringExtra("postType");
		fatherId=getIntent().getStringExtra("fatherId");
		firstCommId=getIntent().getStringExtra("firstCommId");
		actId = getIntent().getStringExtra("actId");
		postType = getIntent().getStringExtra("postType");
		commId = getIntent().getStringExtra("commId");
		Log.i("TEST", "CommId==========" + commId);
		// The layout must be set before initViews, whose findViewById calls would return null
		// otherwise.
		setContentView(R.layout.activity_vip_backdetail);
		initViews();
		// The request is sent only after the adapter exists, because the handler calls
		// adapter.notifyDataSetChanged when the reply arrives.
		loadComments();
	}

	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_back);
		adapter = new BackDetailAdapter(backDetailItems);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Request code 2 is the one showReplyPopup uses, so only a finished reply triggers the
			// reload; the returned Intent must carry a "states" extra, since equals is called on
			// it directly.
			if (requestCode == 2) {
				if (data.getStringExtra("states").equals("1")) {
					Log.i("TEST", "评论成功");
					loadComments();
				}
			}
		}

	}

	/**
	 * Shows the progress dialog and sends a GET whose reply comes back through messageHandler with
	 * what 17; the dialog is dismissed only in that handler case.
	 */
	public void loadComments() {
		progressDialog.show();
		Date date = new Date();
		// The timestamp is in whole seconds: for example 1500000000999 ms divided by 1000 gives
		// "1500000000".
		String timestamp = Long.toString(date.getTime() / 1000);
		String url = ApiEndpoints.baseUrl
				+ ApiEndpoints.activityCommentListPath + "?access_token="
				+ PrefUtils.getAccessToken(this) + "&actId=" + actId
				+ "&commId=" + 0 + "&fatherId=" + fatherId+"&firstCommId="+firstCommId+"&postType="+postType
				+ "&timestamp=" + timestamp;

		// 构建请求参数
		Map<String, String> map = new HashMap<String, String>();
		map.put("actId", actId);
		map.put("commId", "0");
		map.put("fatherId", fatherId);
		map.put("firstCommId", firstCommId);

		HttpRequestUtils.getRequest(this, map, url, messageHandler, 17);

	}

	/**
	 * Two-layout adapter: parent comments and replies share one ListView, and getItemViewType
	 * picks the layout for each row.
	 */
	class BackDetailAdapter extends BaseAdapter {
		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_FATHER = 1;

		List<BackDetailItemBean> items;

		public BackDetailAdapter(List<BackDetailItemBean> list) {
			items = list;
		}

		@Override
		public int getCount() {
			return items.size();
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
		public int getItemViewType(int position) {
			// isfatherComments must be non-null for every item, since equals is called on it; any
			// value other than "1" falls to TYPE_NORMAL.
			return items.get(position).getIsfatherComments().equals("1") ? TYPE_FATHER 
					: TYPE_NORMAL;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the number of distinct types returned above, so ListView keeps separate
			// recycle pools and a reused convertView always has the layout for its type.
			return 2;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			int type = getItemViewType(i);
 
			switch (type) {
			case TYPE_NORMAL:
				// A recycled convertView already has this type's layout, so inflation happens only
				// when none is offered.
				if (convertView == null) {
					convertView = LayoutInflater.from(
							BackVoteDetailActivity.this).inflate(
							R.layout.adapter_backdetail, null);
				}

				ImageView iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				ImageView iv_reply = (ImageView) convertView
						.findViewById(R.id.iv_reply);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);

				// Loads the publisher photo as a circle, falling back to the default drawable when
				// loading fails.
				Glide
						.with(BackVoteDetailActivity.this)
						.load(items.get(i).getPublisher().getPhoto())
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[] {
								new CircleTransform(getApplicationContext()) })
						.into(iv_pic);
				
				String comment=items.get(i).getCommText();
                // A reply to a named user gets a "回复@name:" prefix; without a replyer name the raw
                // comment text is shown without HTML parsing.
                if(ToastUtils2.isNotEmpty(items.get(i).getReplyerName())){
                	if(comment.contains("<img")){
						 // Putting a line break before every img tag makes each inline image start
						 // on its own line.
						 comment = comment.replace("<img", "<br/><img");
						     // The image getter fetches the img sources for this TextView;
						     // LinkMovementMethod makes links in the rendered HTML clickable.
						     HtmlImageGetter htmlImageGetter = new HtmlImageGetter(
									BackVoteDetailActivity.this, tv_content);
									tv_content.setMovementMethod(LinkMovementMethod
											.getInstance());
									tv_content.setText(new SpannableStringBuilder("回复@"+items.get(i).getReplyerName()+":").append(Html.fromHtml(comment, htmlImageGetter, null)));
                   }else{
                	   // Without images no image getter is needed; the prefix and the rendered
                	   // comment are joined into one string.
                	   tv_content.setText("回复@"+items.get(i).getReplyerName()+":"+Html.fromHtml(comment));
                   }
                	
                	int lenth_name=items.get(i).getReplyerName().length();
                	// The builder keeps the spans already on the text, such as inline images, and
                	// the colour span is added on top of them.
                	SpannableStringBuilder builder=new SpannableStringBuilder(tv_content.getText());
                	
                	ForegroundColorSpan redSpan=new ForegroundColorSpan(getResources().getColor(R.color.blue_tootal));
                	// The prefix "回复@" puts '@' at index 2 and the name at index 3, so the span
                	// from 2 to length+3 covers "@name"; for "Ann" (length 3) it colours indices 2
                	// to 5, leaving the colon uncoloured.
                	builder.setSpan(redSpan, 2, lenth_name+3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	tv_content.setText(builder);
                }else{
					tv_content.setText(items.get(i).getCommText());
                }
                
				tv_name.setText(items.get(i).getPublisher().getName());
				tv_time.setText(items.get(i).getChangeCountDates());

				iv_pic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						if (items.get(i).getPublisher() != null) {
							Intent intent = new Intent(
									BackVoteDetailActivity.this,
									PersonalSpaceActivity.class);
							// The publisher id is a string parsed with Integer.valueOf; a
							// non-numeric id throws NumberFormatException.
							intent.putExtra("userId", Integer.valueOf(items.get(i)
									.getPublisher().getUserId()));
							startActivity(intent);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				iv_reply.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						// The user counts as logged in only when the stored value read with
						// "Login" and "IsOn" equals "1".
						if (PrefUtils.getString(BackVoteDetailActivity.this,
								"Login", "IsOn").equals("1")) {
							// The tag decides replyUid in showReplyPopup: "2" sends this
							// publisher's user id, any other tag sends "0".
							showReplyPopup(i, "2");// "2"表示二级回复
						} else {
							showLoginDialog(BackVoteDetailActivity.this,
									new OnLoginConfirmListener() {
										@Override
										public void onConfirm() {
											startActivity(new Intent(
													BackVoteDetailActivity.this,
													CodeLoginVipActivity.class));
										}
									});
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				break;
			case TYPE_FATHER:
				if (convertView == null) {
					convertView = LayoutInflater.from(
							BackVoteDetailActivity.this).inflate(
							R.layout.adapter_backdetail2, null);
				}

				ImageView iv_pic2 = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				ImageView iv_reply2 = (ImageView) convertView
						.findViewById(R.id.iv_reply);
				TextView tv_name2 = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView tv_time2 = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tv_content2 = (TextView) convertView
						.findViewById(R.id.tv_content);

				Glide
						.with(BackVoteDetailActivity.this)
						.load(items.get(i).getPublisher().getPhoto())
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[] {
								new CircleTransform(getApplicationContext()) })
						.into(iv_pic2);
				// Parent comments always render their text as HTML, with the same image handling
				// as replies but no prefix or colour span.
				String comment2=items.get(i).getCommText();
				if(comment2.contains("<img")){
					 comment2 = comment2.replace("<img", "<br/><img");
					     HtmlImageGetter htmlImageGetter = new HtmlImageGetter(
								BackVoteDetailActivity.this, tv_content2);
								tv_content2.setMovementMethod(LinkMovementMethod
										.getInstance());
								tv_content2.setText(Html.fromHtml(comment2, htmlImageGetter, null));
               }else{
            	   tv_content2.setText(Html.fromHtml(comment2));
               }

				tv_name2.setText(items.get(i).getPublisher().getName());
				tv_time2.setText(items.get(i).getChangeCountDates());

				iv_pic2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						if (items.get(i).getPublisher() != null) {
							Intent intent = new Intent(
									BackVoteDetailActivity.this,
									PersonalSpaceActivity.class);
							intent.putExtra("userId", Integer.valueOf(items.get(i)
									.getPublisher().getUserId()));
							startActivity(intent);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				iv_reply2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						if (PrefUtils.getString(BackVoteDetailActivity.this,
								"Login", "IsOn").equals("1")) {
							// A reply to a parent comment passes "1", so the reply Intent carries
							// replyUid "0".
							showReplyPopup(i, "1");// "1"表示一级回复
						} else {
							showLoginDialog(BackVoteDetailActivity.this,
									new OnLoginConfirmListener() {
										@Override
										public void onConfirm() {
											Intent intent = new Intent(
													BackVoteDetailActivity.this,
													CodeLoginVipActivity.class);
											startActivity(intent);
										}
									});
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				break;
			}

			return convertView;
		}

	}

	/**
	 * Builds a bottom sheet with a reply action and a cancel action; the report option is hidden.
	 * The dialog is shown first so getWindow returns a window whose size, gravity and content can
	 * then be replaced.
	 */
	public void showReplyPopup(final int position, final String tag) {
		WindowManager manager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		final View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_vip_postdetail_showcoment, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 此处可以设置dialog显示的位置
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(lp);
		win.setContentView(view);

		TextView tv_onback = (TextView) view.findViewById(R.id.tv_onback);
		TextView tv_jubao = (TextView) view.findViewById(R.id.tv_jubao);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_jubao.setVisibility(View.GONE);
		tv_onback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				alertDialog.dismiss();

				Intent intent = new Intent(BackVoteDetailActivity.this,
						OnBackVoteActivity.class);
				intent.putExtra("actId", actId);
				intent.putExtra("postType", postType);
				// The tapped item's position and commId become the new reply's commPosition and
				// fatherId, while this thread's commId is passed as firstCommId.
				intent.putExtra("commPosition",
						backDetailItems.get(position).getCommPosition());
				intent.putExtra("fatherId",
						backDetailItems.get(position).getCommId());
				intent.putExtra("firstCommId", commId);
				if (tag.equals("2")) {
					intent.putExtra("replyUid", backDetailItems.get(position).getPublisher().getUserId());
				} else {
					intent.putExtra("replyUid", "0");
				}

				// Request code 2 is what onActivityResult checks before reloading.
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
	 * Callback run after the login dialog's confirm button closes the dialog.
	 */
	public interface OnLoginConfirmListener {
		void onConfirm();
	}

	/**
	 * Login prompt with cancel and confirm; confirm dismisses the dialog before calling the
	 * listener, which in this file starts the code login screen.
	 */
	public void showLoginDialog(Activity mContext,
			final OnLoginConfirmListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.myDialogTheme);
		final View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_vote, null);
		dialog.setContentView(v);

		TextView shopcart_delete_title = (TextView) v
				.findViewById(R.id.shopcart_delete_title);
		TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) v.findViewById(R.id.tv_content);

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
		// Both sides come from the screen width: on a 1080 px wide screen the dialog is 864 px
		// wide and 432 px tall.
		wlps.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		wlps.height = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 5;
		wlps.dimAmount = 0.3f;
		wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlps.softInputMode |= LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wlps.gravity = Gravity.CENTER;
		w.setAttributes(wlps);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on that thread's
	 * looper and may touch views directly.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The request helper is expected to place the response body as a String in msg.obj.
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
				// 评论回复详情返回 =-=->
				Log.i("TEST", "评论回复详情返回-=-=->" + result);
				BackDetailTotalBean backDetailTotalBean = GsonUtils.fromJson(
						result, BackDetailTotalBean.class);
				// On any result other than "success" only a toast is shown and the current list
				// stays as it was.
				if (!backDetailTotalBean.getResult().equals("success")) {
					ToastUtils2.showToast(BackVoteDetailActivity.this, "当前服务器繁忙，请稍后再试");
				} else {
					backDetailItems.clear();
					backDetailItems.addAll(backDetailTotalBean.getData());

					adapter.notifyDataSetChanged();
					// The reply count is read from the first item, so a successful response must
					// contain at least one item or get(0) throws.
					titleView.setText("共"+backDetailItems.get(0).getReplyNum()+"条回复");
				}
				// Reached on both branches, so the dialog shown by loadComments is closed whatever
				// the result.
				progressDialog.dismiss();
				break;
			}
		}
	};

}
