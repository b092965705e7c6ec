/*
 * Listener receiving a typed list along with an accompanying string key.
 */
package com.draravex.o2o.net.api;

import java.util.List;

public interface ListWithKeyCallback<T> {
    void onResult(List<T> result, String key);
}
