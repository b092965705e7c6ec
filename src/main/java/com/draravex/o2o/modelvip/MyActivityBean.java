/*
 * Adds an isPass string to the activity fields inherited from ActivityBean.
 */
package com.draravex.o2o.modelvip;

public class MyActivityBean extends ActivityBean {
    private String isPass;

    public String getIsPass() { return isPass; }
}
