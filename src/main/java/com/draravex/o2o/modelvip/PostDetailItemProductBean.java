/*
 * Holds one product in a post: item and shop ids, a default image id, a title and a price, all as
 * read-only strings.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PostDetailItemProductBean implements Serializable {
    private String item_id;
    private String shop_id;
    private String image_default_id;
    private String title;
    /**
     * price must be parsed before any arithmetic.
     */
    private String price;

    public String getItem_id() { return item_id; }
    public String getShop_id() { return shop_id; }
    public String getImage_default_id() { return image_default_id; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
}
