/*
 * Callback type with one method, onAction, which takes no arguments and returns nothing.
 */
package com.draravex.o2o.activityvip;

public interface VcodeActionListener {
	public void onAction();
}
