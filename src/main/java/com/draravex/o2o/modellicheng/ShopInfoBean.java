package com.draravex.o2o.modellicheng;

import java.io.Serializable;

/**
 * Wrapper holding code, shop_name and a ShopInfoItemBean in data. Each stays null until set, so
 * check data before reading from it.
 */
public class ShopInfoBean implements Serializable{
	private String shop_name;
	private String code;
	private ShopInfoItemBean data;
	/**
	 * @return the shop_name
	 */
	public String getShop_name() {
		return shop_name;
	}
	/**
	 * @param shop_name the shop_name to set
	 */
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return the data
	 */
	public ShopInfoItemBean getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(ShopInfoItemBean data) {
		this.data = data;
	}
	
	
}
