// Stand-in for Glide 3's Glide (com.b.a.l): l.a(Activity) and l.c(Context) are with(...), giving the request manager.
package com.b.a;

import android.app.Activity;
import android.content.Context;

public class l {
    public static o a(Activity activity) {
        return new o(activity);
    }

    public static o c(Context context) {
        return new o(context);
    }
}
