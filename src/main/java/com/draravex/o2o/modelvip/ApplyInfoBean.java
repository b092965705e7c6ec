/*
 * Holds five String fields, each read and written only through its own getter and setter with no
 * checks or conversion; every field reads null until set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ApplyInfoBean implements Serializable {
    private String filedKey;
    private String filedValue;
    /**
     * userValue is a separate field from filedValue, and setting one never changes the other.
     */
    private String userValue;
    private String applyInfo;
    private String filedId;

    public String getFiledKey() {
        return filedKey;
    }

    public void setFiledKey(String filedKey) {
        this.filedKey = filedKey;
    }

    public String getFiledValue() {
        return filedValue;
    }

    public void setFiledValue(String filedValue) {
        this.filedValue = filedValue;
    }

    public String getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(String applyInfo) {
        this.applyInfo = applyInfo;
    }

    public String getFiledId() {
        return filedId;
    }

    public void setFiledId(String filedId) {
        this.filedId = filedId;
    }

    public String getUserValue() {
        return userValue;
    }

    public void setUserValue(String userValue) {
        this.userValue = userValue;
    }
}
