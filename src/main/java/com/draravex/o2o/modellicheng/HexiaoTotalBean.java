/*
 * Fixes ApiResponse's type parameter to Data, which wraps a list of HexiaoItemBean; a missing list
 * reads back as null.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class HexiaoTotalBean extends ApiResponse<HexiaoTotalBean.Data> {
    public static class Data implements Serializable {
        private List<HexiaoItemBean> list;

        public List<HexiaoItemBean> getList() { return list; }
    }
}
