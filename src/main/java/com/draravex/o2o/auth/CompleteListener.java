/*
 * Callback with no arguments, invoked when some operation has finished.
 */
package com.draravex.o2o.auth;

public interface CompleteListener {

    void onComplete();
}
