/*
 * Wraps a list of GoodsItemBean, and the list reference passed to setList is the one getList
 * returns. getList returns null before setList is called.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class GoodsListBean implements Serializable{
    private List<GoodsItemBean> list;

    public List<GoodsItemBean> getList() {
        return list;
    }

    public void setList(List<GoodsItemBean> list) {
        this.list = list;
    }
}
