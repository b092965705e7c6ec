/*
 * Types an ApiResponse on nested Data, which holds one GoodsDetailItemBean, and adds a msg string
 * beside what ApiResponse holds.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;

public class GoodsDetailTotalBean extends ApiResponse<GoodsDetailTotalBean.Data> {
    private String msg;

    public String getMsg() { return msg; }

    public static class Data implements Serializable {
        private GoodsDetailItemBean item;

        public GoodsDetailItemBean getItem() { return item; }
    }
}
