/*
 * One carrier for the send-goods screen: corp_name for display and corp_code as its identifier
 * string.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class SendgoodsWuliuBean implements Serializable {
    private String corp_name;
    private String corp_code;

    public String getCorp_name() { return corp_name; }
    public String getCorp_code() { return corp_code; }
}
