/*
 * Shows the replies under one first-level comment of a post and lets the user open a reply screen
 * for any row. onCreate reads the post and comment ids from the intent, binds the adapter to the
 * shared backDetailItems list, then calls loadComments. loadComments issues a GET whose callback
 * refills that list and sets the title. The list data is handled in the callback's onError branch
 * for code "0001", where errorMsg is parsed as JSON. Reply buttons start CommentActivity with
 * request code 2, and onActivityResult reloads the list when that screen returns states "1".
 */
package com.draravex.o2o.community.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.draravex.o2o.modelvip.ClassVideoListTotalBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.HttpClient2;
import com.draravex.o2o.request.ResultCallback;
import com.draravex.o2o.utils.CircleTransform;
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
public class BackMoreActivity extends BasePostActivity implements View.OnClickListener {
private RelativeLayout backLayout;
private TextView titleView;
private BackMoreActivity.CommentAdapter adapter;
private ListView listView;
/**
 * The adapter holds this same list reference, so the callback changes it in place with clear and
 * addAll and then notifies the adapter, rather than assigning a new list.
 */
private List<BackDetailItemBean> backDetailItems = new ArrayList<BackDetailItemBean>();
/**
 * Filled from the "postId" and "CommId" extras; commId is sent both as fatherId and as firstCommId
 * in the request, and is passed on to CommentActivity as firstCommId.
 */
private String postId9,commId;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// If the caller omitted either extra the field stays null, and string concatenation in
		// loadComments then writes "null" into the query string.
		postId9 =  getIntent().getStringExtra("postId");
		commId = getIntent().getStringExtra("CommId");
		setContentView(R.layout.activity_vip_backdetail);
		// Views and the adapter must exist before loadComments, because the request callback calls
		// adapter.notifyDataSetChanged and titleView.setText.
		initViews();
		loadComments();
	}
    
    public void initViews() {
    	backLayout=(RelativeLayout) findViewById(R.id.rl_back);
    	backLayout.setOnClickListener(this);
    	titleView=(TextView)findViewById(R.id.tv_title);
    	listView=(ListView)findViewById(R.id.lv_back);
    	// The adapter wraps backDetailItems itself, not a copy.
    	adapter=new BackMoreActivity.CommentAdapter(backDetailItems);
    	listView.setAdapter(adapter);
    }
    
	/**
	 * 更多列表适配器
	 */
	class CommentAdapter extends BaseAdapter {
		List<BackDetailItemBean> items;
		/**
		 * View type values must lie in 0 to getViewTypeCount() - 1, so these two constants and the
		 * count of 2 have to change together.
		 */
		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_FATHER = 1;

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

		/**
		 * Rows whose flag is exactly "1" are father comments and use adapter_backdetail2; any
		 * other value, including an empty string, gives a reply row.
		 */
		@Override
		public int getItemViewType(int position) {
			// 父评论与回复使用不同的布局
			if (items.get(position).getIsfatherComments().equals("1")) {
				return TYPE_FATHER;
			} else {
				return TYPE_NORMAL;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two types give the ListView separate recycling pools, so a convertView passed to
			// getView was built from the layout of the same row type.
			return 2;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			// A recycled row keeps its old views, so every field and both click listeners are set
			// again on each call.
			int type = getItemViewType(i);
			View v = convertView;
			switch (type) {
			//回复
			case TYPE_NORMAL:
				if (v == null) {
					v = LayoutInflater.from(BackMoreActivity.this).inflate(
							R.layout.adapter_backdetail, null);
				}
				ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
				ImageView iv_reply = (ImageView) v.findViewById(R.id.iv_reply);
				TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
				TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
				TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
				TextView tv_comment_zan_num =(TextView) v.findViewById(R.id.tv_comment_zan_num1);
				ImageView img_comment_zan =(ImageView) v.findViewById(R.id.img_comment_zan);

				// Loads the publisher's avatar as a circle and shows moren_shequ if the load
				// fails.
				Glide.with(BackMoreActivity.this)
						.load(items.get(i).getPublisher().getPhoto())
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
						.into(iv_pic);
				// In the reply branch this text is parsed as HTML; in the non-reply branch below
				// it is set as plain text without parsing.
				String comment = items.get(i).getCommText();

				// A reply row gets the prefix "回复@name:" and the "@name" part is then coloured:
				// for the name "Ann" the text is "回复@Ann:", the span runs from index 2 to 3 + 3 =
				// 6 with an exclusive end, covering "@Ann" but not the colon.
				if (ToastUtils2.isNotEmpty(items.get(i).getReplyerName()))// 回复
				{
					// A "<br/>" is inserted before every "<img" so each image starts on its own
					// line; the image getter loads drawables into tv_content, and
					// LinkMovementMethod makes links tappable.
					if (comment.contains("<img")) {
						comment = comment.replace("<img", "<br/><img");

						HtmlImageGetter imageGetter = new HtmlImageGetter(
								BackMoreActivity.this, tv_content);
						tv_content.setMovementMethod(LinkMovementMethod
								.getInstance());
						// The prefix is plain text and the parsed HTML is appended as spans, so
						// images and links survive.
						tv_content.setText(new SpannableStringBuilder("回复@"
								+ items.get(i).getReplyerName() + ":")
								.append(Html.fromHtml(comment, imageGetter, null)));
					} else {
						// Joining Html.fromHtml with + turns it into a plain String, so any HTML
						// styling is dropped and only the text remains.
						tv_content.setText("回复@"
								+ items.get(i).getReplyerName() + ":"
								+ Html.fromHtml(comment));
					}

					// 得到要更改的字符串
					int lenth_name = items.get(i).getReplyerName().length();
					// 获取其实tv上字体的src
					SpannableStringBuilder style = new SpannableStringBuilder(
							tv_content.getText());
					// 创建一个前景色
					ForegroundColorSpan fcs = new ForegroundColorSpan(
							getResources()
									.getColor(R.color.blue_tootal));
					// 样式定义的开始位置和结束位置
					style.setSpan(fcs, 2, lenth_name + 3,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的颜色
					// 把要变色的字盖到以前的字上面
					tv_content.setText(style);

				} else {
					// Non-reply rows in the reply layout show the raw comment text, so any tags in
					// it appear literally.
					tv_content.setText(items.get(i).getCommText());
				}
				tv_name.setText(items.get(i).getPublisher().getName());
				tv_time.setText(items.get(i).getChangeCountDates());

				// The listener captures the final position i, so it reads the row bound at the
				// time of the tap.
				iv_pic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// Integer.valueOf throws NumberFormatException if the publisher's userId
						// is not a decimal number.
						if (items.get(i).getPublisher() != null) {
							Intent in = new Intent(BackMoreActivity.this,
									PersonalSpaceActivity.class);
							in.putExtra("userId", Integer.valueOf(items.get(i)
									.getPublisher().getUserId()));
							BackMoreActivity.this.startActivity(in);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				// Replying needs the "Login"/"IsOn" preference to equal "1"; otherwise a dialog is
				// shown, and confirming it opens the code login screen.
				iv_reply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (PrefUtils.getPref(BackMoreActivity.this, "Login", "IsOn").equals("1")) {
							Intent in = new Intent(BackMoreActivity.this,
									CommentActivity.class);
							in.putExtra("states", "1");//评论和回复的标记
							in.putExtra("postId", items.get(i).getPostId());
							in.putExtra("commPosition", "");
							in.putExtra("fatherId", items.get(i).getCommId());//父评论id
							in.putExtra("firstCommId", commId);//一级评论id
							// backDetailItems is the same list as items, so this is the publisher
							// of the tapped row, who becomes the user being replied to.
							in.putExtra("replyUid", backDetailItems.get(i).getPublisher().getUserId());//被回复用户id
							// Request code 2 is the one onActivityResult checks before reloading.
							BackMoreActivity.this.startActivityForResult(in, 2);
						} else {
							//未登录，弹框到登录界面
							final PopupTotalDialog popupDialog = new PopupTotalDialog(BackMoreActivity.this);
							popupDialog.show(new PopupTotalDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									BackMoreActivity.this.startActivity(new Intent(BackMoreActivity.this, CodeLoginVipActivity.class));
								}
							});
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});

				break;
			//评论
			case TYPE_FATHER:
				// Father comment rows always parse the text as HTML, with no "回复@" prefix.
				if (v == null) {
					v = LayoutInflater.from(BackMoreActivity.this).inflate(
							R.layout.adapter_backdetail2, null);
				}
				ImageView iv_pic2 = (ImageView) v.findViewById(R.id.iv_pic);
				ImageView iv_reply2 = (ImageView) v.findViewById(R.id.iv_reply);
				TextView tv_name2 = (TextView) v.findViewById(R.id.tv_name);
				TextView tv_time2 = (TextView) v.findViewById(R.id.tv_time);
				TextView tv_content2 = (TextView) v.findViewById(R.id.tv_content);

				Glide.with(BackMoreActivity.this)
						.load(items.get(i).getPublisher().getPhoto())
						.error(R.drawable.moren_shequ)
						.transform(new BitmapTransformation[]{new CircleTransform(getApplicationContext())})
						.into(iv_pic2);
				String comment2 = items.get(i).getCommText();
				// The same "<br/>" insertion before images as in reply rows.
				if (comment2.contains("<img")) {
					comment2 = comment2.replace("<img", "<br/><img");

					HtmlImageGetter imageGetter = new HtmlImageGetter(
							BackMoreActivity.this, tv_content2);
					tv_content2.setMovementMethod(LinkMovementMethod
							.getInstance());
					tv_content2.setText(Html
							.fromHtml(comment2, imageGetter, null));
				} else {
					tv_content2.setText(Html.fromHtml(comment2));
				}
				tv_name2.setText(items.get(i).getPublisher().getName());
				tv_time2.setText(items.get(i).getChangeCountDates());

				// Same avatar handling as reply rows: it opens the publisher's personal space when
				// a publisher is present.
				iv_pic2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (items.get(i).getPublisher() != null) {
							Intent in = new Intent(BackMoreActivity.this,
									PersonalSpaceActivity.class);
							in.putExtra("userId", Integer.valueOf(items.get(i)
									.getPublisher().getUserId()));
							BackMoreActivity.this.startActivity(in);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				iv_reply2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (PrefUtils.getPref(BackMoreActivity.this, "Login", "IsOn").equals("1")) {
							Intent in = new Intent(BackMoreActivity.this,
									CommentActivity.class);
							in.putExtra("states", "1");//评论和回复的标记
							in.putExtra("postId", items.get(i).getPostId());
							in.putExtra("commPosition", "");
							in.putExtra("fatherId", items.get(i).getCommId());//父评论id
							in.putExtra("firstCommId", commId);//一级评论id
							// Replying to the father comment itself sends replyUid "0", while
							// reply rows send the publisher's userId.
							in.putExtra("replyUid", "0");//被回复用户id
							BackMoreActivity.this.startActivityForResult(in, 2);
						} else {
							//未登录，弹框到登录界面
							final PopupTotalDialog popupDialog = new PopupTotalDialog(BackMoreActivity.this);
							popupDialog.show(new PopupTotalDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									BackMoreActivity.this.startActivity(new Intent(BackMoreActivity.this, CodeLoginVipActivity.class));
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
			return v;
		}
	}
    
	
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// The trace engine enter and exit calls wrap the whole handler, so any new case has to sit
		// between them.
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

	/**
	 * 获取评论页面返回的数据
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when a result intent is present, the request code is 2 and its
		// "states" extra is "1".
		if (data != null) {
			if (requestCode == 2) {//回复评论将数据返回到列表
				// equals is called on the extra itself, so the returned intent must carry
				// "states".
				if (data.getStringExtra("states").equals("1")) {//回复评论
					Log.i("TEST","评论成功");
					loadComments();
				}
			}
		}
	}
	/**
	 * 网络请求
	 */
	com.draravex.o2o.request.ApiCallback requestTask = new com.draravex.o2o.request.ApiCallback<>(BackMoreActivity.this, ClassVideoListTotalBean.class, new ResultCallback() {
		@Override
		public void onSuccess(Object data, String path) {
			// loadComments does not show the dialog itself; each branch dismisses the one owned by
			// BasePostActivity.
			progressDialog.dismiss();
		}

		@Override
		public void onError(String errorCode, String errorMsg) {
			progressDialog.dismiss();
			// Only code "0001" is handled; in that case errorMsg holds the JSON body, which is
			// parsed into BackDetailTotalBean. Any other code just closes the dialog.
			if(errorCode.equals("0001")){
				BackDetailTotalBean	backDetailTotalBean = GsonUtils.fromJson(errorMsg, BackDetailTotalBean.class);
				// A result other than "success" shows the server's error text as a toast and
				// leaves the list unchanged.
				if (!backDetailTotalBean.getResult().equals("success")) {
					ToastUtils2.showToast(BackMoreActivity.this, backDetailTotalBean.getError() + "");
				} else {
					// The list is replaced rather than appended, so reloading after a reply does
					// not duplicate rows.
					backDetailItems.clear();
					backDetailItems.addAll(backDetailTotalBean.getData());
					adapter.notifyDataSetChanged();
					// The total is read from the first row; for a reply count of 12 the title is
					// "共12条回复". An empty list leaves the title unchanged.
					if (!backDetailItems.isEmpty()) {
						titleView.setText("共"+backDetailItems.get(0).getReplyNum()+"条回复");
					}
				}
			}
		}

		@Override
		public void onUnauthorized() {
			progressDialog.dismiss();
		}
	});

	/**
	 * 加载评论列表
	 */
	public void loadComments(){
		// Epoch seconds, truncated: for example, 12345678 ms gives "12345".
		String timestamp = Long.toString(new Date().getTime() / 1000);
		// The same three values go into the query string and into paramsMap, without URL encoding,
		// and commId fills both fatherId and firstCommId.
		String path = ApiEndpoints.baseUrl + ApiEndpoints.classroomCommentListPath+ "?timestamp=" + timestamp+"&postId=" +postId9+ "&fatherId=" +commId+ "&firstCommId=" +commId;
		String tokenId = PrefUtils.getToken(BackMoreActivity.this);
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("postId", postId9);
		paramsMap.put("fatherId", commId);
		paramsMap.put("firstCommId", commId);
		// The GET carries the stored token; its result arrives through requestTask.
		HttpClient2.getInstance().get(tokenId, paramsMap, path, requestTask);
	}
}
