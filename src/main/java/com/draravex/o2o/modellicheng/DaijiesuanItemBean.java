/*
 * One pending-settlement entry: creation time, status, order tid and payment. All are strings, so
 * any arithmetic on payment needs parsing first.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class DaijiesuanItemBean implements Serializable {
    private String created_time;
    private String status;
    private String tid;
    private String payment;

    public String getCreated_time() { return created_time; }
    public String getStatus() { return status; }
    public String getTid() { return tid; }
    public String getPayment() { return payment; }
}
