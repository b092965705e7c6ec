/*
 * Shows one community message from the intent extras: the title goes in a TextView, and the body
 * goes either into a TextView with clickable spans or into a WebView as HTML. `bindMessage`
 * rewrites markup in the body. `<youdou>` becomes the message's yd number. A post-name placeholder
 * is filled with the post title and the publisher's name. An `<Id>…</Id><Name>…</Name>` block is
 * collapsed to just the name. Tapping a name opens `PersonalSpaceActivity` with the parsed user
 * id. `initViews` must run before `bindMessage`, because it reads the extras that `bindMessage`
 * uses.
 */
package com.draravex.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draravex.o2o.model.PersonMessage;
import com.draravex.o2o.modellicheng.SheQuMessItemBean;
import com.draravex.o2o.utils.HtmlImageUtils;
import com.draravex.o2o.utils.WebSettingsUtil;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

/**
 * 消息详情页
 */
public class MessageDetailActivity2 extends BasePostActivity {

	private TextView titleView;
	private TextView contentView;
	public WebView webView;
	private ImageButton backButton;
	/**
	 * Read from the "sheQuMessItemBean" extra; when null, nothing is bound and the page stays
	 * blank.
	 */
	private SheQuMessItemBean messageItem;
	/**
	 * Read from the "PUBLISHER" extra; may be null, in which case the post-name path uses an empty
	 * `userName`.
	 */
	private PersonMessage.Message.Publisher publisher;
	/**
	 * Shared with the click handlers, which read it when tapped, not when the span is built.
	 */
	private String userId;
	private String userName = "";
	private String userMsg;
	/**
	 * Set once the post-name path runs; it stops the body from also being loaded into the WebView.
	 */
	boolean hasPostLink = false; // 判断是否有帖子链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initViews();
		bindMessage();
		setListeners();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		contentView = (TextView) findViewById(R.id.tv_message_content);
		webView = (WebView) findViewById(R.id.wb_message_content);

		messageItem = (SheQuMessItemBean) getIntent().getExtras().get("sheQuMessItemBean");
		publisher = (PersonMessage.Message.Publisher) getIntent().getExtras().get("PUBLISHER");

		backButton = (ImageButton) findViewById(R.id.bt_back);
	}

	/**
	 * 绑定消息
	 */
	private void bindMessage() {
		 if (messageItem != null) {
			 String newsTitle = messageItem.getMsgTitle();
			 if (!TextUtils.isEmpty(newsTitle)) {
				 titleView.setText(newsTitle);
			 } else {
				 titleView.setText("");
			 }
			 String newsText = messageItem.getMsgText();
			 // Done before the emptiness check. Example: "you got <youdou> beans" with yd number 5
			 // becomes "you got 5 beans".
			 if (newsText.contains("<youdou>")) {
				 newsText = newsText.replace("<youdou>", "" + messageItem.getYdNumber());
			 }
			 if (!TextUtils.isEmpty(newsText)) {
				// 判断是否有帖子链接
				if (newsText.contains("<postname>")) {
					hasPostLink = true;
					contentView.setVisibility(View.VISIBLE);
					contentView.setMovementMethod(LinkMovementMethod.getInstance());
					String postTitle = messageItem.getPostTitle();
					if (!TextUtils.isEmpty(postTitle)) {
						if (publisher != null) {
							userId = publisher.getUserId();
							userName = publisher.getName();
						}
						// Every occurrence of the word postname becomes the post title, and every
						// occurrence of user becomes `userName`.
						newsText = newsText.replace("postname", postTitle).replace("user", userName);
						SpannableString spannableString = new SpannableString(newsText);
						// Only the first occurrence of the post title gets a span; if the title
						// text is not found, no post link is attached.
						int userIndex = spannableString.toString().indexOf(postTitle);
						if (-1 != userIndex) {
							spannableString.setSpan(new ClickableSpan() {
								@Override
								public void onClick(View view) {
									NBSEventTraceEngine.onClickEventEnter(view, this);
									openPost();
									NBSEventTraceEngine.onClickEventExit();
								}
							}, userIndex, userIndex + postTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// Clicking the name goes through parseQuery, which passes userId as an
						// int extra.
						int userIndex1 = spannableString.toString().indexOf(userName);
						if (-1 != userIndex1) {
							spannableString.setSpan(new ClickableSpan() {
								@Override
								public void onClick(View view) {
									NBSEventTraceEngine.onClickEventEnter(view, this);
									parseQuery(userId);
									NBSEventTraceEngine.onClickEventExit();
								}
							}, userIndex1, userIndex1 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						contentView.setText(spannableString);
					} else {
						// With no post title, the tag is removed and the body is shown as plain
						// text without links.
						newsText = newsText.replace("<postname>","");
						contentView.setText(newsText);
					}
				}

				// Both opening tags must be present. This block can also run after the post-name
				// path, and then its text replaces what that path set.
				if (newsText.contains("<Id>") && newsText.contains("<Name>")) {
					contentView.setVisibility(View.VISIBLE);
					contentView.setMovementMethod(LinkMovementMethod.getInstance());
					String id = "<Id>";
					String name = "<Name>";
					String msg = "</Name>";
					// Takes the text between the first `<Id>` and the last `</Id>`. Example:
					// "<Id>42</Id><Name>abc</Name> liked your post" gives userId "42" and userName
					// "abc". userMsg is "<Id>42</Id><Name>abc</Name>", and the body becomes "abc
					// liked your post".
					userId = newsText.substring(newsText.indexOf(id) + id.length(), newsText.lastIndexOf("</Id>"));
					userName = newsText.substring(newsText.indexOf(name) + name.length(), newsText.lastIndexOf("</Name>"));
					userMsg = newsText.substring(newsText.indexOf("<Id>"), newsText.lastIndexOf("</Name>") + msg.length());
					newsText = newsText.replace(userMsg, userName);

					LogUtils.e("userId:" + userId + "userName:" + userName + "userMsg:" + userMsg);

					SpannableString spannableString = new SpannableString(newsText);
					// The span covers the first occurrence of the name in the rewritten text,
					// which is where the markup block used to be unless the same name appears
					// earlier.
					int userIndex = spannableString.toString().indexOf(userName);
					if (-1 != userIndex) {
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View view) {
								NBSEventTraceEngine.onClickEventEnter(view, this);
								Intent intent = new Intent();
								intent.setClass(MessageDetailActivity2.this, PersonalSpaceActivity.class);
								// `Integer.parseInt` throws if the id text is not a decimal int,
								// for example when it has spaces around it.
								intent.putExtra("userId", Integer.parseInt(userId));
								startActivity(intent);
								NBSEventTraceEngine.onClickEventExit();
							}
						}, userIndex, userIndex + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// A null getPostTitle() leaves the title without a clickable span.
					String postTitle = messageItem.getPostTitle();
					int userIndex1 = postTitle == null ? -1 : spannableString.toString().indexOf(postTitle);
					if (-1 != userIndex1) {
						spannableString.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View view) {
								NBSEventTraceEngine.onClickEventEnter(view, this);
								openPost();
								NBSEventTraceEngine.onClickEventExit();
							}
						}, userIndex1, userIndex1 + postTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					contentView.setText(spannableString);
				} else {
					// Reached only when there is no `<Id>`/`<Name>` markup. It shows the body as
					// HTML unless the post-name path already filled the TextView.
					if (!hasPostLink) {
						webView.setVisibility(View.VISIBLE);
						newsText = newsText.replace("<youdou>", "" + messageItem.getYdNumber());
						WebSettingsUtil.initBasicSettings(webView.getSettings()); // webview基本设置
						newsText = HtmlImageUtils.resizeImages(newsText); // 图片适配
						// With a null base URL, relative links and image paths in the HTML have no
						// base to resolve against.
						webView.loadDataWithBaseURL(null, newsText, "text/html", "utf-8",
								null);
					}
				}
			}

		}

	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	private void openPost() {}

	/**
	 * Like the span at the <Id> markup, this puts userId as an int extra.
	 */
	private void parseQuery(String userId) {
		Intent intent = new Intent();
		intent.setClass(MessageDetailActivity2.this, PersonalSpaceActivity.class);
		intent.putExtra("userId", Integer.parseInt(userId));
		startActivity(intent);
	}
}
