/*
 * Callback that delivers an int id and a message string through its single method.
 */
package com.draravex.o2o.mallty.callback;

public interface StatusMessageListener {

	public void onResult(int dataId,final String message);

}
