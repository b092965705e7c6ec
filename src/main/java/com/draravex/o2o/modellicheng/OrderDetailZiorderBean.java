/*
 * Holds one line item of an order as strings, with plain getters and setters and no checks.
 * OrderDetailZiBean keeps a list of these items.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class OrderDetailZiorderBean implements Serializable {
    /**
     * The field itself starts as null, not "0", so a reader gets null unless a value was set.
     */
    private String adjust_fee;//运费调整,默认为0
    /**
     * price and mkt_price are separate strings, and neither is derived from the other. A line
     * total, such as num "3" times price "12.50" giving 37.50, has to be worked out by the caller
     * after parsing.
     */
    private String price;
    private String pic_path;
    private String buyer_rate;
    private String title;
    private String spec_nature_info;//规格信息
    /**
     * delivery_shop_id, delivery_shop_bm and delivery_expense are independent, and nothing here
     * checks them against each other.
     */
    private String delivery_shop_bm;
    private String num;//购买数量
    private String mkt_price;//零售价，单价
    private String delivery_expense;
    /**
     * OrderDetailZiBean has its own order_shop_name, and the two copies are not kept in step.
     */
    private String order_shop_name;
    private String delivery_shop_id;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSpec_nature_info() {
        return spec_nature_info;
    }

    public void setSpec_nature_info(String spec_nature_info) {
        this.spec_nature_info = spec_nature_info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDelivery_shop_id() {
        return delivery_shop_id;
    }

    public void setDelivery_shop_id(String delivery_shop_id) {
        this.delivery_shop_id = delivery_shop_id;
    }

    public String getDelivery_expense() {
        return delivery_expense;
    }

    public void setDelivery_expense(String delivery_expense) {
        this.delivery_expense = delivery_expense;
    }

    public String getDelivery_shop_bm() {
        return delivery_shop_bm;
    }

    public void setDelivery_shop_bm(String delivery_shop_bm) {
        this.delivery_shop_bm = delivery_shop_bm;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getAdjust_fee() {
        return adjust_fee;
    }

    public void setAdjust_fee(String adjust_fee) {
        this.adjust_fee = adjust_fee;
    }

    public String getOrder_shop_name() {
        return order_shop_name;
    }

    public void setOrder_shop_name(String order_shop_name) {
        this.order_shop_name = order_shop_name;
    }

    public String getMkt_price() {
        return mkt_price;
    }

    public void setMkt_price(String mkt_price) {
        this.mkt_price = mkt_price;
    }

    public String getBuyer_rate() {
        return buyer_rate;
    }

    public void setBuyer_rate(String buyer_rate) {
        this.buyer_rate = buyer_rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
