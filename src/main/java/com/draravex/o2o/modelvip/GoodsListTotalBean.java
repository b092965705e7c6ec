/*
 * Types an ApiResponse on nested Data, whose items list holds GoodsListItemBean entries and stays
 * null when missing.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class GoodsListTotalBean extends ApiResponse<GoodsListTotalBean.Data> {
    public static class Data implements Serializable {
        private List<GoodsListItemBean> items;

        public List<GoodsListItemBean> getItems() { return items; }
    }
}
