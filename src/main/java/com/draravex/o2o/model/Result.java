package com.draravex.o2o.model;

import com.draravex.o2o.utils.ApiResponse;

/**
 * The older community API's reply: result ("success" or not) and data as JSON text for FastJson.
 */
public class Result extends ApiResponse<String> {
}
