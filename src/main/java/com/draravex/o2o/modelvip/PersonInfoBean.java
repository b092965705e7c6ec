/*
 * Groups a member bean, a shop bean, a PShopBean, a TradeListBean, a server_tel string and a
 * new_message count into one object. Each nested bean is stored by reference and stays null until
 * its setter runs.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PersonInfoBean implements Serializable{

    private MemberBean member;
    private String server_tel;

    public TradeListBean getTrade() {
        return trade;
    }

    public void setTrade(TradeListBean trade) {
        this.trade = trade;
    }

    private TradeListBean trade;

    private ShopBean shop;

    private PShopBean pshop;

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
    }

    public ShopBean getShop() {
        return shop;
    }

    public void setShop(ShopBean shop) {
        this.shop = shop;
    }

    public PShopBean getPshop() {
        return pshop;
    }

    public void setPshop(PShopBean pshop) {
        this.pshop = pshop;
    }

    public String getServer_tel() {
        return server_tel;
    }

    public void setServer_tel(String server_tel) {
        this.server_tel = server_tel;
    }

    /**
     * A primitive int, so an absent count reads as 0 rather than null, and callers cannot tell
     * "not set" apart from zero.
     */
    private int new_message;

    public int getNew_message() {
        return new_message;
    }

    public void setNew_message(int new_message) {
        this.new_message = new_message;
    }
}
