/*
 * All reads and writes go to the default SharedPreferences; each value is stored either as a
 * boolean or as a string, chosen by the Java type of the default or the value passed.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preference store: the community token ("token"), login_type, isFirst, label,
 * list times and the like. get returns a Boolean when the default is one, else a String.
 */
public class PrefUtils {

	static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Object get(Context context, String key, Object defValue) {
		if (defValue instanceof Boolean) return prefs(context).getBoolean(key, (Boolean) defValue);
		// Any non-Boolean default is turned into text, so get(context, key, 5) returns the String
		// "5" or the stored string; a boolean stored under that key makes getString throw
		// ClassCastException.
		return prefs(context).getString(key, defValue == null ? null : defValue.toString());
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else editor.putString(key, value == null ? null : value.toString());
		// commit writes to disk before it returns.
		editor.commit();
	}

	public static void putString(Context context, String key, String value) {
		put(context, key, value);
	}

	public static void savePrefValue(Context context, String key, String value) {
		put(context, key, value);
	}

	public static void saveString(Context context, String key, String value) {
		put(context, key, value);
	}

	public static void putStrings(Context context, String[] keys, String[] values) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// keys and values pair by index and are written in one commit; values must be at least as
		// long as keys.
		for (int i = 0; i < keys.length; i++) editor.putString(keys[i], values[i]);
		editor.commit();
	}
}
