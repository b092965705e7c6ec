/*
 * Keeps a single int count, which reads as 0 when it is never set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

/** The count of orders in one state of the member's trade list; the other state beans extend it. */
public class AfterSaleBean implements Serializable {
    private int num;

    public int getNum() { return num; }
}
