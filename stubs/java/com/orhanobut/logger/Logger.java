// Stand-in for the Logger library's entry point (com.orhanobut.logger.Logger): writes to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {
    private static final Settings settings = new Settings();

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void e(String message) {
        if (settings.level != LogLevel.NONE) {
            // Logs the bare message; the library prints a bordered block.
            Log.e(settings.tag, message);
        }
    }
}
