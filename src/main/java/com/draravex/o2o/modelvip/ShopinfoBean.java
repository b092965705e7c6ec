/*
 * Groups shops by area with an is_match flag; the list holds the nested ShopBean, which adds
 * shop_id to the shared name field.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ShopinfoBean implements Serializable {
    private String area;
    private String is_match;
    private List<ShopBean> list;

    public String getArea() { return area; }
    public String getIs_match() { return is_match; }
    public List<ShopBean> getList() { return list; }

    /**
     * Inside this class the name ShopBean means this nested type, so getList() entries carry both
     * shop_name and shop_id.
     */
    public static class ShopBean extends com.draravex.o2o.modelvip.ShopBean {
        private String shop_id;

        public String getShop_id() { return shop_id; }
    }
}
