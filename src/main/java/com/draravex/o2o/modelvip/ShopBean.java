/*
 * A shop's name, read-only; ShopinfoBean's nested ShopBean extends it with an id.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ShopBean implements Serializable {
    private String shop_name;

    public String getShop_name() { return shop_name; }
}
