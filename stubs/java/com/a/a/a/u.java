// Stand-in for Volley's toolbox.Volley under its shortened name (com.a.a.a.u): u.a(Context) is newRequestQueue, built on the real Volley classes.
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class u {
    /** newRequestQueue: disk cache under the app's cache dir, HttpURLConnection network, started. */
    public static m a(Context context) {
        m queue = new m(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
