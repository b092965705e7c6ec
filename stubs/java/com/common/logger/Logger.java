// Stand-in for the com.common.logger logging helper: writes to android.util.Log.
package com.common.logger;

import android.util.Log;

public class Logger {
    public static void e(String msg) { Log.e("Logger", String.valueOf(msg)); }
}
