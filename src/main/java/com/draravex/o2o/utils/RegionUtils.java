/*
 * Shortens a separated region string to its first two parts joined without the separator, falling
 * back to 全国 when nothing is left.
 */
package com.draravex.o2o.utils;

import android.text.TextUtils;

public class RegionUtils {
    private RegionUtils() {

    }

    public static String extractRegionName(String region, String regularExpression) {
        String mStr;
        if (!TextUtils.isEmpty(region)) {
            // split treats the separator as a regex and drops trailing empties: "A-B-C" on "-"
            // gives "AB", and "--" gives an empty array.
            String[] arr = region.split(regularExpression);
            int size = arr.length;
            if (size > 0) {
                switch (size) {
                    case 1:
                        mStr = arr[0];
                        break;
                    default:
                        mStr = arr[0] + arr[1];
                        break;
                }
            } else {
                mStr = "全国";
            }
        } else {
            mStr = "全国";
        }
        return mStr;
    }
}
