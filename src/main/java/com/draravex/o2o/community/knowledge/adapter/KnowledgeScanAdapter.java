/*
 * Backs an Android list of AssociateBean items: each row shows a post title and its click rate
 * with a view-count suffix, and tapping a row opens KnowledgeVipActivity for that post. Rows are
 * inflated once and then reused.
 */
package com.draravex.o2o.community.knowledge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravex.o2o.community.knowledge.KnowledgeVipActivity;
import com.draravex.o2o.modelvip.AssociateBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

public class KnowledgeScanAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list reference, so every count, lookup and click reads its current
     * contents.
     */
    public List<AssociateBean> associates;

    public KnowledgeScanAdapter(Context context, List<AssociateBean> associateList) {
        super();
        this.context = context;
        this.associates = associateList;
    }

    @Override
    public int getCount() {
        return associates.size();
    }

    @Override
    public Object getItem(int i) {
        return associates.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is passed in, otherwise reuses it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_kownledge_scan, null);
        }
        TextView txt_scan_name = (TextView) view.findViewById(R.id.txt_scan_name);
        TextView txt_scan_nums = (TextView) view.findViewById(R.id.txt_scan_nums);

        RelativeLayout lay_item_knowledge = (RelativeLayout) view.findViewById(R.id.lay_item_knowledge);

        txt_scan_name.setText(associates.get(i).getPostTitle());
        // A click rate of 12 displays as "12浏览".
        txt_scan_nums.setText(associates.get(i).getClickRate() + "浏览");

        // A new listener is attached on every bind, replacing any left from a recycled row, so the
        // captured index always matches this row.
        lay_item_knowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(context, KnowledgeVipActivity.class);
                intent.putExtra("postId", associates.get(i).getPostId());
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

}
