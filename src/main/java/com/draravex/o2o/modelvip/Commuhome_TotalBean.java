/*
 * Wraps a single Commuhome_Bean under the name data; getData returns null until setData is called.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

/**
 * 家长社区首页
 */
public class Commuhome_TotalBean implements Serializable {




    private Commuhome_Bean data;

    public Commuhome_Bean getData() {
        return data;
    }

    public void setData(Commuhome_Bean data) {
        this.data = data;
    }


}
