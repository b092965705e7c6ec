package com.draravex.o2o.community;

/**
 * A single-method interface, so an anonymous class is enough to supply it.
 */
public interface StringCallback {
	/**
     * 返回字符串类型的回调
     * @param result 回调时传递的字符串
     */
    void onResult(String result);
}
