// Stand-in for the Umeng share SDK's context holder (ContextUtil), under its shortened name: the
// application context, refreshed from each context the share stand-ins are given.
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

public class d_2 {
    public static Context e = ActivityThread.currentApplication();

    public static void setContext(Context context) {
        if (context != null) e = context.getApplicationContext();
    }
}
