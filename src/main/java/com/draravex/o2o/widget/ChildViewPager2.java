/*
 * Adds no behaviour: both constructors pass straight to MyViewPager's, so it acts exactly as
 * MyViewPager does.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The name some layouts and screens use for {@link MyViewPager}. */
public class ChildViewPager2 extends MyViewPager {
    public ChildViewPager2(Context context) {
        super(context);
    }

    public ChildViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
