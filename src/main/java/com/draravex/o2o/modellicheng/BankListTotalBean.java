/*
 * Fixes ApiResponse's type parameter to Data, which wraps the bank list. A reply without a list
 * leaves getList null.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class BankListTotalBean extends ApiResponse<BankListTotalBean.Data> {
    public static class Data implements Serializable {
        private List<BankItemBean> list;

        public List<BankItemBean> getList() { return list; }
    }
}
