/*
 * One after-sales record with every value kept as text, num, price and payment included, so any
 * arithmetic needs parsing first. There are getters only, so records are read-only once parsed.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

/** One after-sales request: the list reads the first seven fields, the detail reply the rest as well. */
public class ShouHouItemBean implements Serializable {
    private String tid;
    private String aftersales_bn;
    private String aftersales_type;
    private String title;
    private String num;
    private String progress;
    private String image_default_id;
    /**
     * In a list reply the receiver, money, reason and evidence fields stay null, so list code must
     * not depend on them.
     */
    private String receiver_name;
    private String receiver_mobile;
    private String price;
    private String payment;
    private String reason;
    /**
     * A single string, even if the request carries several pictures.
     */
    private String evidence_pic;

    public String getTid() { return tid; }
    public String getAftersales_bn() { return aftersales_bn; }
    public String getAftersales_type() { return aftersales_type; }
    public String getTitle() { return title; }
    public String getNum() { return num; }
    public String getProgress() { return progress; }
    public String getImage_default_id() { return image_default_id; }
    public String getReceiver_name() { return receiver_name; }
    public String getReceiver_mobile() { return receiver_mobile; }
    public String getPrice() { return price; }
    public String getPayment() { return payment; }
    public String getReason() { return reason; }
    public String getEvidence_pic() { return evidence_pic; }
}
