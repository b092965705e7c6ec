/*
 * Types an ApiResponse on KownledgeDetailItemBean.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;

public class KownledgeDetailTotalBean extends ApiResponse<KownledgeDetailItemBean> {
}
