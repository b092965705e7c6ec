/*
 * Shows notices in an expandable list where each notice is a group whose single child shows the
 * notice content. On creation the list is requested (reply tag 17), and the reply replaces the
 * contents of the messages list in place. The adapter holds that same list, so
 * notifyDataSetChanged shows the new data. Clicking an unread group stores its index and requests
 * a read mark (tag 18), and a successful reply flips that notice to "true" locally and redraws it.
 */
package com.draravex.o2o.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.modellicheng.ShangChengMessBean;
import com.draravex.o2o.modellicheng.ShangChengMessTotalBean;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.RequestUtils;
import com.draravex.o2o.utils.GsonUtils;
import com.draravex.o2o.utils.ToastUtils2;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tongmenghui.o2o.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//消息通知 fragment ，用于商城通知
public class MessageFragment extends BaseFragment {

	private ExpandableListView listView;//可扩展的ExpandableListView
	MessageExpandableAdapter listAdapter;
	/**
	 * The adapter receives this same list object and the field is never reassigned, so all updates
	 * must change it in place.
	 */
	private List<ShangChengMessBean> messages = new ArrayList<ShangChengMessBean>();
	private ShangChengMessTotalBean messTotalBean;
	/**
	 * Holds the most recent unread group clicked, and the tag-18 reply updates whichever index is
	 * stored when it arrives.
	 */
	private int clickedGroupIndex;//当前点击的位数

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_messshangcheng, null);
		initViews(view);
		loadMessageList();
		return view;
	}

	public void initViews(View view) {
		listView = (ExpandableListView) view.findViewById(R.id.ev_mess);
		// Removes the default arrow, because getGroupView draws its own up/down indicator.
		listView.setGroupIndicator(null);
		listAdapter = new MessageExpandableAdapter(messages);
		listView.setAdapter(listAdapter);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
				// 当点击分组列表条目的时，获取当前点中条目的ID判断是否已阅读过该信息
				// 如果没有的话，向服务器发起请求——》修改列表——》数据返回，重新赋值到adapter——》刷新列表，对前后的UI进行修改

				if(messages.get(i).getRead_status().equals("false")) {
					// Only the exact string "false" counts as unread, and any other value is
					// treated as read. Returning false below keeps the default expand/collapse
					// behaviour.
					clickedGroupIndex = i;
					markAsRead(messages.get(i).getNotice_id());
				}

				return false;
			}
		});
	}

	public void loadMessageList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("ugent", "");
			jsonObject.put("page_no", "");
			jsonObject.put("page_size", "");
			jsonObject.put("orderBy", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply is tagged 17 and fills the list.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_NOTICE_LIST, jsonObject, progressDialog, messageHandler, 17);
	}

	/**
	 * 消息阅读标记
	 */
	public void markAsRead(String notice_id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("access_token", PrefUtils2.getPrefValue(context, "Login", "access_token"));
			jsonObject.put("ugent", "");
			jsonObject.put("notice_id", notice_id);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply is tagged 18 and only marks the stored group as read.
		RequestUtils.requestJsonWithLoginCheck(context, 1, UrlConfig.currentAppUrl + UrlConfig.PATH_NOTICE_DETAIL, jsonObject, progressDialog, messageHandler, 18);
	}

	/***
	 * 自定义适配器
	 */
	class MessageExpandableAdapter extends BaseExpandableListAdapter {//继承BaseExpandableListAdapter

		List<ShangChengMessBean> messages;

		public MessageExpandableAdapter(List<ShangChengMessBean> messages) {
			// Keeps the fragment's list reference rather than a copy, so the fragment's
			// clear/addAll is visible here.
			this.messages = messages;
		}
		/**获取分组的个数**/
		@Override
		public int getGroupCount() {
			return messages.size();
		}
		/**获取指定分组中的子选项的个数**/
		@Override
		public int getChildrenCount(int groupPosition) {
			/**本例只返回1条数据**/
			return 1;
		}
		/**获取指定的分组数据**/
		@Override
		public Object getGroup(int groupPosition) {
			return messages.get(groupPosition);
		}
		/**获取指定分组中的指定子选项数据**/
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the position rather than data, because getChildView reads content straight
			// from messages.
			return groupPosition;
		}
		/**获取分组的ID， 这个ID必须是唯一的**/
		@Override
		public long getGroupId(int groupPosition) {
			// Positions serve as ids, which matches hasStableIds returning false.
			return groupPosition;
		}
		/**获取子选项的ID， 这个ID必须是唯一的**/
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}
		/**分组和子选项是否持有稳定的ID, 就是说底层数据的改变会不会影响到它们**/
		@Override
		public boolean hasStableIds() {
			return false;
		}
		/**获取显示指定分组的视图**/
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but the child views are looked up again on every call.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shangcheng1, null);
			}
			ImageView iv_india = (ImageView) convertView.findViewById(R.id.iv_india); //icon状态
			ImageView iv_title = (ImageView) convertView.findViewById(R.id.iv_title);//头像
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title); //标题
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);//时间

			// createtime must be a numeric string, otherwise Long.parseLong throws
			// NumberFormatException.
			tv_time.setText(ToastUtils2.formatTime(Long.parseLong(messages.get(groupPosition).getCreatetime())));
			tv_title.setText(messages.get(groupPosition).getNotice_title());
			// The avatar shows the read state, so after a successful mark and notify it switches
			// to the read drawable.
			if (messages.get(groupPosition).getRead_status().equals("false")){
				iv_title.setBackgroundResource(R.drawable.shangcheng_m1);
			}else{
				iv_title.setBackgroundResource(R.drawable.shangcheng_m2);
			}

			if (isExpanded) {
				iv_india.setBackgroundResource(R.drawable.mess_up);
			} else{
				iv_india.setBackgroundResource(R.drawable.mess_dowm);
			}

			return convertView;
		}
		/**获取一个视图对应的分组的指定的子选项**/
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shangcheng2, null);
			}

			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);//内容
			// 展开
			tv_content.setText(messages.get(groupPosition).getNotice_content());

			return convertView;
		}
		/**指定位置相应的组视图 如果为true允许你被选择 否则不允许**/
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}

	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {

				case 17:
					Log.i("TEST", "商城社区列表-=-=->" + result);
					// A non-"0000" code only shows a network toast and leaves the current list
					// unchanged.
					messTotalBean = GsonUtils.fromJson(result, ShangChengMessTotalBean.class);
					if (messTotalBean.getCode().equals("0000")) {
						// Clearing and then adding to the same list keeps the adapter's reference
						// valid.
						messages.clear();
						messages.addAll(messTotalBean.getData().getList());
						listAdapter.notifyDataSetChanged();
					} else {
						ToastUtils2.showToast(context, "请检查网络连接");
					}
					break;
				case 18:
					Log.i("TEST", "商城消息状态改变-=-=->" + result);
					try {
						JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
						String code2 = jsonObject.optString("code");
						if (code2.equals("0000")) {
							// Only the local copy changes, and the list is not fetched again.
							messages.get(clickedGroupIndex).setRead_status("true");
							listAdapter.notifyDataSetChanged();
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};
}
