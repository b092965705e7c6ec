/*
 * Callback type with one method, onRefresh, which takes and returns nothing.
 */
package com.draravex.o2o.activityvip;

public interface RefreshListener {
	public void onRefresh();
}
