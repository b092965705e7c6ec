/*
 * Shows two tabs of notices, personal and system, each fetched from the same notice-list path with
 * the saved access token, page 1, and a type of "1" or "0". onCreateView builds the views and
 * adapters first and then loads the personal tab; after that, each tab tap reloads its own tab.
 * Responses arrive on handler tagged 17 or 18 and are parsed into SheQuMessTotalBean. When the
 * code is "0000" and the list is not empty, the response replaces the contents of the list that
 * the matching adapter shares. The personal adapter fills placeholders in each message and makes
 * the publisher name clickable, and tapping a system row opens its detail screen.
 */
package com.draravex.o2o.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draravex.o2o.activity.MessageDetailActivity2;
import com.draravex.o2o.activity.PersonalSpaceActivity;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.model.SysMessage;
import com.draravex.o2o.modellicheng.SheQuMessItemBean;
import com.draravex.o2o.modellicheng.SheQuMessTotalBean;
import com.draravex.o2o.modellicheng.SheQuMessTotalBean2;
import com.draravex.o2o.utils.DateUtils2;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class MessageFragment2 extends BaseFragment implements View.OnClickListener {
	private TextView personTab;
	private TextView systemTab;
	private ListView shequListView;
	private ListView systemListView;

	/**
	 * Backing lists handed to the two adapters by reference; the handler refills them in place
	 * with clear and addAll, so each adapter sees the change once notifyDataSetChanged runs.
	 */
	List<SheQuMessItemBean> shequMessages = new ArrayList<SheQuMessItemBean>();
	List<SheQuMessItemBean> systemMessages = new ArrayList<SheQuMessItemBean>();
	private List<SysMessage> sysMessages = new ArrayList<SysMessage>();
	
	ShequMessAdapter shequAdapter;
	SystemMessAdapter systemAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_messshequ, null);
		// initViews must run before loadShequMessages, because the handler's success branch calls
		// notifyDataSetChanged on the adapters created there.
		initViews(view);
		loadShequMessages();

		return view;
	}

	public void initViews(View view) {
		personTab = (TextView) view.findViewById(R.id.tv_person);
		systemTab = (TextView) view.findViewById(R.id.tv_xitong);
		
		personTab.setOnClickListener(this);
		systemTab.setOnClickListener(this);

		shequListView = (ListView) view.findViewById(R.id.lv_mess);
		shequAdapter = new ShequMessAdapter(shequMessages);
		shequListView.setAdapter(shequAdapter);

		systemListView = (ListView) view.findViewById(R.id.lv_xitong);
		systemAdapter = new SystemMessAdapter(systemMessages);
		systemListView.setAdapter(systemAdapter);

		// 设置点击事件
		systemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				
				// The whole bean and its publisher go to the detail screen as separate extras;
				// position indexes systemMessages directly, which is the same list systemAdapter
				// shows.
				Intent intent = new Intent(context,MessageDetailActivity2.class);
				intent.putExtra("sheQuMessItemBean", systemMessages.get(position));
				intent.putExtra("PUBLISHER", systemMessages.get(position).getPublisher());

				startActivity(intent);

				NBSEventTraceEngine.onItemClickExit();
			}

		});

	}

	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each tab tap restyles both tabs, swaps which list is visible and fetches that tab again
		// from page 1, even if the tab was already selected.
		switch(v.getId()){
		case R.id.tv_person:
			resetTabs();
			personTab.setTextColor(context.getResources().getColor(R.color.text_white_color));
			personTab.setBackgroundColor(context.getResources().getColor(R.color.blue_tootal));
			systemListView.setVisibility(View.GONE);
			shequListView.setVisibility(View.VISIBLE);
			loadShequMessages();
			break;
		case R.id.tv_xitong:
			resetTabs();
			systemTab.setTextColor(context.getResources().getColor(R.color.text_white_color));
			systemTab.setBackgroundColor(context.getResources().getColor(R.color.blue_tootal));
			systemListView.setVisibility(View.VISIBLE);
			shequListView.setVisibility(View.GONE);
			loadSystemMessages();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	//加载社区消息
	public void loadShequMessages(){
		// Shown here and dismissed by the handler once the tagged response comes back.
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			// Type "1" requests personal notices; loadSystemMessages sends "0" to the same path.
			jsonObject.put("type", "1");
			// Only page 1 is requested in this code, so the list holds just the first page.
			jsonObject.put("page_no", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tag 17 is the msg.what that the handler matches to send this response to the personal
		// branch.
		RequestUtils.requestJsonWithLoginCheck(context, 1,
				UrlConfig.currentAppUrl+UrlConfig.PATH_NOTICE_SHEQU_LIST, jsonObject, requestQueue, handler, 17);
	}

	//加载系统消息
	public void loadSystemMessages(){
		progressDialog.show();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("type", "0");
			jsonObject.put("page_no", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Tag 18 sends the response to the system branch of the handler.
		RequestUtils.requestJsonWithLoginCheck(context, 1,
				UrlConfig.currentAppUrl+UrlConfig.PATH_NOTICE_SHEQU_LIST, jsonObject, requestQueue, handler, 18);
	}
	
	
	//恢复选项卡状态
	public void resetTabs(){
		// Returns both tabs to the unselected look before onClick highlights one; the personal tab
		// gets a bordered drawable while the system tab gets a plain white colour.
		personTab.setBackgroundResource(R.drawable.biankuang_black_fang);
		systemTab.setBackgroundColor(context.getResources().getColor(R.color.text_white_color));
		personTab.setTextColor(context.getResources().getColor(R.color.black_total));
		systemTab.setTextColor(context.getResources().getColor(R.color.black_total));
		
	}
	
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is treated as the raw response text, and both branches parse it with Gson
			// into the same bean type.
			String reulst = (String) msg.obj;
			switch (msg.what) {
			case 17:
				Log.i("TEST","社区消息 个人消息-=-=->"+reulst);
				shequResult = GsonUtils.fromJson(reulst, SheQuMessTotalBean.class);
				// Any code other than "0000" shows a failure toast and leaves the current list
				// untouched.
				if (!shequResult.getCode().equals("0000")) {
					ToastUtils2.show(context, "请求失败");
					
				} else if(shequResult.getData().getList()!=null&&shequResult.getData().getList().size()>0){
					// Clearing before addAll replaces rather than appends, so reloading page 1
					// shows no duplicates.
					shequMessages.clear();
					shequMessages.addAll(shequResult.getData().getList());
					shequAdapter.notifyDataSetChanged();
					
				}else{
					// Reached when the code is "0000" but the list is null or empty; rows already
					// on screen stay.
					ToastUtils2.show(context, "暂无消息");
				}
				
				// Dismissed on every branch, matching the show in loadShequMessages.
				progressDialog.dismiss();		
				break;
			case 18:
				Log.i("TEST","社区消息 系统消息-=-=->"+reulst);
				systemResult = GsonUtils.fromJson(reulst, SheQuMessTotalBean.class);
				if (!systemResult.getCode().equals("0000")) {
					ToastUtils2.show(context, "请求失败");
					
				} else if(systemResult.getData().getList()!=null&&systemResult.getData().getList().size()>0){
					try {
						// The data object is parsed a second time, from its JSON text, into
						// SheQuMessTotalBean2; if that text fails to parse, the exception is only
						// logged and the list update below still runs.
						String result = NBSJSONObjectInstrumentation.init(reulst).optString("data");
						systemDetail = GsonUtils.fromJson(result, SheQuMessTotalBean2.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					systemMessages.clear();
					systemMessages.addAll(systemResult.getData().getList());
					systemAdapter.notifyDataSetChanged();
					
				}else{
					ToastUtils2.show(context, "暂无消息");
				}
				
				progressDialog.dismiss();		
				break;
			}
		}
	};
	
	/** 适配器 */
	SheQuMessTotalBean shequResult;
	/**
	 * Binds personal notices into rows showing a time and the message text with clickable spans;
	 * items is the fragment's shequMessages list itself.
	 */
	class ShequMessAdapter extends BaseAdapter {
		List<SheQuMessItemBean> items;

		ShequMessAdapter(List<SheQuMessItemBean> list) {
			this.items = list;
		}

		@Override
		public int getCount() {
			Log.i("TEST","list.size()"+items.size());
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
		public View getView(final int position, View view, ViewGroup parent) {
			// Recycled rows are reused, and the time and content views are set again on every
			// call, so no text from an earlier row carries over.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_messshequ, null);
			}
			
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tvReply = (TextView) view.findViewById(R.id.tv_huifu);
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			
			// Parses the server timestamp with a pattern that holds a fixed +08:00 suffix, then
			// reformats it with a shorter pattern that has no seconds or offset.
			String time = DateUtils2.formatDate(DateUtils2.parseDate(items.get(position).getMsgTime(), "yyyy-MM-dd'T'HH:mm:ss+08:00"), "yyyy-MM-dd HH:mm");
			tv_time.setText(time);
			
			String postTile = items.get(position).getPostTitle();
			String msgText = items.get(position).getMsgText();
			
			String name = null;
			
			// hasPublisher is overwritten for each row, so after a layout pass it reflects only
			// the last row bound.
			if(items.get(position).getPublisher()!=null){
				name = items.get(position).getPublisher().getName();	
				hasPublisher = true;
			}else{
				hasPublisher = false;
			}
			
			// Placeholders are replaced in the order <postname>, <user>, <youdou>; for example
			// "<user> replied to <postname>" with name "abc" and title "Hello" becomes "abc
			// replied to Hello".
			if(!TextUtils.isEmpty(postTile)&&msgText.contains("<postname>")){
				msgText = msgText.replace("<postname>", postTile);
			}
			
			if(!TextUtils.isEmpty(name)){
				if(msgText.contains("<user>")){
					msgText = msgText.replace("<user>", name);
				}
			}else{
				// Without a publisher name, the <user> tag is removed rather than left visible in
				// the text.
				if(msgText.contains("<user>")){
					msgText = msgText.replace("<user>", "");
				}
			}

			if(msgText.contains("<youdou>")){
				// The ydNumber value is joined through string concatenation, so it appears as its
				// text form.
				msgText = msgText.replace("<youdou>", ""+items.get(position).getYdNumber());
			}
			
			 SpannableString msg = new SpannableString(msgText);  

             if(!TextUtils.isEmpty(name)){
            	 // indexOf finds the first occurrence, so if the name also appears earlier in the
            	 // text, that earlier spot gets the span; in "abc replied to Hello" the name span
            	 // covers 0 to 3.
            	 int userIndex = msg.toString().indexOf(name);
            	 if(-1!=userIndex){
            		 Log.i("TEST", "进入个人空间");
            		 
            		 msg.setSpan(new ClickableSpan() {
            			 @Override
            			 public void onClick(View v) {
            				 NBSEventTraceEngine.onClickEventEnter(v, this);
            				 // The publisher is checked again at click time, and the row's userId
            				 // is parsed as an int for the "userId" extra.
            				 if(items.get(position).getPublisher()!=null){
            					 startActivity(new Intent(context,PersonalSpaceActivity.class).putExtra("userId", Integer.parseInt(items.get(position).getUserId())));
            				 }
            				 NBSEventTraceEngine.onClickEventExit();
            			 }
            		 }, userIndex, userIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            	 }
             }
             
             if(!TextUtils.isEmpty(postTile)){
            	 // The title uses the same first-occurrence search: in "abc replied to Hello" it
            	 // starts at 15, so the span covers 15 to 20, end exclusive.
            	 int userIndex = msg.toString().indexOf(postTile);
            	 if(-1!=userIndex){
            		 Log.i("TEST", "进入帖子");
            		 
            		 msg.setSpan(new ClickableSpan() {
            			 @Override
            			 public void onClick(View v) {
            				 NBSEventTraceEngine.onClickEventEnter(v, this);
            				 NBSEventTraceEngine.onClickEventExit();
            			 }
            		 }, userIndex, userIndex + postTile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
            	 }
             }
             
             // The spans only receive taps because of the LinkMovementMethod set right after;
             // without it they would render but never fire.
             tv_content.setText(msg);  
              
             //设置TextView可点击  
             tv_content.setMovementMethod(LinkMovementMethod.getInstance());  
			
			return view;
		}

	}
	
	
	
	/** 适配器 */
	
	class SystemMessAdapter extends BaseAdapter {
		/**
		 * Shows only each message's title; items is the same systemMessages list that getItem and
		 * the row click read directly.
		 */
		List<SheQuMessItemBean> items;

		public SystemMessAdapter(List<SheQuMessItemBean> list) {
			this.items = list;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return systemMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_messxitong, null);
			}

			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			
			tv_title.setText(items.get(position).getMsgTitle());

			return view;
		}
	}
	/**
	 * Last parsed system response, kept apart from shequResult, which holds the personal one.
	 */
	SheQuMessTotalBean systemResult;
	/**
	 * Holds the data object of the last successful system response, parsed into the second bean
	 * type.
	 */
	SheQuMessTotalBean2 systemDetail;
	/**
	 * Presents each message as a group showing its title and an arrow that flips with expansion,
	 * with exactly one child holding the full message text.
	 */
	class ExpandableMessAdapter extends BaseExpandableListAdapter{
		List<SheQuMessItemBean> items; 
		public ExpandableMessAdapter(List<SheQuMessItemBean> items) {
			this.items = items;
		}
		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// getChild returns the group index boxed as an Integer, and child ids equal group ids,
			// because each group has only its single child.
			return groupPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_shangcheng1, null);
			}

			ImageView iv_india = (ImageView) view.findViewById(R.id.iv_india);
			ImageView ivTitle = (ImageView) view.findViewById(R.id.iv_title);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

			tv_title.setText(items.get(groupPosition).getMsgTitle());

			if (isExpanded) {
				// The up icon marks an expanded group and the down icon a collapsed one, so the
				// arrow follows the state passed in on each rebind.
				iv_india.setBackgroundResource(R.drawable.mess_up);
			} else {
				iv_india.setBackgroundResource(R.drawable.mess_dowm);
			}
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View view, ViewGroup parent) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_shangcheng2, null);
			}

			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_content.setText(items.get(groupPosition).getMsgText());

			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
	}
	/**
	 * Set in ShequMessAdapter.getView to record whether the row being bound has a publisher.
	 */
	private boolean hasPublisher = true;
}
