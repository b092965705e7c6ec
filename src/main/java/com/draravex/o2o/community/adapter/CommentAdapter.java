/*
 * List adapter for post comments. Each row is inflated from the comment layout and gets a holder
 * that looks up the header image, name, time, level, content and a nested reply list. The count is
 * fixed at 20, getItem returns null and every item id is 0. Rows are returned as inflated, with no
 * item data bound to them.
 */
package com.draravex.o2o.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.widget.InnerListView;
import com.tongmenghui.o2o.R;

public class CommentAdapter extends BaseListAdapter {

	private LayoutInflater inflater;

	/**
	 * The context goes into a field inherited from BaseListAdapter; no data list is taken.
	 */
	public CommentAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return 20;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		CommentViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_post_comments, null);
			viewHolder = new CommentViewHolder(view);
		} else {
			viewHolder = (CommentViewHolder) view.getTag();
		}
		
		CommentAdapter commenReplyAdapter = new CommentAdapter(context);
		
		return view;
	}

	/**
	 * Static, so it holds no reference to the adapter; the constructor does all view lookups at
	 * once for the given row.
	 */
	static class CommentViewHolder {
		ImageView userHeader;
		TextView postName;
		TextView postTime;
		TextView postLevel;
		TextView commentContent;
		InnerListView replyList;

		CommentViewHolder(View view) {
			userHeader = (ImageView) view.findViewById(R.id.userHeaderImg);
			postName = (TextView) view.findViewById(R.id.postNameTxt);
			postTime = (TextView) view.findViewById(R.id.timeTxt);
			commentContent = (TextView) view.findViewById(R.id.commnetContentTxt);
			postLevel = (TextView) view.findViewById(R.id.postLevelTxt);
			replyList = (InnerListView) view.findViewById(R.id.commenReplytList);
		}
	}
}
