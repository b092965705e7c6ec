/*
 * One order row: tid, creation time, payment and a readable status name, all strings. It has
 * getters only, so values come from parsing.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class FXOrderItemBean implements Serializable {
    private String tid;
    private String created_time;
    private String payment;
    private String status_name;

    public String getTid() { return tid; }
    public String getCreated_time() { return created_time; }
    public String getPayment() { return payment; }
    public String getStatus_name() { return status_name; }
}
