/*
 * Reads the versionCode of the package this context belongs to from the PackageManager, and leaves
 * a failed lookup to the caller as a checked exception.
 */
package com.draravex.o2o.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

	/** The versionCode of this installed package. */
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
