/*
 * Serializable wrapper holding one list of VipMenberBean entries.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class VipMemBerDataBean implements Serializable{
	private List<VipMenberBean> list;

	/**
	 * Returns the stored list itself, or null until setList runs.
	 */
	public List<VipMenberBean> getList() {
		return list;
	}

	public void setList(List<VipMenberBean> list) {
		this.list = list;
	}
	
}
