/*
 * Types an ApiResponse on a nested bean whose askAnswers is one ExperPostdetailListItemBean, not a
 * list as in ExperPostdetailListTotalBean.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;

public class ExpertAnsMoreTotalBean extends ApiResponse<ExpertAnsMoreTotalBean.ExpertAnsMoreBean> {
    public static class ExpertAnsMoreBean implements Serializable {
        private ExperPostdetailListItemBean askAnswers;

        public ExperPostdetailListItemBean getAskAnswers() { return askAnswers; }
    }
}
