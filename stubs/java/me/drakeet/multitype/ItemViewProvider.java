// Stand-in for MultiType's ItemViewProvider: onCreateViewHolder(inflater, parent) creates the holder,
// onBindViewHolder(holder, item) binds one item.
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewProvider {
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Object item);
}
