/*
 * Holds one commodity entry: its id, store id, name, link, photo, abstract, price, an isDel flag
 * and a babyAgeMin/babyAgeMax pair, all set and read through plain accessors with no checks. The
 * int fields default to zero when unset, while the price is a boxed Float that reads as null.
 * toString renders every field for logging.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class Ca implements Serializable{
	/**
	 * Fixed serialization version; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -7264054307945645550L;
	private int isDel;
	/**
	 * Nothing here keeps babyAgeMin at or below babyAgeMax, so callers must keep the pair ordered
	 * themselves.
	 */
	private int babyAgeMax;
	/**
	 * Boxed, so an unset price reads as null rather than 0.0f, and unboxing it into a float
	 * primitive then throws NullPointerException.
	 */
	private Float commodityPrice;
	private int babyAgeMin;
	private String commodityName;
	private String commodityUrl;
	/** 商品Id. */
	private int commodityId;
	/** 门店Id. */
	private int storeId;
	/** 商品图片. */
	private String commodityPhoto;
	/** 商品介绍. */
	private String commodityAbstract;
	
	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public int getBabyAgeMax() {
		return babyAgeMax;
	}

	public void setBabyAgeMax(int babyAgeMax) {
		this.babyAgeMax = babyAgeMax;
	}
	public Float getCommodityPrice() {
		return commodityPrice;
	}

	public void setCommodityPrice(Float commodityPrice) {
		this.commodityPrice = commodityPrice;
	}

	public int getBabyAgeMin() {
		return babyAgeMin;
	}

	public void setBabyAgeMin(int babyAgeMin) {
		this.babyAgeMin = babyAgeMin;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getCommodityUrl() {
		return commodityUrl;
	}

	public void setCommodityUrl(String commodityUrl) {
		this.commodityUrl = commodityUrl;
	}
	public int getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}

	public int getStoreId() {
		return storeId;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}

	public String getCommodityPhoto() {
		return commodityPhoto;
	}

	public void setCommodityPhoto(String commodityPhoto) {
		this.commodityPhoto = commodityPhoto;
	}

	public String getCommodityAbstract() {
		return commodityAbstract;
	}

	public void setCommodityAbstract(String commodityAbstract) {
		this.commodityAbstract = commodityAbstract;
	}

	@Override
	public String toString() {
		// String concatenation turns null fields into the text "null", so this never fails on a
		// partly filled object.
		return "Ca [isDel=" + isDel + ", babyAgeMax=" + babyAgeMax + ", commodityPrice=" + commodityPrice + ", babyAgeMin=" + babyAgeMin + ", commodityName=" + commodityName + ", commodityUrl=" + commodityUrl + ", commodityId=" + commodityId + ", storeId=" + storeId + ", commodityPhoto=" + commodityPhoto + ", commodityAbstract=" + commodityAbstract + "]";
	}
	

}
