/*
 * Groups a name with a list of GoodsDetailItemTypeBean entries under key; that list is null when
 * missing.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailItemZiBean implements Serializable {
    private String name;
    private List<GoodsDetailItemTypeBean> key;

    public String getName() { return name; }
    public List<GoodsDetailItemTypeBean> getKey() { return key; }
}
