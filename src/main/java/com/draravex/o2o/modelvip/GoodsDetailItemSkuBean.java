/*
 * Serializable pair of strings for one SKU, a spec_info_choose value and a store value, used as
 * the element type of GoodsDetailItemBean.sku.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class GoodsDetailItemSkuBean implements Serializable {
	private String spec_info_choose;
	private String store;

	public String getSpec_info_choose() {
		return spec_info_choose;
	}

	public void setSpec_info_choose(String spec_info_choose) {
		this.spec_info_choose = spec_info_choose;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

}
