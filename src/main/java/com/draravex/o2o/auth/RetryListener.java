/*
 * Callback with no arguments, fired when an operation should be retried.
 */
package com.draravex.o2o.auth;

public interface RetryListener {
    void onRetry();
}
