/*
 * Types an ApiResponse on ExpertAnswerListBean.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;

public class ExpertThingAnsTotalbean extends ApiResponse<ExpertAnswerListBean> {
}
