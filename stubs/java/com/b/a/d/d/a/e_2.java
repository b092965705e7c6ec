// Stand-in for Glide 3's BitmapTransformation (com.b.a.d.d.a.e_2), passed to the image request's a(e_2...).
// Contract: a subclass overrides  public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight)
// and returns the changed bitmap (a new one, or toTransform itself). The loader calls it on its worker
// thread, in the order given, with the target's size (the ImageView's size, the j target's size, or the
// decoded bitmap's own size when that is not known yet).
package com.b.a.d.d.a;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class e_2 {
    public e_2() {
    }

    public e_2(Context context) {
    }

    public abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);
}
