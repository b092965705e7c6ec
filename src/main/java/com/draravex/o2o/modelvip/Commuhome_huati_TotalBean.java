/*
 * Wraps one Commuhome_huati_Bean under the name data; getData returns null until setData has
 * stored one.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class Commuhome_huati_TotalBean implements Serializable {


    private Commuhome_huati_Bean data;

    public Commuhome_huati_Bean getData() {
        return data;
    }

    public void setData(Commuhome_huati_Bean data) {
        this.data = data;
    }





}
