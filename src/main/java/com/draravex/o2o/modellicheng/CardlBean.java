/*
 * One bound card's bank name, account number, account id and bank icon, all strings. It has
 * getters only, so values come from parsing.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class CardlBean implements Serializable {
    private String bank_name;
    private String account_no;
    private String account_id;
    private String bank_ico;

    public String getBank_name() { return bank_name; }
    public String getAccount_no() { return account_no; }
    public String getAccount_id() { return account_id; }
    public String getBank_ico() { return bank_ico; }
}
