// Stand-in for Glide 3's SimpleTarget (com.b.a.h.b.j): a(resource, animation) is onResourceReady, called on the main thread.
package com.b.a.h.b;

import com.b.a.h.a.c_2;

public abstract class j<Z> {
    /** Wanted size; 0 means the source's own size. */
    public final int width, height;

    public j() {
        this(0, 0);
    }

    public j(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void a(Z resource, c_2<? super Z> animation);
}
