/*
 * Holds one filter group: a brand's id and name, or a property's name, with the list of values a
 * user can choose from.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ShaiXuanItemBean implements Serializable {
    private String brand_id;
    private String brand_name;
    private String prop_name;
    private List<ShaiXuanItemChooseBean> prop_value;

    public String getBrand_id() { return brand_id; }
    public String getBrand_name() { return brand_name; }
    public String getProp_name() { return prop_name; }
    public List<ShaiXuanItemChooseBean> getProp_value() { return prop_value; }
}
