/*
 * Gives every RecyclerView item the same left and right offset, so neighbouring items sit twice
 * the spacing apart horizontally.
 */
package com.draravex.o2o.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top and bottom offsets stay at zero, so only horizontal gaps are added.
        outRect.left=spacing;
        outRect.right=spacing;
    }
}
