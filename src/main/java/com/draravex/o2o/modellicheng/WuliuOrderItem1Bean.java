/*
 * One shipment's carrier name and tracking number, as strings with getters only.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class WuliuOrderItem1Bean implements Serializable {
    private String logi_name;
    private String logi_no;

    public String getLogi_name() { return logi_name; }
    public String getLogi_no() { return logi_no; }
}
