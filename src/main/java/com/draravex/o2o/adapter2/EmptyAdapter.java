/*
 * Supplies a list with zero rows, so an attached list view requests no items or views and the null
 * and zero returns below are not used for display.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** 
 * 空数据适配器
 */
public class EmptyAdapter extends BaseAdapter{
	
	Context context;
	public EmptyAdapter(Context context) {
		this.context=context;
	}
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
