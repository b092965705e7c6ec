/*
 * Shows short toasts and offers the small string, network, size, time and version checks the
 * screens pair with them. Every method is static and keeps no state, and each extra name forwards
 * to one body (showToast, isNotEmpty, isMobile, isNetworkAvailable), so a change to that body
 * reaches all of its aliases.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Short toasts plus the small checks and formats the screens use with them.
 */
public class ToastUtils2 {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	/** Non-null and at least one character (blanks count). */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	public static boolean isValid(String s) {
		return isNotEmpty(s);
	}

	/** Non-null with at least one non-blank character. */
	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** A mainland mobile number: 11 digits starting with 1[3-9]. */
	public static boolean isMobile(String s) {
		// String.matches needs the whole string to fit: exactly 11 digits, a leading 1 and a
		// second digit from 3 to 9, so 10 digits, a second digit of 2 or a trailing space all
		// fail; null gives false.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	public static boolean isMobileNumber(String s) {
		return isMobile(s);
	}

	public static boolean isPhoneNumber(String s) {
		return isMobile(s);
	}

	/** True when there is an active, connected network. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 10 dp at
		// density 1.5 is 15.0 + 0.5, giving 15, and 3 dp is 4.5 + 0.5, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Server time in epoch seconds, as "yyyy-MM-dd HH:mm". */
	public static String formatTime(long seconds) {
		// Seconds become milliseconds for Date. A new formatter per call shares no state between
		// threads, and it uses the default time zone, so the same seconds can read differently on
		// devices in other zones.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** Server time in epoch seconds, as "yyyy-MM-dd". */
	public static String formatDate(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** The installed version code, or -1 when it cannot be read. */
	public static int getVersionCode(Context context) {
		try {
			// Only NameNotFoundException becomes -1; any other exception still reaches the caller.
			return VersionUtils.getVersionCode(context);
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
