/*
 * Holds one goods entry of a special detail: image, title, price, shop link and promotion text,
 * all as read-only strings.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;

public class GoodsListBean implements Serializable {
    private String item_image;
    private String title;
    /**
     * price stays a string, so any arithmetic, comparison or formatting must parse it first.
     */
    private String price;
    private String shop_url;
    // The adapter calls equals on promotions, so a reply without it reads as none.
    private String promotions = "";

    public String getItem_image() { return item_image; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
    public String getShop_url() { return shop_url; }
    public String getPromotions() { return promotions; }
}
