/*
 * Binds a horizontal list of category tabs, each showing a channel name, a channel image loaded by
 * Glide and an indicator view. Taps are forwarded by position to the OnTabClickListener registered
 * through setTabClickListener. Which tab shows the indicator comes only from each bean's choose
 * flag, so whoever handles the tap must change those flags and rebind for the indicator to move.
 */
package com.draravex.o2o.community.classroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draravex.o2o.modelvip.HomePageCateListBean;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.CategoryTabViewHolder> {

	private Context context;
	private List<HomePageCateListBean> categories;


	public CategoryTabAdapter(Context context, List<HomePageCateListBean> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public CategoryTabViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		CategoryTabViewHolder myViewHolder = new CategoryTabViewHolder(LayoutInflater
				.from(context).inflate(R.layout.adapter_class_tab, null));
		return myViewHolder;
	}

	@Override
	public void onBindViewHolder(final CategoryTabViewHolder myViewHolder, final int i) {
		myViewHolder.title.setText(categories.get(i).getChannelName());
		Glide.with(context)
		 .load(categories.get(i).getChannelImg())
		 .error(R.drawable.moren_shequ)
		 .into(myViewHolder.image);
		// A new listener is set on each bind because holders are recycled; it captures this bind's
		// index i, so after the list is reordered the adapter must be notified for taps to report
		// current positions.
		myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				tabClickListener.onTabClick(i);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// A tab shows the indicator when chosen ("1"); binding leaves the choose flags as they are.
		if (categories.get(i).getIsChoose().equals("1")) {
			// Both branches set visibility so a recycled holder that showed the indicator is
			// reset; INVISIBLE keeps the indicator's layout space while hiding it.
			myViewHolder.indicator.setVisibility(View.VISIBLE);
		} else {
			myViewHolder.indicator.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}

	class CategoryTabViewHolder extends RecyclerView.ViewHolder {
		View indicator;
		ImageView image;
		TextView title;

		public CategoryTabViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.iv_pic);
			title = (TextView) view.findViewById(R.id.tv_title);
			indicator = view.findViewById(R.id.view_gang);
		}
	}

	/**
	 * Set through setTabClickListener and called from every tab tap.
	 */
	OnTabClickListener tabClickListener;
	public void setTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}
	public interface OnTabClickListener {
		void onTabClick(int position);
	}
}
