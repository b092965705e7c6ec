/*
 * Holds one record of five string fields with plain getters and setters and no checks. Every field
 * starts as null, and since equals is not overridden, two records are equal only if they are the
 * same object.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class HexiaoItemBean implements Serializable {
    /**
     * coupon_bn and coupon_id are separate strings, so nothing here makes them refer to the same
     * coupon. duihuan_time is text in whatever format was set.
     */
    private String coupon_bn;
    private String duihuan_time;
    private String huodong_type;
    private String coupon_id;
    private String jiangpin_name;

    public String getJiangpin_name() {
        return jiangpin_name;
    }

    public void setJiangpin_name(String jiangpin_name) {
        this.jiangpin_name = jiangpin_name;
    }

    public String getDuihuan_time() {
        return duihuan_time;
    }

    public void setDuihuan_time(String duihuan_time) {
        this.duihuan_time = duihuan_time;
    }

    public String getCoupon_bn() {
        return coupon_bn;
    }

    public void setCoupon_bn(String coupon_bn) {
        this.coupon_bn = coupon_bn;
    }

    public String getHuodong_type() {
        return huodong_type;
    }

    public void setHuodong_type(String huodong_type) {
        this.huodong_type = huodong_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
