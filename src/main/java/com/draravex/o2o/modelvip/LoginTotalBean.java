/*
 * Types an ApiResponse on LoginItemBean and adds a msg string.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;

public class LoginTotalBean extends ApiResponse<LoginItemBean> {
    private String msg;

    public String getMsg() { return msg; }
}
