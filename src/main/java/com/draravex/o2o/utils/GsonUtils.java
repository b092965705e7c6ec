/*
 * Parses JSON with one shared Gson instance, which Gson allows across threads; failures are logged
 * and give null.
 */
package com.draravex.o2o.utils;

import android.util.Log;

import com.google.gson.Gson;

public class GsonUtils {
	private static final Gson gson = new Gson();

	/** Returns null for null or unparsable text. */
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			Log.e("GsonUtils", "fromJson", e);
			return null;
		}
	}
}
