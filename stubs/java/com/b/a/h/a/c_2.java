// Stand-in for Glide 3's GlideAnimation (com.b.a.h.a.c_2), the second argument of a target's a(resource, animation). The stand-in passes null: it does not animate.
package com.b.a.h.a;

public interface c_2<R> {
}
