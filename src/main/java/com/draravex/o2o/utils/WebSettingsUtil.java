/*
 * Applies one set of WebView settings: JavaScript and DOM storage on, and UTF-8 as the default
 * text encoding. All four other public methods only forward to configure, so changing configure
 * changes every caller.
 */
package com.draravex.o2o.utils;

import android.webkit.WebSettings;

/**
 * Settings for the WebViews that show a post's or message's HTML.
 */
public class WebSettingsUtil {

	public static void configure(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setDomStorageEnabled(true);
	}

	public static void initSettings(WebSettings settings) {
		configure(settings);
	}

	public static void initWebSettings(WebSettings settings) {
		configure(settings);
	}

	public static void applySettings(WebSettings settings) {
		configure(settings);
	}

	public static void initBasicSettings(WebSettings settings) {
		configure(settings);
	}
}
