/*
 * Fixes ApiResponse's type parameter to Data, which wraps the TixianRecordItemBean list; a missing
 * list reads back as null.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class TixianRecordTotalBean extends ApiResponse<TixianRecordTotalBean.Data> {
    public static class Data implements Serializable {
        private List<TixianRecordItemBean> list;

        public List<TixianRecordItemBean> getList() { return list; }
    }
}
