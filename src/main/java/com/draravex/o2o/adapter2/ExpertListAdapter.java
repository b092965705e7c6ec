/*
 * Lists experts with a round avatar, name, job title and field, and handles taps on each row's ask
 * button. The tap reads login state from preferences. Logged-out users get a dialog that leads to
 * login. Logged-in users either open the question screen directly or, when the user state given to
 * the constructor is not "1", have the row index passed to the listener set by
 * setOnToExpertListener. The context must be an Activity, because the login dialog casts it to
 * one.
 */
package com.draravex.o2o.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.expert.ExpertQuestionsActivity;
import com.draravex.o2o.modelvip.ExpertBean;
import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.utils.CircleTransform;
import com.draravex.o2o.utils.PopupTotalDialog;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 专家列表
 * 
 *
 */

public class ExpertListAdapter extends BaseAdapter{
	
	Context context;
	List<ExpertBean> expertList;
	/**
	 * Fixed at construction. Only the value "1" selects the direct question screen; any other
	 * value routes taps to toExpertListener.
	 */
	String userState;
	
	/**
	 * Must be set before a tap reaches the non-"1" branch, because the click handler calls it
	 * without a check.
	 */
	OnToExpertListener toExpertListener;
	
	public ExpertListAdapter(Context context, List<ExpertBean> list, String states) {
		this.context = context;
		this.expertList = list;
		this.userState = states;
	}

	@Override
	public int getCount() {
		return expertList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers that need the ExpertBean must read their own
		// list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adpater_expert_item, null);
		}
		
		ImageView iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
		TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
		TextView tv_fild = (TextView)convertView.findViewById(R.id.tv_fild);
		TextView tv_good_at = (TextView)convertView.findViewById(R.id.tv_good_at);
		TextView tv_ques = (TextView)convertView.findViewById(R.id.tv_ques);
		
		// Glide decodes the avatar through CircleTransform so it shows as a circle, and uses
		// moren_shequ when loading fails.
		com.bumptech.glide.Glide.with(context).load(expertList.get(position).getExpertHeaderImg()).error(R.drawable.moren_shequ)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)}).into(iv_pic);

		tv_name.setText(expertList.get(position).getTrueName());
		tv_fild.setText(expertList.get(position).getJobTitle());
		tv_good_at.setText("擅长领域："+expertList.get(position).getExpertField());
		
		
		// A new listener is attached on every bind and captures this call's position, so a
		// recycled row always acts on the expert it currently shows.
		tv_ques.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);


				// The value read with "Login" and "IsOn" must equal "1" for the user to count as
				// logged in. Any other value shows the login prompt.
				if (PrefUtils.getString(context, "Login", "IsOn").equals("1")) {//登陆了
					
					
					
					if (userState.equals("1")) {//判断如果是专家就不能提问了
						
						// Any is_expert value other than "0" blocks the question. For example, "1"
						// shows the toast and opens nothing.
						if (!PrefUtils.getString(context, "Login", "is_expert").equals("0")) {
							
							ToastUtils2.show(context, "专家不能提问");
							
							// The trace exit is called before the early return, so the
							// onClickEventEnter above still gets its matching exit.
							NBSEventTraceEngine.onClickEventExit();
							return;
						}

						Intent intent = new Intent(context, ExpertQuestionsActivity.class);

						// The question screen receives the expert's user id and display name.
						intent.putExtra("expert_userid", expertList.get(position).getUserId());
						intent.putExtra("expert_name",expertList.get(position).getTrueName());
						context.startActivity(intent);

					}else{
						
						toExpertListener.onToExpert(position);
					}
					
					
					
				}else{
					
					// The cast requires an Activity context. Confirming the dialog opens the
					// code-login screen.
					new PopupTotalDialog((Activity)context).show(new PopupTotalDialog.OnConfirmListener() {
						
						@Override
						public void onConfirm() {
							//跳去登录
							context.startActivity(new Intent(context, CodeLoginVipActivity.class));
						}
					});	
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
		return convertView;
	}

	/**
	 * 点击事件的接口
	 *
	 */
	
	public interface OnToExpertListener{
		
		public void onToExpert(int position);
	}
	
	public void setOnToExpertListener(OnToExpertListener onToExpertListen) {
		this.toExpertListener = onToExpertListen;
	}
	
}
