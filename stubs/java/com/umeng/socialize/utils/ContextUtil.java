// Stand-in for the Umeng share SDK's context holder (ContextUtil): the application context, refreshed
// from each context the share stand-ins are given.
package com.umeng.socialize.utils;

import android.app.ActivityThread;
import android.content.Context;

public class ContextUtil {
    private static Context context = ActivityThread.currentApplication();

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        if (context != null) ContextUtil.context = context.getApplicationContext();
    }
}
