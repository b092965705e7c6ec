/*
 * Holds one message: its creation time, its text, the source name, a reference id and a reference
 * type.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String createTime;
    private String msg;
    private String sourceName;
    private String referenceId01;
    /**
     * referenceType is an int and reads as 0 when missing.
     */
    private int referenceType;

    public String getCreateTime() { return createTime; }
    public String getMsg() { return msg; }
    public String getSourceName() { return sourceName; }
    public String getReferenceId01() { return referenceId01; }
    public int getReferenceType() { return referenceType; }
}
