/*
 * Types an ApiResponse on Object, leaving its data part untyped.
 */
package com.draravex.o2o.modelspecial;

import com.draravex.o2o.utils.ApiResponse;

public class SpecialZanTotalBean extends ApiResponse<Object> {
}
