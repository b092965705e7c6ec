package com.draravex.o2o.service;

import com.draravex.o2o.utils.HttpHelper;

import java.util.HashMap;

/**  
*   参数请求类  
*/

public class ParamsRequest implements ParamsCallback {
 
	/**
	 * Raw-typed entry point from ParamsCallback. Both maps are passed to request unchanged.
	 */
	@Override
	public Object process(HashMap params, HashMap headParam) {
		return request(params, headParam); 
	}
	
	/**
	 * 当前 类 与 ParamsCallback,之间实现方式调用的请求方法无差别
	 * @param params
	 * @param headParam
	 * @return
	 */
    public String request(HashMap<String, String> params,
                          HashMap<String, String> headParam) {
    	String retLoginInfo = null;
        // Posts to a fixed URL, not to an ApiEndpoints host.
        String result = HttpHelper.post(
                "http://www.baidu.com", params,
                headParam);

        if (result != null && result.length() > 0) {
        	//parser json info to dto.
        }

        return retLoginInfo;
    }

}
