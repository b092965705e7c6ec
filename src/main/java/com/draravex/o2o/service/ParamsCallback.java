/*
 * Turns a request's body parameters and header parameters into a result of type T.
 */
package com.draravex.o2o.service;

import java.util.HashMap;

/**  
*   请求参数的回调  
*/
public interface ParamsCallback<T> {
	T process(HashMap<String, String> params,
                  HashMap<String, String> headParams);
}
