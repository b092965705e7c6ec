/*
 * Serializable row for a goods list: String fields for title, prices, store, shop and item ids,
 * image and type, plus one boolean fav_status. The getters and setters pass values through
 * unchanged.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class GoodsListItemBean implements Serializable {
	private String freez;
	private String title;
	private String price;
	private String store;
	private String shop_id;
	/**
	 * is_point is a String, not a boolean, so any check must compare its text.
	 */
	private String is_point;
	private String item_id;
	private String image_default_id;
	/**
	 * The only primitive field, so it defaults to false rather than null. Its getter uses the
	 * boolean is-prefix form isFav_status, so code that looks up getFav_status will not find it.
	 */
	private boolean fav_status;
	/**
	 * Like price it is held as text, and nothing here checks or parses either price.
	 */
	private String mkt_price;
	private String item_type;
	
	public String getFreez() {
		return freez;
	}

	public void setFreez(String freez) {
		this.freez = freez;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getIs_point() {
		return is_point;
	}

	public void setIs_point(String is_point) {
		this.is_point = is_point;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getImage_default_id() {
		return image_default_id;
	}

	public void setImage_default_id(String image_default_id) {
		this.image_default_id = image_default_id;
	}

	public boolean isFav_status() {
		return fav_status;
	}

	public void setFav_status(boolean fav_status) {
		this.fav_status = fav_status;
	}

	public String getMkt_price() {
		return mkt_price;
	}

	public void setMkt_price(String mkt_price) {
		this.mkt_price = mkt_price;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

}
