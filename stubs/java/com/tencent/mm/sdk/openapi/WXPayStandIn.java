// Stand-in switch for WeChat pay, for tests only: the next pay request answers paid once when a test sets it.
package com.tencent.mm.sdk.openapi;

public class WXPayStandIn {
    private static boolean nextPaid;

    public static synchronized void setNextPayPaid(boolean paid) {
        nextPaid = paid;
    }

    static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }
}
