// Stand-in for the Umeng share SDK's image media (UMImage): keeps the URL or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.utils.d_2;

public class UMImage {
    public final String url;
    public final Bitmap bitmap;

    public UMImage(Context context, String url) {
        d_2.setContext(context);
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        d_2.setContext(context);
        this.url = null;
        this.bitmap = bitmap;
    }
}
