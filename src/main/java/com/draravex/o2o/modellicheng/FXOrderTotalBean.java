package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Fixes ApiResponse's type parameter to Data. Data carries one page of FXOrderItemBean beside
 * order_num, a count kept as a string apart from the list's size.
 */
public class FXOrderTotalBean extends ApiResponse<FXOrderTotalBean.Data> {
    public static class Data implements Serializable {
        private List<FXOrderItemBean> list;
        private String order_num;

        public List<FXOrderItemBean> getList() { return list; }
        public String getOrder_num() { return order_num; }
    }
}
