/*
 * Lists level rules as two-column rows showing the level and its ydStart value, with backgrounds
 * that alternate by position. Rows reuse recycled views through a ViewHolder kept as the view's
 * tag.
 */
package com.draravex.o2o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.model.LevelRule;
import com.tongmenghui.o2o.R;

import java.util.List;

public class LevelRuleAdapter extends BaseListAdapter<LevelRule> {
	LayoutInflater inflater;

	public LevelRuleAdapter(List<LevelRule> list, Context context) {
		super(list, context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LevelRule item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_level_rules, null);
			holder.levelText = (TextView) convertView.findViewById(R.id.level);
			holder.beanText = (TextView) convertView.findViewById(R.id.mengdou);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so a freshly inflated view gets its
		// tag set first.
		holder = (ViewHolder) convertView.getTag();
		holder.levelText.setText(item.getLevel() + "");
        holder.beanText.setText(item.getYdStart()+"");
		// Even positions get light blue and odd ones gray. The color is set on every bind so a
		// recycled row does not keep the previous row's color.
		if (position % 2 == 0) {
			holder.levelText.setBackgroundResource(R.color.bg_light_blue);
			holder.beanText.setBackgroundResource(R.color.bg_light_blue);
		} else {
			holder.levelText.setBackgroundResource(R.color.gray_tootal);
			holder.beanText.setBackgroundResource(R.color.gray_tootal);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView levelText;
		TextView beanText;
	}
}
