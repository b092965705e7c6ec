/*
 * Subclasses supply four hooks: a row's title, its children, a child's name, and what a tap on a
 * child does. getView fills item_mall_group's title and rebuilds its ll_content with one
 * item_mall_text view per child. Each of those views is bound to the child it shows.
 */
package com.draravex.o2o.mallty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.o2o.adapter.BaseListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tongmenghui.o2o.R;

import java.util.List;

/**
 * Rows of a title with one tappable text per child below it (item_mall_group), shared by the
 * mall's brand and category pickers.
 */
public abstract class GroupRowAdapter<T, C> extends BaseListAdapter<T> {

    public GroupRowAdapter(Context context, List<T> list) {
        super(list, context);
    }

    protected abstract String title(T item);

    protected abstract List<C> children(T item);

    protected abstract String name(C child);

    protected abstract void onChildClick(C child);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title(items.get(position)));
        LinearLayout content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        // A recycled row still holds the previous row's child views, so they are cleared before
        // the new ones are added.
        content.removeAllViews();
        List<C> children = children(items.get(position));
        // A null child list gives a row with only its title.
        if (children != null) {
            // child is final, so each click listener keeps its own child, and onChildClick gets
            // the item tapped rather than the last one bound.
            for (final C child : children) {
                // Inflated against content to get its layout params, then added by hand.
                TextView nameView = (TextView) inflater.inflate(R.layout.item_mall_text, content, false);
                nameView.setText(name(child));
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        onChildClick(child);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                content.addView(nameView);
            }
        }
        return convertView;
    }
}
