/*
 * Describes one commodity for a listing: its id, name, photo, abstract, view URL, price, sales
 * total, deletion flag, supplier id and suitable baby age range. Every accessor only reads or
 * writes its own field. The setters check no ranges, so keeping babyAgeMin no larger than
 * babyAgeMax is up to whoever fills the object.
 */
package com.draravex.o2o.model;

public class Shop {

    protected int babyAgeMax;// 适合最大年龄（如：3表示3岁）
    protected int babyAgeMin;// 适合最小年龄
    /**
     * A long while storeId below is an int, so the two ids have different ranges.
     */
    protected long commodityId;// 商品ID
    protected String commodityPhoto;// 商品图片
    protected String commodityAbstract;// 商品外部摘要（如：这是一个外部摘要）
    /**
     * A boxed Float, unlike the other numeric fields, so it reads null until set and unboxing a
     * null price into a float throws NullPointerException.
     */
    protected Float commodityPrice;// 商品价格
    protected String commodityUrl;// 商品查看URL
    protected String commodityName;// 商品名字（如：商品A）
    /**
     * Plain int with no value code given here, so it reads 0 until set.
     */
    protected int isDel;// 是否被删
    protected int saleTotal;//商品销量
    protected int storeId;//供应商ID

    //获取适合最大年龄
    public int getBabyAgeMax() {
        return babyAgeMax;
    }

    //设置适合最大年龄
    public void setBabyAgeMax(int babyAgeMax) {
        this.babyAgeMax = babyAgeMax;
    }

    //获取适合最小年龄
    public int getBabyAgeMin() {
        return babyAgeMin;
    }
    //设置适合最小年龄
    public void setBabyAgeMin(int babyAgeMin) {
        this.babyAgeMin = babyAgeMin;
    }

    //获取商品ID
    public long getCommodityId() {
        return commodityId;
    }

    //设置商品ID
    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    //获取商品图片
    public String getCommodityPhoto() {
        return commodityPhoto;
    }

    //设置商品图片
    public void setCommodityPhoto(String commodityPhoto) {
        this.commodityPhoto = commodityPhoto;
    }

    //获取商品外部摘要
    public String getCommodityAbstract() {
        return commodityAbstract;
    }

    //设置商品外部摘要
    public void setCommodityAbstract(String commodityAbstract) {
        this.commodityAbstract = commodityAbstract;
    }

    //获取商品价格
    public Float getCommodityPrice() {
        return commodityPrice;
    }

    //设置商品价格
    public void setCommodityPrice(Float commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    //获取商品查看URL
    public String getCommodityUrl() {
        return commodityUrl;
    }

    //设置商品查看URL
    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }

    //获取商品名字
    public String getCommodityName() {
        return commodityName;
    }

    //设置商品名字
    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    //是否被删
    public int getIsDel() {
        return isDel;
    }

    //设置是否被删
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    //获取销量
    public int getSaleTotal() {
        return saleTotal;
    }

    //设置销量
    public void setSaleTotal(int saleTotal) {
        this.saleTotal = saleTotal;
    }

    //获取供应商ID
    public int getStoreId() {
        return storeId;
    }

    //设置供应商ID
    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

}
