/*
 * Serializable wrapper around one list of ExpertTagBean entries, stored and returned by reference
 * and null until set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ExpertSearchTagBean implements Serializable {
	private List<ExpertTagBean> hotTag;

	public List<ExpertTagBean> getHotTag() {
		return hotTag;
	}

	public void setHotTag(List<ExpertTagBean> hotTag) {
		this.hotTag = hotTag;
	}

}
