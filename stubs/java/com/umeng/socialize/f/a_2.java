// Stand-in for the Umeng share SDK's share-board entry (SnsPlatform), under its shortened name.
package com.umeng.socialize.f;

import com.umeng.socialize.c.c_2;

public class a_2 {
    public final c_2 platform;

    public a_2(c_2 platform) {
        this.platform = platform;
    }
}
