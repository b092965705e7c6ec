/*
 * Holds two values. no_permisson is an int that reads 0 when never set, and is_open is a String
 * that reads null. Unlike most beans in this package, it does not implement Serializable.
 */
package com.draravex.o2o.modelvip;

public class PShopBean {

    private int no_permisson;
    private String is_open;

    public int getNo_permisson() {
        return no_permisson;
    }

    public void setNo_permisson(int no_permisson) {
        this.no_permisson = no_permisson;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}
