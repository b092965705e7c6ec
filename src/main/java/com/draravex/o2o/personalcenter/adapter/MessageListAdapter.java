/*
 * Shows a list of messages, each with its time, a source label and an HTML body rendered in a
 * WebView, and turns a tap on a row into a jump to the screen the message refers to. getView
 * builds or reuses a row and caches its child views in a MessageViewHolder stored as the view's
 * tag. On every call the click target is looked up again and given a fresh listener that captures
 * the row's position and reference type. As a result, a recycled row always opens the content of
 * the message it currently shows.
 */
package com.draravex.o2o.personalcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.community.PostVipDetailActivity;
import com.draravex.o2o.community.VoteVipActivity2;
import com.draravex.o2o.community.signup.SignUpVipActivity;
import com.draravex.o2o.expert.ExpertPostDetailActivity;
import com.draravex.o2o.modelvip.MessageBean;
import com.draravex.o2o.special.SpecialDetailActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	public Context context;
	private List<MessageBean> messages;
	private LayoutInflater inflater;
	/**
	 * Holds the clickable layout of whichever row getView filled last; it is used only right after
	 * being set.
	 */
	private LinearLayout layoutMessages;

	public MessageListAdapter(Context context, List<MessageBean> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		// WebView settings are applied once, when a row is first inflated, because recycled rows
		// keep them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, null);
			holder = new MessageViewHolder();
			holder.timeView = ((TextView) convertView.findViewById(R.id.tv_message_time));
			holder.contentView = ((WebView) convertView.findViewById(R.id.wv_content));
			WebSettings setting = holder.contentView.getSettings();
			// JavaScript stays off for message bodies while DOM storage is enabled.
			setting.setJavaScriptEnabled(false);
			setting.setDomStorageEnabled(true);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_message_type);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// look up the clickable layout of this row, also for recycled views
		layoutMessages=(LinearLayout)convertView.findViewById(R.id.lay_messaes);
		holder.timeView.setText(messages.get(position).getCreateTime());
		String con =messages.get(position).getMsg();
		// Renders the message text as UTF-8 HTML, and a null base URL loads it as about:blank.
		holder.contentView.loadDataWithBaseURL(null, con, "text/html", "utf-8", null);
		SpannableStringBuilder style=new SpannableStringBuilder(con);    
		BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.RED);
		Spanned fromHtml = Html.fromHtml(con);
		String typeMessage = messages.get(position).getSourceName();
		holder.typeView.setText(typeMessage);
		// Read once here and captured by the listener, so the switch below sees the type of the
		// message bound to this row.
		final int type = messages.get(position).getReferenceType();
		layoutMessages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// Types 0, 2, 5, 8, 9 and any unknown value do nothing on tap; each other type
				// opens one detail screen keyed by referenceId01.
				switch (type) {
				case 0:
					
					break;
				case 1://个人帖子
					Intent intentPostDetail = new Intent(context, PostVipDetailActivity.class);
					// Passes the reference type (1 here) as an int extra and the id converted to a
					// Long, unlike the other cases, which pass strings.
					intentPostDetail.putExtra("postType", messages.get(position).getReferenceType());
					Long postId = Long.valueOf(messages.get(position).getReferenceId01());
					intentPostDetail.putExtra("postId", postId);
					context.startActivity(intentPostDetail);
					break;
				case 2:
					break;
				case 3://投票
					Intent intentVote = new Intent(context, VoteVipActivity2.class);
					// The vote screen receives the type minus one as a string, so type 3 arrives
					// as "2".
					intentVote.putExtra("postType", String.valueOf(messages.get(position).getReferenceType() - 1));
					intentVote.putExtra("postId", messages.get(position).getReferenceId01());
					context.startActivity(intentVote);
					break;
				case 4://报名
					Intent intentActivitity = new Intent(context, SignUpVipActivity.class);
					// The sign-up screen receives the type unchanged, as the string "4".
					intentActivitity.putExtra("postType", String.valueOf(messages.get(position).getReferenceType()));
					intentActivitity.putExtra("postId", messages.get(position).getReferenceId01());
					context.startActivity(intentActivitity);
					break;
				case 5:
					break;
				case 6://专家问答
					Intent QnaDetailIntent = new Intent(context, ExpertPostDetailActivity.class);
					QnaDetailIntent.putExtra("askId", messages.get(position).getReferenceId01());
					context.startActivity(QnaDetailIntent);
					break;
				case 7://聚合贴
					Intent SpecialDetailIntent = new Intent(context, SpecialDetailActivity.class);
					SpecialDetailIntent.putExtra("postId", messages.get(position).getReferenceId01());
					context.startActivity(SpecialDetailIntent);
					break;
				case 8:
					break;
				case 9:
					
					break;
				default:
					break;
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	
	/**
	 * Per-row cache of child views, so findViewById for these runs only when a row is first
	 * inflated.
	 */
	class MessageViewHolder {
		TextView timeView;
		WebView contentView;
		TextView typeView;
		TextView spareText;
	}
	
	/**
	 * 字体高亮显示
	 */
	private String highlight(String orign) {
        return String.format("<font color=\"#ff5e6a\">%s</font>", orign);
    }
}
