/*
 * Close-reason reply whose data is the list itself, with no wrapper. Each entry pairs
 * cancel_reason, the value to send back, with cancel_reason_name for display.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class OrderCloseRTotalBean extends ApiResponse<List<OrderCloseRTotalBean.OrderCloseRItemBean>> {
    public static class OrderCloseRItemBean implements Serializable {
        private String cancel_reason;
        private String cancel_reason_name;

        public String getCancel_reason() { return cancel_reason; }
        public String getCancel_reason_name() { return cancel_reason_name; }
    }
}
