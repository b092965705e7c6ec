/*
 * Keeps, for each custom view, the attribute id array it passes to obtainStyledAttributes;
 * CircleLoader's is the only one here.
 */
package com.draravex.o2o;

import com.tongmenghui.o2o.R;

/** Resource id arrays the app's views read their XML attributes with. */
public class AppResources {
    /**
     * A view reads each value by its index in its array, so inserting or reordering entries shifts
     * every index that view uses.
     */
    public static final class Styleables {
        /**
         * CircleLoader's attributes by the index it reads them at: 0 text, 1 text size, 2 fake bold,
         * 4 ring padding, 5 ring stroke width, 7 text padding, 8 background. 3 and 6 (text and ring
         * colour) it does not read: it draws in R.color.text_light_red_color. Declared in this order
         * in attrs.xml, so the ids ascend as obtainStyledAttributes needs.
         */
        public static final int[] circleloader = {R.attr.loadingText, R.attr.loadingTextSize,
                R.attr.loadingTextFakeBold, R.attr.loadingTextColor, R.attr.ringPadding,
                R.attr.ringStrokeWidth, R.attr.ringColor, R.attr.textPadding, R.attr.loaderBackground};
    }
}
