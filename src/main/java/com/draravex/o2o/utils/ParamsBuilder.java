/*
 * Fluent builder over one HashMap; getParams returns that live map, so later put calls still
 * change it.
 */
package com.draravex.o2o.utils;

import java.util.HashMap;

/**
 * Builds a request's parameter map: ParamsBuilder.create().put(k, v)....getParams().
 */
public class ParamsBuilder {
	private final HashMap<String, String> params = new HashMap<String, String>();

	public static ParamsBuilder create() {
		return new ParamsBuilder();
	}

	public ParamsBuilder put(String key, String value) {
		// A repeated key keeps the last value.
		params.put(key, value);
		return this;
	}

	public HashMap<String, String> getParams() {
		return params;
	}
}
