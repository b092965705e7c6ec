/*
 * Fixes ApiResponse's type parameter to a bare list of ShouHouItemBean, the same item type the
 * paged list uses.
 */
package com.draravex.o2o.modellicheng;

import com.draravex.o2o.utils.ApiResponse;
import java.util.List;

public class ShouHouDetailTotalBean extends ApiResponse<List<ShouHouItemBean>> {
}
