/*
 * Shows one row per filter attribute: its prop_name on the left and the chosen value, or a fixed
 * prompt, on the right. Rows are reused through convertView, and both texts are set on every bind.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Attribute rows of the goods filter: the attribute name and the value picked for it.
 */
public class MallShaiXuanAdapter extends BaseListAdapter<MallGoodsShaiXuanBean.nature_spec> {

    public MallShaiXuanAdapter(Context context, List<MallGoodsShaiXuanBean.nature_spec> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every text must be set on every bind to avoid stale values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_shaixuan, parent, false);
        }
        MallGoodsShaiXuanBean.nature_spec spec = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(spec.getProp_name());
        ((TextView) convertView.findViewById(R.id.tv_choose)).setText(spec.getChooseName() == null ? "请选择" : spec.getChooseName());
        return convertView;
    }
}
