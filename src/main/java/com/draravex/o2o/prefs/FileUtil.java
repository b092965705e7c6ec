/*
 * Treats a path as empty only when it is null or has zero length; a path of spaces counts as
 * given.
 */
package com.draravex.o2o.prefs;

/**
 * Path checks of the picture screens; isEmpty comes from StringUtils.
 */
public class FileUtil extends StringUtils {

	public static boolean isEmptyPath(String path) {
		return isEmpty(path);
	}
}
