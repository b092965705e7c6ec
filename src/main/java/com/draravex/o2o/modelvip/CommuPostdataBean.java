/*
 * Holds two String values and two lists of CommuPostItemlBean, each with a plain getter and
 * setter.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class CommuPostdataBean implements Serializable {

    private String isHave;

    /**
     * list and postList share an element type but are separate fields, so setting one leaves the
     * other unchanged and possibly null.
     */
    private List<CommuPostItemlBean> list;

    private List<CommuPostItemlBean> postList;

    /**
     * timestamp is kept as text and never parsed here.
     */
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getIsHave() {
        return isHave;
    }

    public void setIsHave(String isHave) {
        this.isHave = isHave;
    }

    public List<CommuPostItemlBean> getList() {
        return list;
    }

    public void setList(List<CommuPostItemlBean> list) {
        this.list = list;
    }

    public List<CommuPostItemlBean> getPostList() {
        return postList;
    }

    public void setPostList(List<CommuPostItemlBean> postList) {
        this.postList = postList;
    }
}
