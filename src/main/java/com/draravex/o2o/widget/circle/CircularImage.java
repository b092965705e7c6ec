/*
 * Every image set on this view passes through setImageDrawable, which swaps a bitmap drawable for
 * a CircleBitmapDrawable of the same bitmap.
 */
package com.draravex.o2o.widget.circle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that shows its bitmap as a circle (through CircleBitmapDrawable). */
public class CircularImage extends ImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Other drawables, null, and bitmap drawables without a bitmap are shown unchanged.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            drawable = new CircleBitmapDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Resource images are loaded here and sent through setImageDrawable, so they are rounded
        // too.
        setImageDrawable(getContext().getResources().getDrawable(resId));
    }
}
