/*
 * Receives parsed API outcomes: data on success, a code and message on error, or an authorization
 * failure.
 */
package com.draravex.o2o.request;

public interface ResultCallback<T> {
	void onSuccess(T data,String result);

	void onError(String code, String msg);

	void onUnauthorized();
}
