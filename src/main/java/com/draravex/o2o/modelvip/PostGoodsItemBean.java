/*
 * Holds one goods item of a post: an id, an image, a title and a price as read-only strings, with
 * the price left unparsed.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PostGoodsItemBean implements Serializable {
    private String item_id;
    private String item_image;
    private String title;
    private String price;

    public String getItem_id() { return item_id; }
    public String getItem_image() { return item_image; }
    public String getTitle() { return title; }
    public String getPrice() { return price; }
}
