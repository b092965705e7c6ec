// Stand-in for the Umeng share SDK's image media (UMImage): keeps the URL or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.utils.ContextUtil;

public class UMImage {
    public final String url;
    public final Bitmap bitmap;

    public UMImage(Context context, String url) {
        ContextUtil.setContext(context);
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        ContextUtil.setContext(context);
        this.url = null;
        this.bitmap = bitmap;
    }
}
