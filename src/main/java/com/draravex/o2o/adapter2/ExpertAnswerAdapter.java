/*
 * Renders a list of answer items. Each row shows the publisher avatar, name, content, time, like
 * count, a reply button, a grid of answer photos, and up to two nested child answers, plus a more
 * link when there are more than two. getView rebinds the row's widgets from the bean at that
 * position and attaches fresh click listeners that capture the position. Like taps and photo-grid
 * taps go out through the listeners set by setOnLikeListener and setOnPicListener. Reply, more and
 * avatar taps start activities directly from the held context. The status strings "0", "1" and "2"
 * decide whether a reply button is hidden, labelled 回复 or labelled 追问.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.auth.IntPairListener;
import com.draravex.o2o.auth.ParamListener;
import com.draravex.o2o.expert.ExpertAnsMoreActivity;
import com.draravex.o2o.expert.ExpertAnsZiActivity;
import com.draravex.o2o.expert.ExpertThingCardActivity;
import com.draravex.o2o.modelvip.ExperPostdetailListItemBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.widget.MyGrideview;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class ExpertAnswerAdapter extends BaseAdapter{
	
	/**
	 * Used to inflate rows, load images through Glide, read the login preference and start
	 * activities from the click handlers.
	 */
	Context context;
	/**
	 * Held by reference and read directly by getCount, getItem, every bind and every click
	 * handler. A handler therefore sees the list as it is at click time, not as it was when the
	 * row was bound.
	 */
	List<ExperPostdetailListItemBean> postList;
	
	public  ExpertAnswerAdapter(Context context,List<ExperPostdetailListItemBean> list) {
		this.context=context;
		this.postList=list;
	}

	@Override
	public int getCount() {
		
		// Row count follows the list size, so the list must not be null.
		return postList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Binds one row in four steps: it looks up every widget, fills the header fields, picks a
	 * child-answer layout from the child count, and then attaches click listeners. The returned
	 * view is either the recycled row or a newly inflated one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		// A recycled row is reused as it is and only overwritten where the code below sets a
		// value. A fresh row is inflated without a parent, so the list supplies its layout params.
		if (view==null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_expert_postcomment, null);
		}
		ImageView iv_pic=(ImageView) view.findViewById(R.id.iv_pic);
		ImageView iv_expert=(ImageView) view.findViewById(R.id.iv_expert);
		ImageView iv_zan=(ImageView) view.findViewById(R.id.iv_zan);
		TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
		TextView tv_content=(TextView) view.findViewById(R.id.tv_content);
		TextView tv_zhuiques=(TextView) view.findViewById(R.id.tv_zhuiques);
		TextView tv_time=(TextView) view.findViewById(R.id.tv_time);
		TextView tv_click=(TextView) view.findViewById(R.id.tv_click);
		MyGrideview gv_pic=(MyGrideview) view.findViewById(R.id.gv_pic);
		// A new picture adapter is built on every bind, so the nested grid always shows this
		// item's photos. The photo array must not be null, because PostPicAdapter reads its
		// length.
		PostPicAdapter adapter=new PostPicAdapter(context, postList.get(position).getAnswerPhotoArray());
		gv_pic.setAdapter(adapter);
		
		

		// Divider between the two child rows. It is hidden when there is one child and shown when
		// two or more are displayed.
		View view_line=  view.findViewById(R.id.view_line);
		LinearLayout ll_child=(LinearLayout) view.findViewById(R.id.ll_child);
		LinearLayout ll_child1=(LinearLayout) view.findViewById(R.id.ll_child1);
		LinearLayout ll_child2=(LinearLayout) view.findViewById(R.id.ll_child2);
		TextView tv_name1=(TextView) view.findViewById(R.id.tv_name1);
		TextView tv_time1=(TextView) view.findViewById(R.id.tv_time1);
		TextView tv_name2=(TextView) view.findViewById(R.id.tv_name2);
		TextView tv_time2=(TextView) view.findViewById(R.id.tv_time2);
		TextView tv_more=(TextView) view.findViewById(R.id.tv_more);
		ImageView iv_zan1=(ImageView) view.findViewById(R.id.iv_zan1);
		ImageView iv_zan2=(ImageView) view.findViewById(R.id.iv_zan2);
		TextView tv_click1=(TextView) view.findViewById(R.id.tv_click1);
		TextView tv_click2=(TextView) view.findViewById(R.id.tv_click2);
		TextView tv_zhuiques1=(TextView) view.findViewById(R.id.tv_zhuiques1);
		TextView tv_zhuiques2=(TextView) view.findViewById(R.id.tv_zhuiques2);
		TextView tv_content1=(TextView) view.findViewById(R.id.tv_content1);
		TextView tv_content2=(TextView) view.findViewById(R.id.tv_content2);
		
		// The avatar is loaded through Glide with CircleTransform applied and falls back to
		// image_default on failure.
		com.bumptech.glide.Glide.with(context).load(postList.get(position).getAnswerPublisher().getPhoto()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] { new CircleTransform(context) }).error(R.drawable.image_default).into(iv_pic);
		
		tv_name.setText(postList.get(position).getAnswerPublisher().getName());
		tv_content .setText(postList.get(position).getContent());
		tv_time.setText(postList.get(position).getAnswerTimeShow());
		tv_click.setText(postList.get(position).getBeLikeNum());
		// The expert badge shows only when IsAskExpert equals "1"; any other value hides it. The
		// getter result must not be null, because equals is called on it.
		if (postList.get(position).getAnswerPublisher().getIsAskExpert().equals("1")) {
			iv_expert.setVisibility(View.VISIBLE);
		}else {
			iv_expert.setVisibility(View.GONE);
		}
		// "0" means not liked and shows zan_gray. Every other value, such as "1", shows
		// zan_orange.
		if (postList.get(position).getIsBeLike().equals("0")) {
			iv_zan.setBackgroundResource(R.drawable.zan_gray);
		}else {
			iv_zan.setBackgroundResource(R.drawable.zan_orange);
		}
		// IsCanReply "0" hides the reply button, "1" shows it as 回复, and "2" shows it as 追问. Any
		// other value matches no branch, so the button keeps the visibility and text the recycled
		// row already had.
		if (postList.get(position).getIsCanReply().equals("0")) {
			tv_zhuiques.setVisibility(View.GONE);
		}else if (postList.get(position).getIsCanReply().equals("1")) {
			tv_zhuiques.setVisibility(View.VISIBLE);
			tv_zhuiques.setText("回复");
		}else if (postList.get(position).getIsCanReply().equals("2")) {
			tv_zhuiques.setVisibility(View.VISIBLE);
			tv_zhuiques.setText("追问");
		}
		
		// The child block depends on ChildenNum. A value of 0 hides the block, 1 shows the first
		// child only, 2 shows both children and the divider, and above 2 also shows the more link.
		// A negative count matches no branch. getChilden() must hold at least as many entries as
		// the branch reads, which is one or two.
		if (postList.get(position).getChildenNum()==0) {
			ll_child.setVisibility(View.GONE);
		}else if (postList.get(position).getChildenNum()==1) {
			ll_child.setVisibility(View.VISIBLE);
			ll_child1.setVisibility(View.VISIBLE);
			ll_child2.setVisibility(View.GONE);
			tv_more.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			// AnswerStatus "2" marks a follow-up: the name slot shows 追问 and the like icon and
			// count are hidden. "3" shows both and the publisher name with a colon. Any other
			// value shows the count and the name with a colon but does not set the like icon's
			// visibility.
			if (postList.get(position).getChilden()[0].getAnswerStatus().equals("2")) {
				tv_name1.setText("追问：");
				iv_zan1.setVisibility(View.GONE);
				tv_click1.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[0].getAnswerStatus().equals("3")) {
				tv_click1.setVisibility(View.VISIBLE);
				iv_zan1.setVisibility(View.VISIBLE);
				tv_name1.setText(postList.get(position).getChilden()[0].getAnswerPublisher().getName()+":");
			}else {
				tv_click1.setVisibility(View.VISIBLE);
				tv_name1.setText(postList.get(position).getChilden()[0].getAnswerPublisher().getName()+":");
			}
			tv_time1.setText(postList.get(position).getChilden()[0].getAnswerTimeShow());
			tv_content1 .setText(postList.get(position).getChilden()[0].getContent());
			// The child's like count and icon follow the same "0" gray and otherwise orange rule
			// as the top-level answer.
			tv_click1.setText(postList.get(position).getChilden()[0].getBeLikeNum());
			if (postList.get(position).getChilden()[0].getIsBeLike().equals("0")) {
				iv_zan1.setBackgroundResource(R.drawable.zan_gray);
			}else {
				iv_zan1.setBackgroundResource(R.drawable.zan_orange);
			}
			// Same reply-button mapping as the top-level answer, applied to the first child.
			if (postList.get(position).getChilden()[0].getIsCanReply().equals("0")) {
				tv_zhuiques1.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("1")) {
				tv_zhuiques1.setVisibility(View.VISIBLE);
				tv_zhuiques1.setText("回复");
			}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("2")) {
				tv_zhuiques1.setVisibility(View.VISIBLE);
				tv_zhuiques1.setText("追问");
			}
		}else if (postList.get(position).getChildenNum()==2) {
			view_line.setVisibility(View.VISIBLE);
			ll_child.setVisibility(View.VISIBLE);
			ll_child1.setVisibility(View.VISIBLE);
			ll_child2.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.GONE);
			// These colon-less names are replaced in every status branch below. For example,
			// status "3" ends with the name plus ":", and status "2" ends with 追问.
			tv_name1.setText(postList.get(position).getChilden()[0].getAnswerPublisher().getName());
			tv_time1.setText(postList.get(position).getChilden()[0].getAnswerTimeShow());
			tv_name2.setText(postList.get(position).getChilden()[1].getAnswerPublisher().getName());
			tv_time2.setText(postList.get(position).getChilden()[1].getAnswerTimeShow());
			if (postList.get(position).getChilden()[0].getAnswerStatus().equals("2")) {
				tv_name1.setText("追问：");
				tv_click1.setVisibility(View.GONE);
				iv_zan1.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[0].getAnswerStatus().equals("3")) {
				tv_click1.setVisibility(View.VISIBLE);
				iv_zan1.setVisibility(View.VISIBLE);
				tv_name1.setText(postList.get(position).getChilden()[0].getAnswerPublisher().getName()+":");
			}else {
				tv_click1.setVisibility(View.VISIBLE);
				tv_name1.setText(postList.get(position).getChilden()[0].getAnswerPublisher().getName()+":");
			}
			// Same status rules as the first child, applied to the second child's widgets.
			if (postList.get(position).getChilden()[1].getAnswerStatus().equals("2")) {
				tv_name2.setText("追问：");
				iv_zan2.setVisibility(View.GONE);
				tv_click2.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[1].getAnswerStatus().equals("3")) {
				tv_click2.setVisibility(View.VISIBLE);
				iv_zan2.setVisibility(View.VISIBLE);
				tv_name2.setText(postList.get(position).getChilden()[1].getAnswerPublisher().getName()+":");
			}else {
				tv_click2.setVisibility(View.VISIBLE);
				tv_name2.setText(postList.get(position).getChilden()[1].getAnswerPublisher().getName()+":");
			}
			tv_content1 .setText(postList.get(position).getChilden()[0].getContent());
			tv_content2 .setText(postList.get(position).getChilden()[1].getContent());
			tv_click1.setText(postList.get(position).getChilden()[0].getBeLikeNum());
			tv_click2.setText(postList.get(position).getChilden()[1].getBeLikeNum());
			if (postList.get(position).getChilden()[0].getIsBeLike().equals("0")) {
				iv_zan1.setBackgroundResource(R.drawable.zan_gray);
			}else {
				iv_zan1.setBackgroundResource(R.drawable.zan_orange);
			}
			if (postList.get(position).getChilden()[1].getIsBeLike().equals("0")) {
				iv_zan2.setBackgroundResource(R.drawable.zan_gray);
			}else {
				iv_zan2.setBackgroundResource(R.drawable.zan_orange);
			}
			// Each child's reply button follows its own IsCanReply value, independent of the
			// parent's.
			if (postList.get(position).getChilden()[0].getIsCanReply().equals("0")) {
				tv_zhuiques1.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("1")) {
				tv_zhuiques1.setVisibility(View.VISIBLE);
				tv_zhuiques1.setText("回复");
			}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("2")) {
				tv_zhuiques1.setVisibility(View.VISIBLE);
				tv_zhuiques1.setText("追问");
			}
			if (postList.get(position).getChilden()[1].getIsCanReply().equals("0")) {
				tv_zhuiques2.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[1].getIsCanReply().equals("1")) {
				tv_zhuiques2.setVisibility(View.VISIBLE);
				tv_zhuiques2.setText("回复");
			}else if (postList.get(position).getChilden()[1].getIsCanReply().equals("2")) {
				tv_zhuiques2.setVisibility(View.VISIBLE);
				tv_zhuiques2.setText("追问");
			}
		}else if (postList.get(position).getChildenNum()>2) {
			// Only children [0] and [1] are bound even when the count is larger. For example, a
			// count of 5 shows two children and the more link, which leads to the rest.
			view_line.setVisibility(View.VISIBLE);
			ll_child.setVisibility(View.VISIBLE);
			ll_child1.setVisibility(View.VISIBLE);
			ll_child2.setVisibility(View.VISIBLE);
			tv_more.setVisibility(View.VISIBLE);
			tv_time1.setText(postList.get(position).getChilden()[0].getAnswerTimeShow());
			tv_time2.setText(postList.get(position).getChilden()[1].getAnswerTimeShow());
			tv_content1 .setText(postList.get(position).getChilden()[0].getContent());
			tv_content2 .setText(postList.get(position).getChilden()[1].getContent());
			tv_click1.setText(postList.get(position).getChilden()[0].getBeLikeNum());
			tv_click2.setText(postList.get(position).getChilden()[1].getBeLikeNum());
			if (postList.get(position).getChilden()[0].getAnswerStatus().equals("2")) {
				tv_name1.setText("追问：");
				iv_zan1.setVisibility(View.GONE);
				tv_click1.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[0].getAnswerStatus().equals("3")) {
				tv_click1.setVisibility(View.VISIBLE);
				iv_zan1.setVisibility(View.VISIBLE);
				tv_name1.setText(postList.get(position).getChilden()[0].getAnswerPublisher().getName()+":");
			}else {
				tv_click1.setVisibility(View.VISIBLE);
				tv_name1.setText(postList.get(position).getChilden()[0].getAnswerPublisher().getName()+":");
			}
			if (postList.get(position).getChilden()[1].getAnswerStatus().equals("2")) {
				tv_name2.setText("追问：");
				iv_zan2.setVisibility(View.GONE);
				tv_click2.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[1].getAnswerStatus().equals("3")) {
				tv_click2.setVisibility(View.VISIBLE);
				iv_zan2.setVisibility(View.VISIBLE);
				tv_name2.setText(postList.get(position).getChilden()[1].getAnswerPublisher().getName()+":");
			}else {
				tv_click2.setVisibility(View.VISIBLE);
				tv_name2.setText(postList.get(position).getChilden()[1].getAnswerPublisher().getName()+":");
			}
			if (postList.get(position).getChilden()[0].getIsBeLike().equals("0")) {
				iv_zan1.setBackgroundResource(R.drawable.zan_gray);
			}else {
				iv_zan1.setBackgroundResource(R.drawable.zan_orange);
			}
			if (postList.get(position).getChilden()[1].getIsBeLike().equals("0")) {
				iv_zan2.setBackgroundResource(R.drawable.zan_gray);
			}else {
				iv_zan2.setBackgroundResource(R.drawable.zan_orange);
			}
			if (postList.get(position).getChilden()[0].getIsCanReply().equals("0")) {
				tv_zhuiques1.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("1")) {
				tv_zhuiques1.setVisibility(View.VISIBLE);
				tv_zhuiques1.setText("回复");
			}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("2")) {
				tv_zhuiques1.setVisibility(View.VISIBLE);
				tv_zhuiques1.setText("追问");
			}
			if (postList.get(position).getChilden()[1].getIsCanReply().equals("0")) {
				tv_zhuiques2.setVisibility(View.GONE);
			}else if (postList.get(position).getChilden()[1].getIsCanReply().equals("1")) {
				tv_zhuiques2.setVisibility(View.VISIBLE);
				tv_zhuiques2.setText("回复");
			}else if (postList.get(position).getChilden()[1].getIsCanReply().equals("2")) {
				tv_zhuiques2.setVisibility(View.VISIBLE);
				tv_zhuiques2.setText("追问");
			}
		}
		
		
		
		
		
		// Listeners are recreated on each bind and capture this call's position, so a recycled
		// row's buttons act on the item it now shows. The top-level reply tap re-reads IsCanReply
		// at click time. "1" opens ExpertAnsZiActivity with answerStatus "3", and "2" opens it
		// with answerStatus "2". "0" or any other value does nothing.
		tv_zhuiques.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The NBSEventTraceEngine enter and exit calls wrap the handler body, so new
				// handler code belongs between them.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (postList.get(position).getIsCanReply().equals("0")) {
					
				}else if (postList.get(position).getIsCanReply().equals("1")) {
					Intent intent=new Intent(context,ExpertAnsZiActivity.class);
					// The top-level reply passes the item's firstAnswerId, and the publisher id is
					// passed as fatherPublicId.
					intent.putExtra("firstAnswerId", postList.get(position).getFirstAnswerId());
					intent.putExtra("askId", postList.get(position).getAskId());
					intent.putExtra("fatherPublicId", postList.get(position).getAnswerPublisherId());
					intent.putExtra("answerStatus", "3");
					context.startActivity(intent);
				}else if (postList.get(position).getIsCanReply().equals("2")) {
					Intent intent=new Intent(context,ExpertAnsZiActivity.class);
					intent.putExtra("firstAnswerId", postList.get(position).getFirstAnswerId());
					intent.putExtra("askId", postList.get(position).getAskId());
					intent.putExtra("fatherPublicId", postList.get(position).getAnswerPublisherId());
					intent.putExtra("answerStatus", "2");
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
			});
		
		// A child reply passes the parent item's answerId as firstAnswerId and the first child's
		// publisher id as fatherPublicId. The listener is attached even when the child block is
		// hidden, and it reads getChilden()[0] only at click time.
		tv_zhuiques1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (postList.get(position).getChilden()[0].getIsCanReply().equals("0")) {
					
				}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("1")) {
					Intent intent=new Intent(context,ExpertAnsZiActivity.class);
					intent.putExtra("firstAnswerId", postList.get(position).getAnswerId());
					intent.putExtra("askId", postList.get(position).getAskId());
					intent.putExtra("fatherPublicId", postList.get(position).getChilden()[0].getAnswerPublisherId());
					intent.putExtra("answerStatus", "3");
					context.startActivity(intent);
				}else if (postList.get(position).getChilden()[0].getIsCanReply().equals("2")) {
					Intent intent=new Intent(context,ExpertAnsZiActivity.class);
					intent.putExtra("firstAnswerId", postList.get(position).getAnswerId());
					intent.putExtra("askId", postList.get(position).getAskId());
					intent.putExtra("fatherPublicId", postList.get(position).getChilden()[0].getAnswerPublisherId());
					intent.putExtra("answerStatus", "2");
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
			});
		
		// Same as the first-child reply, but it reads child index 1 and that child's publisher id.
		tv_zhuiques2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (postList.get(position).getChilden()[1].getIsCanReply().equals("0")) {
					
				}else if (postList.get(position).getChilden()[1].getIsCanReply().equals("1")) {
					Intent intent=new Intent(context,ExpertAnsZiActivity.class);
					intent.putExtra("firstAnswerId", postList.get(position).getAnswerId());
					intent.putExtra("askId", postList.get(position).getAskId());
					intent.putExtra("fatherPublicId", postList.get(position).getChilden()[1].getAnswerPublisherId());
					intent.putExtra("answerStatus", "3");
					context.startActivity(intent);
				}else if (postList.get(position).getChilden()[1].getIsCanReply().equals("2")) {
					Intent intent=new Intent(context,ExpertAnsZiActivity.class);
					intent.putExtra("firstAnswerId", postList.get(position).getAnswerId());
					intent.putExtra("askId", postList.get(position).getAskId());
					intent.putExtra("fatherPublicId", postList.get(position).getChilden()[1].getAnswerPublisherId());
					intent.putExtra("answerStatus", "2");
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
			});
		
		
		
		// Passes the tapped answer's id and the row position to likeListener. The adapter does not
		// change the icon itself; the icon changes only when the row is rebound from updated
		// IsBeLike data.
		iv_zan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				likeListener.onParam(postList.get(position).getAnswerId(),position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// A child like passes the child's own answer id together with the parent's row position,
		// so the host can locate the row that contains it.
		iv_zan1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				likeListener.onParam(postList.get(position).getChilden()[0].getAnswerId(), position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		iv_zan2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				likeListener.onParam(postList.get(position).getChilden()[1].getAnswerId(), position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// Opens ExpertAnsMoreActivity with this item's answerId as firstAnswerId, so the full
		// child list can be shown.
		tv_more.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent=new Intent(context,ExpertAnsMoreActivity.class);
				intent.putExtra("firstAnswerId", postList.get(position).getAnswerId());
				context.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// An expert publisher other than the logged-in user, compared against user_id under the
		// "Login" preferences, opens ExpertThingCardActivity with the id as a string.
		iv_pic.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (postList.get(position).getAnswerPublisher().getIsAskExpert().equals("1")&&!postList.get(position).getAnswerPublisher().getUserId().equals(PrefUtils.getString(context, "Login", "user_id"))) {
					Intent intent=new Intent(context,ExpertThingCardActivity.class);
					intent.putExtra("userId", postList.get(position).getAnswerPublisher().getUserId());
					context.startActivity(intent);
				}else {
					// Any other publisher, including the logged-in user, opens
					// PersonalSpaceActivity with the id parsed to an Integer, so a non-numeric id
					// throws NumberFormatException here.
					Intent intent=new Intent(context,PersonalSpaceActivity.class);
					intent.putExtra("userId", Integer.valueOf(postList.get(position).getAnswerPublisher().getUserId()));
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
		// Reports the row position and the tapped photo's index in the grid. For example, the
		// third photo of row 4 gives (4, 2). The name position1 keeps the outer position visible
		// to the handler.
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position1, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position1, this);
				picListener.onIntPair(position, position1);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		
		return view;
	}
	
	
	/**
	 * Receives like taps as (answer id, row position). It must be set through setOnLikeListener
	 * before any like icon is clicked, because the handlers call it directly.
	 */
	ParamListener likeListener;
	
	public void setOnLikeListener(ParamListener onLikeListen) {
		likeListener=onLikeListen;
	}
	
	/**
	 * Receives photo-grid taps as (row position, photo index). It must be set through
	 * setOnPicListener before any photo is tapped.
	 */
	IntPairListener picListener;
	
	public void setOnPicListener(IntPairListener onPicListen) {
		picListener=onPicListen;
	}

}
