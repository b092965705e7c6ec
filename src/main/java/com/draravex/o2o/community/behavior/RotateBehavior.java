/*
 * A CoordinatorLayout behavior for TextView children that adds nothing to the base class; its
 * (Context, AttributeSet) constructor is the one needed to inflate it from layout XML.
 */
package com.draravex.o2o.community.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateBehavior extends CoordinatorLayout.Behavior<TextView> {
    public RotateBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
