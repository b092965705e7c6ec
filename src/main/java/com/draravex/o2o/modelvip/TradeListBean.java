/*
 * Holds five beans, one per field. Field and accessor names are kept in upper case with
 * underscores: WAIT_BUYER_PAY, WAIT_SELLER_SEND_GOODS, WAIT_BUYER_CONFIRM_GOODS, NOT_RATE and
 * AFTERSALES. Each is null until set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class TradeListBean implements Serializable{
    /**
     * Each field has its own type (WaitePayBean, WaiteSendBean, WaiteRecieveBean,
     * WaiteCommentBean, AfterSaleBean), so storing a value under the wrong field fails to compile.
     */
    private WaitePayBean WAIT_BUYER_PAY;
    private WaiteSendBean WAIT_SELLER_SEND_GOODS;
    private WaiteRecieveBean WAIT_BUYER_CONFIRM_GOODS;
    private WaiteCommentBean NOT_RATE;
    private AfterSaleBean AFTERSALES;

    public WaitePayBean getWAIT_BUYER_PAY() {
        return WAIT_BUYER_PAY;
    }

    public void setWAIT_BUYER_PAY(WaitePayBean WAIT_BUYER_PAY) {
        this.WAIT_BUYER_PAY = WAIT_BUYER_PAY;
    }

    public WaiteSendBean getWAIT_SELLER_SEND_GOODS() {
        return WAIT_SELLER_SEND_GOODS;
    }

    public void setWAIT_SELLER_SEND_GOODS(WaiteSendBean WAIT_SELLER_SEND_GOODS) {
        this.WAIT_SELLER_SEND_GOODS = WAIT_SELLER_SEND_GOODS;
    }

    public WaiteRecieveBean getWAIT_BUYER_CONFIRM_GOODS() {
        return WAIT_BUYER_CONFIRM_GOODS;
    }

    public void setWAIT_BUYER_CONFIRM_GOODS(WaiteRecieveBean WAIT_BUYER_CONFIRM_GOODS) {
        this.WAIT_BUYER_CONFIRM_GOODS = WAIT_BUYER_CONFIRM_GOODS;
    }

    public WaiteCommentBean getNOT_RATE() {
        return NOT_RATE;
    }

    public void setNOT_RATE(WaiteCommentBean NOT_RATE) {
        this.NOT_RATE = NOT_RATE;
    }

    public AfterSaleBean getAFTERSALES() {
        return AFTERSALES;
    }

    public void setAFTERSALES(AfterSaleBean AFTERSALES) {
        this.AFTERSALES = AFTERSALES;
    }
}
