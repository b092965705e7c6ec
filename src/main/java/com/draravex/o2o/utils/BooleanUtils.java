/*
 * Null-aware Boolean negation: true and false swap, null passes through.
 */
package com.draravex.o2o.utils;

public class BooleanUtils {

	/** The opposite value; null stays null. */
	public static Boolean negate(Boolean b) {
		return b == null ? null : !b;
	}
}
