/*
 * Maps the active connection from ConnectivityManager to one of the class's codes, and looks at
 * the subtype only for mobile data.
 */
package com.draravex.o2o.VideoPlayer.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network: 0 none, 1 wifi, 2 another non-mobile network, and for mobile
 * data 4 (2G), 5 (3G) or 6 (4G and newer). VideoController asks before playing on 4 to 6.
 */
public class NetworkTypeUtil {
    /**
     * 3 is never returned; the mobile codes start at 4.
     */
    private static final int NONE = 0, WIFI = 1, OTHER = 2, MOBILE_2G = 4, MOBILE_3G = 5, MOBILE_4G = 6;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No manager, no active network, or a network not yet connected all count as none.
        if (info == null || !info.isConnected()) return NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return WIFI;
        // Any connected type other than wifi and mobile, such as ethernet, is 2.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return OTHER;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return MOBILE_4G;
            // Every subtype not listed, including UMTS, HSPA and unknown ones, is treated as 3G.
            default:
                return MOBILE_3G;
        }
    }
}
