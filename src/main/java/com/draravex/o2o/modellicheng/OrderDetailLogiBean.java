/*
 * Holds an order's delivery record as seven strings with plain getters and setters. Every field
 * starts as null and nothing is validated, so a logi_no or corp_code that was never set reads as
 * null rather than raising an error.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class OrderDetailLogiBean implements Serializable {
    private String delivery_id;
    /**
     * The mobile number is stored as text, so leading zeros and a plus sign are kept.
     */
    private String delivery_mobile;
    private String logi_name;
    private String corp_code;
    private String delivery_name;
    private String logi_no;
    /**
     * receiver_name here and in OrderDetailZiBean are separate fields, and so are the two
     * delivery_name fields. Nothing copies one to the other, so the values can differ.
     */
    private String receiver_name;

    public String getDelivery_id() {
        return delivery_id;
    }

    public void setDelivery_id(String delivery_id) {
        this.delivery_id = delivery_id;
    }

    public String getLogi_name() {
        return logi_name;
    }

    public void setLogi_name(String logi_name) {
        this.logi_name = logi_name;
    }

    public String getDelivery_mobile() {
        return delivery_mobile;
    }

    public void setDelivery_mobile(String delivery_mobile) {
        this.delivery_mobile = delivery_mobile;
    }

    public String getCorp_code() {
        return corp_code;
    }

    public void setCorp_code(String corp_code) {
        this.corp_code = corp_code;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    public String getLogi_no() {
        return logi_no;
    }

    public void setLogi_no(String logi_no) {
        this.logi_no = logi_no;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }
}
