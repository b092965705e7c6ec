/*
 * Gives TextRowAdapter each choice's prop_value as its row text, so each row shows one spec or
 * prop value.
 */
package com.draravex.o2o.adapter2;

import android.content.Context;

import com.draravex.o2o.mallty.adapter.TextRowAdapter;
import com.draravex.o2o.modelvip.ShaiXuanItemChooseBean;

import java.util.List;

/**
 * Values of one spec or prop in the goods filter dialog, one row per value.
 */
public class PropFilterAdapter extends TextRowAdapter<ShaiXuanItemChooseBean> {

	public PropFilterAdapter(List<ShaiXuanItemChooseBean> list, Context context) {
		// Takes the list first and passes it on in TextRowAdapter's context-first order.
		super(context, list);
	}

	@Override
	protected String text(ShaiXuanItemChooseBean item) {
		return item.getProp_value();
	}
}
