/*
 * Fixes ApiResponse's type parameter to GoodsListBean.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;

public class GoodsTotalBean extends ApiResponse<GoodsListBean> {
}
