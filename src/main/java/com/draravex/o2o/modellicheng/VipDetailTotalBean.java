/*
 * Fixes ApiResponse's type parameter to a bare list of VipMenberBean.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.util.List;

public class VipDetailTotalBean extends ApiResponse<List<VipMenberBean>> {
}
