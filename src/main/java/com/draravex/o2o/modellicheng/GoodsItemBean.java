/*
 * Holds one goods listing as strings only, with plain getters and setters. This covers stock,
 * price, counts, times and status flags. No field is parsed or checked, so numeric and status
 * comparisons are left to callers.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class GoodsItemBean implements Serializable {
    private String item_id;
    private String freez;//冻结库存 0没冻结，1已冻结
    private String title;

    /**
     * real_store and store are independent fields. Nothing here keeps one at or below the other,
     * and freez changes neither value.
     */
    private String real_store;
    private String price;
    /**
     * list_time and modified_time keep whatever text the setter received. Ordering them with
     * compareTo is correct only if both share one fixed-width, year-first format.
     */
    private String list_time;
    private String store;
    /**
     * fav_count and sold_quantity are text too, so sorting them as strings puts "10" before "9".
     */
    private String fav_count;
    private String modified_time;
    private String image_default_id;
    private String sold_quantity;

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

    public String getReal_store() {
        return real_store;
    }

    public void setReal_store(String real_store) {
        this.real_store = real_store;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getList_time() {
        return list_time;
    }

    public void setList_time(String list_time) {
        this.list_time = list_time;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getModified_time() {
        return modified_time;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    public String getImage_default_id() {
        return image_default_id;
    }

    public void setImage_default_id(String image_default_id) {
        this.image_default_id = image_default_id;
    }

    public String getFav_count() {
        return fav_count;
    }

    public void setFav_count(String fav_count) {
        this.fav_count = fav_count;
    }

    /**
     * audit_status is declared below its accessors, which Java allows. Like approve_status, it
     * starts as null until a setter is called.
     */
    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    private String audit_status;
    private String approve_status;//全都是onsale 也就是出售中的商品

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public String getSold_quantity() {
        return sold_quantity;
    }

    public void setSold_quantity(String sold_quantity) {
        this.sold_quantity = sold_quantity;
    }
}
