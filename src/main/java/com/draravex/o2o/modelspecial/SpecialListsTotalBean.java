/*
 * Types an ApiResponse on SpecialListsBean, adding no fields of its own.
 */
package com.draravex.o2o.modelspecial;

import com.draravex.o2o.utils.ApiResponse;

public class SpecialListsTotalBean extends ApiResponse<SpecialListsBean> {
}
