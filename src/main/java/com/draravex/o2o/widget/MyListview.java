/*
 * Adds no behaviour: both constructors pass straight to InnerListView's, so it acts exactly as
 * InnerListView does.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The name some layouts and screens use for {@link InnerListView}. */
public class MyListview extends InnerListView {
    public MyListview(Context context) {
        super(context);
    }

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
