/*
 * Short-toast helpers that pass text, or a resource string read through the context, to
 * ToastUtils2.showToast.
 */
package com.draravex.o2o.utils;

import android.content.Context;

/**
 * The toast helper of the community screens; show and isNotEmpty come from ToastUtils2.
 */
public class ToastUtils extends ToastUtils2 {

	public static void showShort(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showShortRes(Context context, int resId) {
		showToast(context, context.getString(resId));
	}
}
