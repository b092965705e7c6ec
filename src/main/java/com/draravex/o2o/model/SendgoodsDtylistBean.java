/*
 * Serializable bean holding a single string, dly_type, with plain get and set accessors.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class SendgoodsDtylistBean implements Serializable{

	private String dly_type;

	public String getDly_type() {
		return dly_type;
	}

	public void setDly_type(String dly_type) {
		this.dly_type = dly_type;
	}
}
