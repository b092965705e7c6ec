// Stand-in for the Umeng share SDK's share-board click listener.
package com.umeng.socialize.utils;

import com.umeng.socialize.c.c_2;
import com.umeng.socialize.f.a_2;

public interface ShareBoardlistener {
    void a(a_2 snsPlatform, c_2 platform);
}
