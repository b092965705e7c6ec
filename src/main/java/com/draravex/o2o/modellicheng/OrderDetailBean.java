/*
 * Groups an order's shop_id with one OrderDetailZiBean trade and one OrderDetailLogiBean logi.
 * Either part is null until set, so callers check before reading nested fields. This shop_id is
 * separate from the trade's own shop_id.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class OrderDetailBean implements Serializable{
    private String shop_id;
    private OrderDetailZiBean trade;
    private OrderDetailLogiBean logi;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public OrderDetailLogiBean getLogi() {
        return logi;
    }

    public void setLogi(OrderDetailLogiBean logi) {
        this.logi = logi;
    }

    public OrderDetailZiBean getTrade() {
        return trade;
    }

    public void setTrade(OrderDetailZiBean trade) {
        this.trade = trade;
    }
}
