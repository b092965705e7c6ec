/*
 * An expandable list over the caller's groups: each MallFilterZiBean is a group row showing its
 * top_cat_name, and its second_cat list gives the children. Group and child rows both come from
 * item_mall_text through textRow, with children indented by four spaces. Only child rows get a
 * click listener, which reports to the listener set by setListener.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.draravex.o2o.mallty.callback.StatusMessageDataListener;
import com.draravex.o2o.modelvip.MallFilterBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Filter categories: top categories as groups, second-level categories as children. Tapping a
 * child reports onResult(2, cat_id, cat_name).
 */
public class MallFilterExpandAdapter extends BaseExpandableListAdapter {
    Context context;
    List<MallFilterBean.MallFilterZiBean> groups;
    /**
     * Null until setListener is called; until then, taps on a child are ignored.
     */
    StatusMessageDataListener listener;

    public MallFilterExpandAdapter(Context context, List<MallFilterBean.MallFilterZiBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setListener(StatusMessageDataListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MallFilterBean.MallFilterSecBean> seconds = groups.get(groupPosition).getSecond_cat();
        // A null second_cat counts as no children, so that group expands to nothing.
        return seconds == null ? 0 : seconds.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSecond_cat().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions only, and hasStableIds says so by returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textRow(convertView, parent, groups.get(groupPosition).getTop_cat_name());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final MallFilterBean.MallFilterSecBean second = groups.get(groupPosition).getSecond_cat().get(childPosition);
        View row = textRow(convertView, parent, "    " + second.getCat_name());
        // The listener is set anew on every bind, so a recycled row reports the child it now
        // shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (listener != null) {
                    // 2 is the code this adapter reports for a category, followed by its id and
                    // then its name.
                    listener.onResult(2, second.getCat_id(), second.getCat_name());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return row;
    }

    private View textRow(View convertView, ViewGroup parent, String text) {
        if (convertView == null) {
            // The inflated root is cast to TextView, so item_mall_text must stay a single
            // TextView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_text, parent, false);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // true, so the expandable list treats child rows as tappable.
        return true;
    }
}
