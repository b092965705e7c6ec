/*
 * Converts fixed sp and dp defaults to pixels with the display metrics read once in the
 * constructor; at density 2 and font scale 1 that gives 28 px text, 24 px padding and a 6 px ring.
 */
package com.draravex.o2o.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** CircleLoader's sizes in pixels when its XML gives none: 14sp text, 12dp padding, 3dp ring. */
public class DefaultSizes {
    private final DisplayMetrics metrics;

    public DefaultSizes(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public float getTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
    }

    public float getRingPadding() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
    }

    public float getRingStrokeWidth() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
    }
}
