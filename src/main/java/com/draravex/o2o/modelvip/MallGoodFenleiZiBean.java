/*
 * Holds one MallGoodFenleiZi entry: a title, a tag, a promotion tag, an item type, a category id
 * and a chosen flag, each with a setter.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class MallGoodFenleiZiBean implements Serializable {
    private String title;
    /**
     * tag and promotion_tag are separate strings; setting one leaves the other unchanged.
     */
    private String tag;
    private String promotion_tag;
    private String item_type;
    private String cat_id;
    /**
     * Unlike HomePageCateListBean, isChoose has no default here, so it reads as null until it is
     * set.
     */
    private String isChoose;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getPromotion_tag() { return promotion_tag; }
    public void setPromotion_tag(String promotion_tag) { this.promotion_tag = promotion_tag; }
    public String getItem_type() { return item_type; }
    public void setItem_type(String item_type) { this.item_type = item_type; }
    public String getCat_id() { return cat_id; }
    public void setCat_id(String cat_id) { this.cat_id = cat_id; }
    public String getIsChoose() { return isChoose; }
    public void setIsChoose(String isChoose) { this.isChoose = isChoose; }
}
