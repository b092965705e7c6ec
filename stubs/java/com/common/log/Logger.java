// Stand-in for the com.common.log logging helper: writes to android.util.Log.
package com.common.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void info(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void logMessage(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void logResult(String result) { Log.d(TAG, "result=" + result); }
    public static void logTagged(String tag, String msg) { Log.d(tag == null ? TAG : tag, String.valueOf(msg)); }
}
