/*
 * Fixes ApiResponse's type parameter to SendgoodsBean.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;

public class SendgoodsTotalBean extends ApiResponse<SendgoodsBean> {
}
