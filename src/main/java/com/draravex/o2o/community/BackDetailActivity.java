/*
 * Shows the replies under one comment of a post. onCreate reads the postId, postType and CommId
 * extras, binds CommentAdapter to the shared items list and calls loadComments. The response
 * reaches handler25, which replaces the list contents and refreshes the adapter. Rows render
 * either as the parent comment or as a reply. Tapping an avatar opens that user's personal space.
 * Tapping the reply icon opens a bottom sheet if logged in, or a login prompt otherwise. The sheet
 * starts OnBackActivity with request code 2, and onActivityResult reloads the list when that
 * screen reports states "1".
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
import com.draravex.o2o.modelvip.BackDetailItemBean;
import com.draravex.o2o.modelvip.BackDetailTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.HtmlImageGetter;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BackDetailActivity extends BasePostActivity implements
		OnClickListener {

	private RelativeLayout backLayout;
	private TextView titleView;
	private ListView listView;
	CommentAdapter adapter;

	/**
	 * The comment id from the intent is sent as both fatherId and firstCommId when loading, and is
	 * passed on as firstCommId when replying.
	 */
	private String commId; // 评论Id
	private String postId3;
	private String postType4;

	/**
	 * Sent unchanged as currentCount in every load request.
	 */
	int currentCount = 0;

	/**
	 * This same list instance is handed to CommentAdapter, so handler25 edits it in place rather
	 * than replacing it.
	 */
	private List<BackDetailItemBean> items = new ArrayList<BackDetailItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postId3 = getIntent().getStringExtra("postId");
		postType4 = getIntent().getStringExtra("postType");
		commId = getIntent().getStringExtra("CommId");
		setContentView(R.layout.activity_vip_backdetail);
		initViews();
		loadComments();

		recordActivity("50011", "");
	}

	public void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_back);
		adapter = new CommentAdapter(items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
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
		// data is null when the started screen finishes without setting a result, which skips the
		// reload.
		if (data != null) {
			// Request code 2 matches startActivityForResult in showReplyDialog.
			if (requestCode == 2
					&& data.getStringExtra("states").equals("1")) {
				Log.i("TEST", "评论成功");
				loadComments();

			}
		}

	}

	/**
	 * Shows the progress dialog and sends the request. The dialog is dismissed only when handler25
	 * receives message 0x11.
	 */
	public void loadComments() {
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils.getAccessToken(this));
			jsonObject.put("isHost", "0");
			jsonObject.put("postId", postId3);
			jsonObject.put("postType", postType4);
			jsonObject.put("currentCount", currentCount);
			jsonObject.put("fatherId", commId);
			jsonObject.put("firstCommId", commId);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// The same parameters go both into the JSON body and into the query string.
		String url = ApiEndpoints.baseUrl + ApiEndpoints.postCommentsPath
				+ "?access_token=" + PrefUtils.getAccessToken(this)
				+ "&isHost=0" + "&postId=" + postId3 + "&postType=" + postType4
				+ "&fatherId=" + commId + "&firstCommId=" + commId
				+ "&currentCount=" + currentCount;
		// The response is posted to handler25 with what set to 0x11.
		RequestUtils.requestJsonWithLoginCheck(this, 1, url, jsonObject,
				requestQueue, handler25, 0x11);
	}

	Handler handler25 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case 0x11:
				Log.i("TEST", "评论回复详情返回-=-=->" + json);
				BackDetailTotalBean backDetailTotalBean = GsonUtils.fromJson(
						json, BackDetailTotalBean.class);
				// Any result other than "success" leaves the current list untouched and only shows
				// a busy toast.
				if (!backDetailTotalBean.getResult().equals("success")) {
					ToastUtils2.showToast(BackDetailActivity.this, "当前服务器繁忙，请稍后再试");
				} else {
					// Clearing and refilling the shared list lets notifyDataSetChanged redraw the
					// adapter, since the adapter holds the same reference.
					items.clear();
					items.addAll(backDetailTotalBean.getData());
					adapter.notifyDataSetChanged();
					// The reply total shown in the title is taken from the first returned item's
					// replyNum.
					titleView.setText("共" + items.get(0).getReplyNum() + "条回复");
				}
				// Runs in both branches, so the progress dialog never stays open after a 0x11
				// response.
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Renders two row layouts from one list. Items flagged as the parent comment use
	 * adapter_backdetail2, and all other items use adapter_backdetail with a reply prefix.
	 */
	class CommentAdapter extends BaseAdapter {

		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_FATHER = 1;

		List<BackDetailItemBean> items;

		public CommentAdapter(List<BackDetailItemBean> list) {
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
			// Only an isfatherComments value of exactly "1" selects the parent layout.
			return items.get(position).getIsfatherComments().equals("1") ? TYPE_FATHER
					: TYPE_NORMAL;
		}

		@Override
		public int getViewTypeCount() {
			// Declaring two types makes the ListView recycle a convertView only into a row of the
			// same type, so the layout inflated below always matches the row.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_NORMAL:
				// A recycled view already has this type's layout, so inflation happens only for
				// new rows.
				if (convertView == null) {
					convertView = LayoutInflater.from(BackDetailActivity.this)
							.inflate(R.layout.adapter_backdetail, null);
				}

                final ImageView iv_pic = (ImageView) convertView
                        .findViewById(R.id.iv_pic);
				ImageView iv_reply = (ImageView) convertView
						.findViewById(R.id.iv_reply);
				TextView tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);

                // The avatar is circle-cropped with the application context, and shows the default
                // image on load failure.
                Glide.with(BackDetailActivity.this)
                        .load(items.get(position).getPublisher().getPhoto())
                        .error(R.drawable.moren_shequ)
                        .transform(new BitmapTransformation[]{new CircleTransform(BackDetailActivity.this.getApplicationContext())})
                        .into(iv_pic);
                String comment = items.get(position).getCommText();

				// When a reply target name exists, the text is prefixed with 回复@name: and that
				// @name part is then coloured.
				if (ToastUtils2.isNotEmpty(items.get(position).getReplyerName())) {
					if (comment.contains("<img")) {
						// Inserting a line break before each img tag puts each inline image on its
						// own line. The images are resolved through HtmlImageGetter, which is
						// bound to this TextView.
						comment = comment.replace("<img", "<br/><img");
						HtmlImageGetter imageGetter = new HtmlImageGetter(
								BackDetailActivity.this, tv_content);
						tv_content
								.setMovementMethod(LinkMovementMethod
										.getInstance());
						tv_content
								.setText(new SpannableStringBuilder("回复@"
										+ items.get(position)
												.getReplyerName()
										+ ":").append(
										Html.fromHtml(comment,
												imageGetter, null)));
					} else {
						tv_content.setText(new SpannableStringBuilder("回复@"
								+ items.get(position).getReplyerName() + ":").append(
								Html.fromHtml(comment)));
					}

					// The prefix 回复@ takes indices 0 to 2, so the span runs from index 2 to length
					// plus 3. For the name Tom (length 3), that covers indices 2 to 5, which is
					// "@Tom", with the colon left uncoloured.
					int lenth_name = items.get(position).getReplyerName()
							.length();

					// Rebuilding from the TextView's current text keeps the HTML spans and image
					// spans, then adds the colour span on top.
					SpannableStringBuilder builder = new SpannableStringBuilder(
							tv_content.getText());

					// 将“@回复对象名”部分标为蓝色
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							getResources().getColor(R.color.blue_tootal));
					builder.setSpan(redSpan, 2, lenth_name + 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_content.setText(builder);

				} else {
					// Without a reply target, the raw comment text is set as is, without HTML
					// parsing.
					tv_content.setText(items.get(position).getCommText());
				}

				tv_name.setText(items.get(position).getPublisher().getName());
				tv_time.setText(items.get(position).getChangeCountDates());

				// The listener captures the final position, so it always refers to the row it was
				// bound for, even after the view is recycled.
				iv_pic.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        NBSEventTraceEngine.onClickEventEnter(arg0, this);
                        // The user id string is converted with Integer.valueOf, so a non-numeric
                        // id would throw NumberFormatException here.
                        if (items.get(position).getPublisher() != null) {
                            Intent intent = new Intent(BackDetailActivity.this,
                                    PersonalSpaceActivity.class);
                            intent.putExtra(
                                    "userId",
                                    Integer.valueOf(items.get(position).getPublisher()
                                            .getUserId()));
                            startActivity(intent);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

				iv_reply.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTraceEngine.onClickEventEnter(arg0, this);

						// A login flag of "1" opens the reply sheet. Otherwise a login prompt is
						// shown, and its confirm button opens the code-login screen.
						if (PrefUtils.getPrefValue(BackDetailActivity.this,
								"Login", "IsOn").equals("1")) {
							// Tag "2" marks a reply to a reply, so the sheet passes this row's
							// publisher id as replyUid.
							showReplyDialog(position, "2");

						} else {

							showLoginDialog(BackDetailActivity.this,
									new LoginListener() {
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
			// The parent comment row has no reply prefix. Its text is always parsed as HTML, with
			// images split onto their own lines as above.
			case TYPE_FATHER:
				if (convertView == null) {
					convertView = LayoutInflater.from(BackDetailActivity.this)
							.inflate(R.layout.adapter_backdetail2, null);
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

                Glide.with(BackDetailActivity.this)
						.load(items.get(position).getPublisher().getPhoto())
						.error(R.drawable.moren_shequ)
                        .transform(new BitmapTransformation[]{new CircleTransform(BackDetailActivity.this.getApplicationContext())})
						.into(iv_pic2);

				String comment2 = items.get(position).getCommText();
				if (comment2.contains("<img")) {
					comment2 = comment2.replace("<img", "<br/><img");
					HtmlImageGetter imageGetter = new HtmlImageGetter(
							BackDetailActivity.this, tv_content2);
					tv_content2
							.setMovementMethod(LinkMovementMethod.getInstance());
					tv_content2.setText(Html.fromHtml(comment2, imageGetter,
							null));
				} else {
					tv_content2.setText(Html.fromHtml(comment2));
				}

				tv_name2.setText(items.get(position).getPublisher().getName());
				tv_time2.setText(items.get(position).getChangeCountDates());

				iv_pic2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTraceEngine.onClickEventEnter(arg0, this);
						if (items.get(position).getPublisher() != null) {
							Intent intent = new Intent(BackDetailActivity.this,
									PersonalSpaceActivity.class);
							intent.putExtra(
									"userId",
									Integer.valueOf(items.get(position).getPublisher()
											.getUserId()));
							startActivity(intent);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				iv_reply2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
                        NBSEventTraceEngine.onClickEventEnter(arg0, this);
						if (PrefUtils.getPrefValue(BackDetailActivity.this,
								"Login", "IsOn").equals("1")) {
							// Tag "1" marks a reply to the parent comment, so the sheet sends
							// replyUid "0".
							showReplyDialog(position, "1");

						} else {
							showLoginDialog(BackDetailActivity.this,
									new LoginListener() {
										@Override
										public void onConfirm() {
											Intent intent = new Intent(
													BackDetailActivity.this,
													CodeLoginVipActivity.class);
											startActivity(intent);
										}
									});
						}
                        NBSEventTraceEngine.onClickEventExit();
					}
				});
				break;
			default:
				break;
			}
			return convertView;
		}

	}

	/**
	 * Builds a bottom sheet with a reply option and a cancel option. Tapping reply starts
	 * OnBackActivity with this row's comment as fatherId.
	 */
	public void showReplyDialog(final int position, final String tag) {
		WindowManager windowManager = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		View view = LayoutInflater.from(BackDetailActivity.this).inflate(
				R.layout.popwin_vip_postdetail_showcoment, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(
				BackDetailActivity.this).create();
		// The dialog is shown first. Its window is then stretched to full width, pinned to the
		// bottom and given the inflated layout.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		LayoutParams lp = win.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM);
		win.setAttributes(lp);
		win.setContentView(view);

		TextView tv_onback = (TextView) view.findViewById(R.id.tv_onback);
		TextView tv_jubao = (TextView) view.findViewById(R.id.tv_jubao);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		// The report option in the shared layout is hidden on this screen.
		tv_jubao.setVisibility(View.GONE);

		tv_onback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
				alertDialog.dismiss();
				Intent intent = new Intent(BackDetailActivity.this,
						OnBackActivity.class);
				intent.putExtra("postId", postId3);
				intent.putExtra("postType", postType4);
				// commPosition and fatherId come from the tapped row, while firstCommId stays the
				// comment this screen was opened for.
				intent.putExtra("commPosition",
						items.get(position).getCommPosition());
				intent.putExtra("fatherId", items.get(position).getCommId());
				intent.putExtra("firstCommId", commId);
				// Tag "2" sends the row publisher's user id as replyUid. Any other tag sends "0".
				if (tag.equals("2")) {
					intent.putExtra("replyUid", items.get(position)
							.getPublisher().getUserId());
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
			public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
				alertDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * 中间位置dialog
	 */
	public void showLoginDialog(Activity mContext, final LoginListener listener) {

		// Builds a centred, dimmed confirmation dialog from the dialog_vote layout. Its texts are
		// replaced with a login reminder.
		final Dialog dialog = new Dialog(mContext,
				R.style.myDialogTheme);
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_vote, null);
		dialog.setContentView(v);
		TextView shopcart_delete_title = (TextView) v
				.findViewById(R.id.shopcart_delete_title);

		TextView tv_ok = (TextView) v
				.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) v
				.findViewById(R.id.tv_cancel);
		TextView tv_content = (TextView) v
				.findViewById(R.id.tv_content);
		shopcart_delete_title.setText("登录提醒");
		tv_content.setText("游客不能够进行此操作，赶紧登录吧~");
		tv_cancel.setText("下次再说");
		tv_ok.setText("登录");


		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
				dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

                NBSEventTraceEngine.onClickEventEnter(arg0, this);
				dialog.dismiss();
				// The dialog is dismissed before the callback runs, so the login screen opens
				// without the prompt left behind it.
				listener.onConfirm();
                NBSEventTraceEngine.onClickEventExit();
			}
		});

		Window w = dialog.getWindow();
		WindowManager.LayoutParams wlps = w.getAttributes();
		// Both sides are derived from the screen width. A 1080-pixel-wide screen gives a dialog of
		// 864 by 432 pixels.
		wlps.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		wlps.height = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 5;
		wlps.dimAmount = 0.3f;
		wlps.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wlps.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		wlps.gravity = Gravity.CENTER;
		w.setAttributes(wlps);
		// Tapping outside or pressing back closes the prompt without calling the listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	// 确认登录回调
	public interface LoginListener {

		/**
		 * Called only from the prompt's confirm button, after the dialog has been dismissed.
		 */
		void onConfirm();
	}
}
