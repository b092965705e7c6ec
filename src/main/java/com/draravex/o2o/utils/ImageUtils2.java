/*
 * Sets an ImageView to a square share of the screen width.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageUtils2 {

	/** Makes the image a square one parts-th of the screen width wide. */
	public static void adjustImageView(ImageView imageView, int parts, Context context) {
		// Integer division: a 1080px screen with parts 3 gives 360; parts 0 would throw
		// ArithmeticException.
		int side = context.getResources().getDisplayMetrics().widthPixels / parts;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Existing params are reused, so their subclass and margins stay; new ones are made only
		// when none are set.
		if (params == null) {
			params = new ViewGroup.LayoutParams(side, side);
		}
		params.width = side;
		params.height = side;
		imageView.setLayoutParams(params);
	}
}
