/*
 * Builds a parameterized Type with Gson's TypeToken, so a generic reply wrapper can be parsed
 * without writing one subclass per content type.
 */
package com.draravex.o2o.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Type helper for Gson: the type raw<arg>, e.g. ResultBean<LoginItemBean>.
 */
public class CameraManager {

	public static Type getParameterizedType(Class<?> raw, Class<?> arg) {
		return TypeToken.getParameterized(raw, arg).getType();
	}
}
