/*
 * Adds a typed getString; the cast holds because a String default always takes the string path of
 * get.
 */
package com.draravex.o2o.utils;

import android.content.Context;

/**
 * The same default store as PrefUtils.
 */
public class SharedPrefsUtils extends PrefUtils {

	public static String getString(Context context, String key, String defValue) {
		return (String) get(context, key, defValue);
	}
}
