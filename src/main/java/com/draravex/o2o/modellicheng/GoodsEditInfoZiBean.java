/*
 * Reply body for goods editing, nested as data.item.sku. Reaching the SKU list needs both getItem
 * and getSku, and either can be null.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class GoodsEditInfoZiBean implements Serializable {
    private GoodsEditInfoZiTBean item;

    public GoodsEditInfoZiTBean getItem() { return item; }

    public static class GoodsEditInfoZiTBean implements Serializable {
        private List<GoodsEditInfoBean> sku;

        public List<GoodsEditInfoBean> getSku() { return sku; }
    }
}
