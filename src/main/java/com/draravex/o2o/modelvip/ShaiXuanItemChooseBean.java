/*
 * Holds one selected value with the same prop_value_id, prop_id, prop_value, prop_image and
 * order_sort fields as MallGoodsShaiXuanBean.nature_prop, plus prop_index.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ShaiXuanItemChooseBean implements Serializable {

    public String getProp_value_id() {
        return prop_value_id;
    }

    public void setProp_value_id(String prop_value_id) {
        this.prop_value_id = prop_value_id;
    }

    private String prop_value_id;

    public String getProp_id() {
        return prop_id;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public String getProp_value() {
        return prop_value;
    }

    public void setProp_value(String prop_value) {
        this.prop_value = prop_value;
    }

    public String getProp_image() {
        return prop_image;
    }

    public void setProp_image(String prop_image) {
        this.prop_image = prop_image;
    }

    public String getOrder_sort() {
        return order_sort;
    }

    public void setOrder_sort(String order_sort) {
        this.order_sort = order_sort;
    }

    public String getProp_index() {
        return prop_index;
    }

    public void setProp_index(String prop_index) {
        this.prop_index = prop_index;
    }

    private String prop_id;
    private String prop_value;
    private String prop_image;
    private String order_sort;
    /**
     * A String like the other fields, so integer use needs parsing, as in "2" to 2. Null or
     * non-numeric text fails to parse.
     */
    private String prop_index;
}
