/*
 * Adds no behaviour: both constructors pass straight to InnerGridView's, so it acts exactly as
 * InnerGridView does.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The name some layouts and screens use for {@link InnerGridView}. */
public class MyGrideview extends InnerGridView {
    public MyGrideview(Context context) {
        super(context);
    }

    public MyGrideview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
