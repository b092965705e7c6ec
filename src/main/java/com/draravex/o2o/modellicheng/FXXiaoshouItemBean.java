/*
 * One sales row: item id, picture path, title and sales_num. The count is a string and needs
 * parsing before any arithmetic.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class FXXiaoshouItemBean implements Serializable {
    private String item_id;
    private String pic_path;
    private String title;
    private String sales_num;

    public String getItem_id() { return item_id; }
    public String getPic_path() { return pic_path; }
    public String getTitle() { return title; }
    public String getSales_num() { return sales_num; }
}
