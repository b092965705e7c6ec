// Stand-in for xUtils 2's ResponseInfo: carries the result of a request (the downloaded File).
package com.lidroid.xutils.http;

/**
 * Only the result here; xUtils 2 also exposes the status code and headers.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
