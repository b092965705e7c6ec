// Stand-in for the Logger library's entry point under its shortened name: writes to android.util.Log.
package com.c.a;

import android.util.Log;

public final class c_2 {
    private static final a_2 settings = new a_2();

    public static class a_2 {
        String tag = "PRETTYLOGGER";
        b_2 level = b_2.FULL;

        public a_2 a(b_2 level) {
            this.level = level;
            return this;
        }
    }

    public static a_2 a(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void e(String message) {
        if (settings.level != b_2.NONE) {
            Log.e(settings.tag, message);
        }
    }
}
