/*
 * Types an ApiResponse on its nested Data class, which holds the comment list and a count, and
 * adds a msg string.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class CommentVipTotalBean extends ApiResponse<CommentVipTotalBean.Data> {
    private String msg;

    public String getMsg() { return msg; }

    public static class Data implements Serializable {
        private List<CommentItemBean> trade_rates;
        /**
         * rate_count is a string that is separate from the list, so it need not equal the size of
         * trade_rates.
         */
        private String rate_count;

        public List<CommentItemBean> getTrade_rates() { return trade_rates; }
        public String getRate_count() { return rate_count; }
    }
}
