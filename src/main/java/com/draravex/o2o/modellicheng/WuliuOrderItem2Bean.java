/*
 * Holds an AcceptStation text and an AcceptTime text; with no setters or constructor, both stay
 * null until set by something outside normal calls.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class WuliuOrderItem2Bean implements Serializable {
    private String AcceptStation;
    private String AcceptTime;

    public String getAcceptStation() { return AcceptStation; }
    public String getAcceptTime() { return AcceptTime; }
}
