/*
 * Adds refresh, which only delegates to load so callers can re-read the Login file through this
 * class; every other method is inherited.
 */
package com.draravex.o2o.prefs;

import android.content.Context;

/**
 * The same "Login" store as PrefUtils, under the name MainActivity uses.
 */
public class PrefStore extends PrefUtils {

	public static void refresh(Context context) {
		load(context);
	}
}
