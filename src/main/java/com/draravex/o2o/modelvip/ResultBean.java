/*
 * Extends ApiResponse with a msg string that can be set, keeping the data type generic so each
 * caller chooses it.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;

/**
 * The mall/member and community v2 reply: result, code, data, error and msg.
 */
public class ResultBean<T> extends ApiResponse<T> {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
