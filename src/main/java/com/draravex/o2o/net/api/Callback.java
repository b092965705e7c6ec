/*
 * Single-method listener through which a request hands back one typed result.
 */
package com.draravex.o2o.net.api;

public interface Callback<T> {
    void onResult(T result);
}
