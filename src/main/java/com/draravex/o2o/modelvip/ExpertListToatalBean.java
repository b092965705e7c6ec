/*
 * Types an ApiResponse on nested Data, whose expertList holds ExpertBean entries and stays null
 * when missing.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.io.Serializable;
import java.util.List;

public class ExpertListToatalBean extends ApiResponse<ExpertListToatalBean.Data> {
    public static class Data implements Serializable {
        private List<ExpertBean> expertList;

        public List<ExpertBean> getExpertList() { return expertList; }
    }
}
