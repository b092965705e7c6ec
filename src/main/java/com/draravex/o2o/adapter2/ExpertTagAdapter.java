/*
 * Shows expert skill tags in a RecyclerView, one text per tag, and reports taps by index.
 * RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to createTagViewHolder
 * and bindTagView. The listener given to setOnItemClickListener receives the tapped position.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.modelvip.ExpertTagBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * 专家擅长标签适配器
 *   
 */

public class ExpertTagAdapter extends RecyclerView.Adapter {



	List<ExpertTagBean> tagList;
	Context context;
	/**
	 * Must be set before the first tap, because the click handler calls it without a check.
	 */
	OnItemClickListener itemClickListener;

	
	public ExpertTagAdapter(Context context, List<ExpertTagBean> tag_list) {

		this.tagList = tag_list;
		this.context = context;

	}


	/**
	 * 自定义的Adapter中持有的itemView的缓存类。我们仅需要在初始化的时候将它下面的View赋值给本地变量便可以了。
	 */
	class TagViewHolder extends RecyclerView.ViewHolder {



		TextView signText;

		public TagViewHolder(View view) {
			super(view);
			signText = (TextView) view.findViewById(R.id.tv_sign);
		}
	}

	/**
	 * 自定义的onBindViewHolder()方法。
	 * 注意方法中的holder和onBindViewHolder()中的holder的关系。这个是关联itemView和数据的地方。
	 **/

	public void bindTagView(final TagViewHolder holder, final int position) {
		// The click handler captures the position as bound, so the index it reports stays tied to
		// this binding until the row is bound again.
		holder.signText.setText(tagList.get(position).getTagName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				itemClickListener.onItemClick(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}

	/**
	 * 创建一个ViewHolder，在ViewHolder的构造方法赋值给它的加载器和本地变量
	 *
	 * @param parent
	 * @param viewType
	 * @return a ViewHolder
	 */
	public TagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the item layout's root layout_ attributes from XML are not
		// applied through a parent.
		TagViewHolder mHolder = new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_expert_sign,null));
		return mHolder;
	}


	@Override
	public int getItemCount() {
		return tagList.size();
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates TagViewHolder instances.
		bindTagView((TagViewHolder)holder, position);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTagViewHolder(parent, viewType);
	}
	
	/**
	 * ItemClick事件
	 */

	public interface OnItemClickListener {
		public void onItemClick(int position);

	}

	public void setOnItemClickListener(OnItemClickListener listen) {
		this.itemClickListener = listen;
	}

}
