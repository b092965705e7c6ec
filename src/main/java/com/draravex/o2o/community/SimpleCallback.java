/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.draravex.o2o.community;

public interface SimpleCallback {
	/**
     * 无参数的回调
     */
    void onRefresh();
}
