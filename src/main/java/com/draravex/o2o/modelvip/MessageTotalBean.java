/*
 * Models a message reply directly rather than through ApiResponse, with a result, an error, an int
 * code and the message list.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class MessageTotalBean implements Serializable {
    private String result;
    private String error;
    private int code;
    private List<MessageBean> data;

    public String getResult() { return result; }
    public String getError() { return error; }
    public int getCode() { return code; }
    public List<MessageBean> getData() { return data; }
}
