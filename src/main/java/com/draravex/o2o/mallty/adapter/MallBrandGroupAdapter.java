package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.modelvip.MallGoodsShaiXuanBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Brand picker: one row per initial letter with the brands under it. Tapping a brand reports its
 * id and name.
 */
public class MallBrandGroupAdapter extends BaseListAdapter<MallGoodsShaiXuanBean.brandBean> {
    OnBrandSelectListener listener;

    public MallBrandGroupAdapter(Context context, List<MallGoodsShaiXuanBean.brandBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(items.get(position).getInitials());
        LinearLayout content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        content.removeAllViews();
        List<MallGoodsShaiXuanBean.brand_ListBean> brands = items.get(position).getList();
        if (brands != null) {
            for (final MallGoodsShaiXuanBean.brand_ListBean brand : brands) {
                TextView nameView = (TextView) inflater.inflate(R.layout.item_mall_text, content, false);
                nameView.setText(brand.getBrand_name());
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (listener != null) {
                            listener.onBrandSelected(brand.getBrand_id(), brand.getBrand_name());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                content.addView(nameView);
            }
        }
        return convertView;
    }

    public interface OnBrandSelectListener {
        void onBrandSelected(String id, String name);
    }

    public void setListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }
}
