/*
 * Converts dp and sp to pixels through the display metrics; sp also follows the user's font scale.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		// The cast truncates: 11dp at density 1.5 is 16.5, giving 16.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static float spToPx(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
}
