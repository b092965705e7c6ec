/*
 * fastjson wrappers that log any parse exception and return null, so callers must check for null;
 * toJson does no such catching.
 */
package com.draravex.o2o.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonUtils {

	/** Returns null for null or unparsable text. */
	public static <T> T parseObject(String json, Class<T> type) {
		try {
			return JSON.parseObject(json, type);
		} catch (Exception e) {
			Log.e("FastJsonUtils", "parseObject", e);
			return null;
		}
	}

	/** Returns null for null or unparsable text. */
	public static <T> List<T> parseArray(String json, Class<T> type) {
		try {
			// Any Exception, not only a syntax error, becomes null, including an element that does
			// not fit the type.
			return JSON.parseArray(json, type);
		} catch (Exception e) {
			Log.e("FastJsonUtils", "parseArray", e);
			return null;
		}
	}

	public static String toJson(Object object) {
		// Exceptions from serialization reach the caller.
		return JSON.toJSONString(object);
	}
}
