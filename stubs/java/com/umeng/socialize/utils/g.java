// Stand-in for the Umeng share SDK's log switch, under the shortened name the code sets.
package com.umeng.socialize.utils;

public class g {
    public static boolean b = true;
}
