/*
 * Serializable description of one goods item: snake_case String fields for ids, prices, store,
 * status and titles, plus one list of SKU entries and one of spec descriptions. Accessors only
 * store and return values, and no field is parsed, defaulted or checked against another, so all
 * start as null.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes these fields by name, so renaming a snake_case field changes
 * the serialized form.
 */
public class GoodsDetailItemBean implements Serializable {
	private String admin_userid;
	private String approve_status;
	private String bn;
	private String brand_name;
	private String cat_id;
	private String freez;
	private String image_default_id;
	private String item_type;
	private String list_time;
	/**
	 * mkt_price and price are both Strings, and nothing here relates them. Comparing them as text
	 * is unreliable, since "100.00" sorts before "99.00", so parse them first.
	 */
	private String mkt_price;
	private String nospec;
	private String order_sort;
	private String price;
	/**
	 * Each SKU entry pairs a spec_info_choose string with its own store string, apart from this
	 * item's store field.
	 */
	private List<GoodsDetailItemSkuBean> sku;
	/**
	 * Stored and returned by reference, so edits to the caller's list show through getSpec_desc.
	 */
	private List<GoodsDetailItemZiBean> spec_desc;
	/**
	 * Set independently of the per-SKU store values; no total across SKUs is kept in step
	 * automatically.
	 */
	private String store;
	private String sub_title;
	private String title;
	private String use_platform;

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getImage_default_id() {
		return image_default_id;
	}

	public void setImage_default_id(String image_default_id) {
		this.image_default_id = image_default_id;
	}

	public List<GoodsDetailItemSkuBean> getSku() {
		return sku;
	}

	public void setSku(List<GoodsDetailItemSkuBean> sku) {
		this.sku = sku;
	}

	public List<GoodsDetailItemZiBean> getSpec_desc() {
		return spec_desc;
	}

	public void setSpec_desc(List<GoodsDetailItemZiBean> spec_desc) {
		this.spec_desc = spec_desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUse_platform() {
		return use_platform;
	}

	public void setUse_platform(String use_platform) {
		this.use_platform = use_platform;
	}

	public String getFreez() {
		return freez;
	}

	public void setFreez(String freez) {
		this.freez = freez;
	}

	public String getNospec() {
		return nospec;
	}

	public void setNospec(String nospec) {
		this.nospec = nospec;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getAdmin_userid() {
		return admin_userid;
	}

	public void setAdmin_userid(String admin_userid) {
		this.admin_userid = admin_userid;
	}

	public String getOrder_sort() {
		return order_sort;
	}

	public void setOrder_sort(String order_sort) {
		this.order_sort = order_sort;
	}

	public String getMkt_price() {
		return mkt_price;
	}

	public void setMkt_price(String mkt_price) {
		this.mkt_price = mkt_price;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getApprove_status() {
		return approve_status;
	}

	public void setApprove_status(String approve_status) {
		this.approve_status = approve_status;
	}

	public String getBn() {
		return bn;
	}

	public void setBn(String bn) {
		this.bn = bn;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getList_time() {
		return list_time;
	}

	public void setList_time(String list_time) {
		this.list_time = list_time;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
