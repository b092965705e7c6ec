/*
 * Types an ApiResponse on ExpertHomeBean.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;

public class ExpertHomeTotalBean extends ApiResponse<ExpertHomeBean> {
}
