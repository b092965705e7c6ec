/*
 * Pairs a list of Shop commodities with one baby message string, both stored and returned as
 * given.
 */
package com.draravex.o2o.model;

import java.util.List;

public class ShopList {
    private List<Shop> caList; // 商品list
    private String babyMessage; // 宝贝信息

    public String getBabyMessage() {
        return babyMessage;
    }

    public void setBabyMessage(String babyMessage) {
        this.babyMessage = babyMessage;
    }

    public List<Shop> getCaList() {
        return caList;
    }

    public void setCaList(List<Shop> caList) {
        this.caList = caList;
    }
}
