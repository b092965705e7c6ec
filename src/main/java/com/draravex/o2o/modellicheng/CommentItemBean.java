/*
 * Holds one ordered item and a result flag, all as strings with plain getters and setters. Nothing
 * here parses the quantity or money fields, so callers convert them and must handle null or
 * non-numeric text themselves.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class CommentItemBean implements Serializable {
    private String item_pic;
    /**
     * Quantity is text, so arithmetic needs parsing. For example, num "2" and item_price "9.50"
     * are never multiplied here, and total_fee is stored separately with nothing checking that it
     * matches.
     */
    private String num;
    private String spec_nature_info;
    private String item_price;
    private String total_fee;
    private String item_title;
    private String result;//0成功，1失败

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getItem_pic() {
        return item_pic;
    }

    public void setItem_pic(String item_pic) {
        this.item_pic = item_pic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSpec_nature_info() {
        return spec_nature_info;
    }

    public void setSpec_nature_info(String spec_nature_info) {
        this.spec_nature_info = spec_nature_info;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }
}
