/*
 * Prepends a CSS rule that caps image width at the container and keeps height proportional;
 * !important beats inline sizes.
 */
package com.draravex.o2o.utils;

public class HtmlImageUtils {

	/** Makes the html's images fit the WebView width, keeping their proportions. */
	public static String resizeImages(String html) {
		if (html == null) {
			return null;
		}
		return "<style>img{max-width:100% !important;height:auto !important;}</style>" + html;
	}
}
