/*
 * Fixes ApiResponse's type parameter to Data, which wraps a list of CommentItemBean. A missing
 * list reads back as null.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class CommentTotalBean extends ApiResponse<CommentTotalBean.Data> {
    public static class Data implements Serializable {
        private List<CommentItemBean> list;

        public List<CommentItemBean> getList() { return list; }
    }
}
