/*
 * A single static timestamp is shared by all callers, so taps on different buttons throttle each
 * other.
 */
package com.draravex.o2o.utils;

/**
 * Drops repeated taps: a tap within the interval of the last accepted one is "fast".
 */
public class ClickThrottle {
	private static long lastClickTime;

	public static boolean isFastClick() {
		return isFastClick(500L);
	}

	public static synchronized boolean isFastClick(long intervalMs) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < intervalMs) {
			return true;
		}
		// Only accepted taps move the timestamp.
		lastClickTime = now;
		return false;
	}
}
