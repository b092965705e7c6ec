/*
 * Wraps a list of OrderListDetailBean. getList returns null until setList stores a list reference,
 * and after that it returns that same reference.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class OrderListAllBean implements Serializable{
    private List<OrderListDetailBean> list;

    public List<OrderListDetailBean> getList() {
        return list;
    }

    public void setList(List<OrderListDetailBean> list) {
        this.list = list;
    }
}
