/*
 * Wraps a list of CardlBean items: getList returns null until setList stores a list reference, and
 * after that it returns that same reference.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class CardListBean implements Serializable{
    private List<CardlBean> list;

    public List<CardlBean> getList() {
        return list;
    }

    public void setList(List<CardlBean> list) {
        this.list = list;
    }
}
