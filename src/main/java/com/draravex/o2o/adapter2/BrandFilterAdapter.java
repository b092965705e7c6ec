/*
 * Gives TextRowAdapter each filter item's brand name as its row text.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;

import com.draravex.o2o.mallty.adapter.TextRowAdapter;
import com.draravex.o2o.modelvip.ShaiXuanItemBean;

import java.util.List;

/**
 * Brand choices of the goods filter dialog, one row per brand name.
 */
public class BrandFilterAdapter extends TextRowAdapter<ShaiXuanItemBean> {

	public BrandFilterAdapter(List<ShaiXuanItemBean> list, Context context) {
		// The caller's list-first order is swapped to fit TextRowAdapter's context-first
		// constructor.
		super(context, list);
	}

	@Override
	protected String text(ShaiXuanItemBean item) {
		return item.getBrand_name();
	}
}
