/*
 * One bank entry with its id and name. It has getters only, so these fields are filled only by
 * reflection-based parsing.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class BankItemBean implements Serializable {
    private String bank_id;
    private String bank_name;

    public String getBank_id() { return bank_id; }
    public String getBank_name() { return bank_name; }
}
