/*
 * Listener receiving a typed list; the list wrappers here may pass null.
 */
package com.draravex.o2o.net.api;

import java.util.List;

public interface ListCallback<T> {
    void onResult(List<T> result);
}
