/*
 * Types an ApiResponse on nested Data, whose askAnswers list holds ExperPostdetailListItemBean
 * entries and stays null when missing.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class ExperPostdetailListTotalBean extends ApiResponse<ExperPostdetailListTotalBean.Data> {
    public static class Data implements Serializable {
        private List<ExperPostdetailListItemBean> askAnswers;

        public List<ExperPostdetailListItemBean> getAskAnswers() { return askAnswers; }
    }
}
