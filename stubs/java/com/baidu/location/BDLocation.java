// Stand-in for the Baidu location SDK's fix. Without a device no fix arrives.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;

    public int getLocType() {
        return locType;
    }
}
