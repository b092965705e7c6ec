/*
 * Fixes ApiResponse's type parameter to Data, which wraps the FXXiaoshouItemBean list; a missing
 * list reads back as null.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class FXXiaoshouTotalBean extends ApiResponse<FXXiaoshouTotalBean.Data> {
    public static class Data implements Serializable {
        private List<FXXiaoshouItemBean> list;

        public List<FXXiaoshouItemBean> getList() { return list; }
    }
}
