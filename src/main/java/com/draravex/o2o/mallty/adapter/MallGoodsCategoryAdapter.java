package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.adapter.BaseListAdapter;
import com.draravex.o2o.modelvip.MallGoodFenleiBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Category picker: one row per top category with its second-level categories below it. Tapping
 * a second-level category reports its name, which is the title of its tab.
 */
public class MallGoodsCategoryAdapter extends BaseListAdapter<MallGoodFenleiBean.MallCategoryBean> {
    OnCategoryClickListener listener;

    public MallGoodsCategoryAdapter(Context context, List<MallGoodFenleiBean.MallCategoryBean> list) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(items.get(position).getTop_cat_name());
        LinearLayout content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        content.removeAllViews();
        List<MallGoodFenleiBean.MallCategorySecondBean> seconds = items.get(position).getSecond_cat();
        if (seconds != null) {
            for (final MallGoodFenleiBean.MallCategorySecondBean second : seconds) {
                TextView nameView = (TextView) inflater.inflate(R.layout.item_mall_text, content, false);
                nameView.setText(second.getCat_name());
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (listener != null) {
                            listener.onCategorySelected(second.getCat_name());
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                content.addView(nameView);
            }
        }
        return convertView;
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(String tag);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }
}
