/*
 * One shop: id, name, address, area, type, seller id and shop user name. All are strings with
 * getters only, so no value is checked or converted here.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class ShopInfoItemBean implements Serializable {
    private String shop_id;
    private String shop_name;
    private String shop_addr;
    private String shop_area;
    private String shop_type;
    private String seller_id;
    private String shopuser_name;

    public String getShop_id() { return shop_id; }
    public String getShop_name() { return shop_name; }
    public String getShop_addr() { return shop_addr; }
    public String getShop_area() { return shop_area; }
    public String getShop_type() { return shop_type; }
    public String getSeller_id() { return seller_id; }
    public String getShopuser_name() { return shopuser_name; }
}
