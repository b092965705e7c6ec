/*
 * Null-or-zero-length test for any CharSequence; whitespace counts as content.
 */
package com.draravex.o2o.prefs;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
