/*
 * Types an ApiResponse on a list of ActivityBean entries.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.utils.ApiResponse;
import java.util.List;

public class ActivityTotalBean extends ApiResponse<List<ActivityBean>> {
}
