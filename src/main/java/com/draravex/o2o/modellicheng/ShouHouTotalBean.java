/*
 * Paged after-sales reply nested as data.list.list: Data holds a Page, and Page holds the
 * ShouHouItemBean list. Either level can be null.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class ShouHouTotalBean extends ApiResponse<ShouHouTotalBean.Data> {
    public static class Data implements Serializable {
        private Page list;

        public Page getList() { return list; }
    }

    public static class Page implements Serializable {
        private List<ShouHouItemBean> list;

        public List<ShouHouItemBean> getList() { return list; }
    }
}
