/*
 * Callback that delivers an int id together with a message string and an extra string.
 */
package com.draravex.o2o.mallty.callback;

public interface StatusMessageDataListener {

	public void onResult(int dataId, final String message, final String extra);

}
