// Stand-in for Glide 3's DiskCacheStrategy (com.b.a.d.b.c_2). The stand-in loader keeps no cache.
package com.b.a.d.b;

public enum c_2 {
    ALL
}
