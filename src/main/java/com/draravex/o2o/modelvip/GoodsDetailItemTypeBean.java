/*
 * Serializable holder for one spec value with its key, two id strings and an IsChoose flag.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class GoodsDetailItemTypeBean implements Serializable {
	private String key;
	private String private_spec_value_id;
	private String spec_value;
	private String spec_value_id;
	/**
	 * The only field with an initializer: a new instance returns "1" from getIsChoose until
	 * setIsChoose replaces it, while every other field starts null.
	 */
	private String IsChoose = "1";

	public String getIsChoose() {
		return IsChoose;
	}

	public void setIsChoose(String isChoose) {
		// The field name differs in case from the parameter, so no this qualifier is needed.
		// setIsChoose(null) stores null; it does not restore "1".
		IsChoose = isChoose;
	}

	public String getSpec_value_id() {
		return spec_value_id;
	}

	public void setSpec_value_id(String spec_value_id) {
		this.spec_value_id = spec_value_id;
	}

	public String getSpec_value() {
		return spec_value;
	}

	public void setSpec_value(String spec_value) {
		this.spec_value = spec_value;
	}

	public String getPrivate_spec_value_id() {
		return private_spec_value_id;
	}

	public void setPrivate_spec_value_id(String private_spec_value_id) {
		this.private_spec_value_id = private_spec_value_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
