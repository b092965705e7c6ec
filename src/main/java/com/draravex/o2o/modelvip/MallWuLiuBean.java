/*
 * Holds one MallWuLiu option: a name, a delivery type and a picked tag, all with setters.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class MallWuLiuBean implements Serializable {
    private String name;
    private String delivery_type;
    // "1" is unpicked and "2" picked; the filter screen compares it before setting it.
    private String tag = "1";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDelivery_type() { return delivery_type; }
    public void setDelivery_type(String delivery_type) { this.delivery_type = delivery_type; }
    public String getTag() { return tag; }
    /**
     * setTag accepts any string, but only "1" and "2" carry meaning for the filter screen.
     */
    public void setTag(String tag) { this.tag = tag; }
}
