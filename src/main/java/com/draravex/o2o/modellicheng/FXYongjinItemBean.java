/*
 * One commission row: expense, pshop_name and tid, all as strings with getters only.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class FXYongjinItemBean implements Serializable {
    private String expense;
    private String pshop_name;
    private String tid;

    public String getExpense() { return expense; }
    public String getPshop_name() { return pshop_name; }
    public String getTid() { return tid; }
}
