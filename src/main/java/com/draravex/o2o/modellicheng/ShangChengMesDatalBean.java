/*
 * Serializable wrapper holding one list of ShangChengMessBean entries.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class ShangChengMesDatalBean implements Serializable{
	private List<ShangChengMessBean> list;

	/**
	 * Returns the stored list itself, or null until setList is called.
	 */
	public List<ShangChengMessBean> getList() {
		return list;
	}

	public void setList(List<ShangChengMessBean> list) {
		this.list = list;
	}
	
}
