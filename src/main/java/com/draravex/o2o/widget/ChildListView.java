/*
 * Adds no behaviour: both constructors pass straight to InnerListView's, so it acts exactly as
 * InnerListView does.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The name some layouts and screens use for {@link InnerListView}. */
public class ChildListView extends InnerListView {
    public ChildListView(Context context) {
        super(context);
    }

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
