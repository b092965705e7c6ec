/*
 * One SKU of an item being edited: item id, sku id and spec_info text, plus the local fla flag.
 * Only fla can be changed after parsing.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class GoodsEditInfoBean implements Serializable {
    private String item_id;
    private String sku_id;
    private String spec_info;
    // fla marks the SKU picked in the spec dialog; it is not part of the reply.
    private boolean fla;

    public String getItem_id() { return item_id; }
    public String getSku_id() { return sku_id; }
    public String getSpec_info() { return spec_info; }
    /**
     * A new instance starts false, so no SKU is marked until setFla(true) is called.
     */
    public boolean isFla() { return fla; }
    public void setFla(boolean fla) { this.fla = fla; }
}
