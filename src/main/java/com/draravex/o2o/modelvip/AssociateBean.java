/*
 * Holds one associated post as id, title and click-rate strings; CommutecPostBean reuses these
 * fields by extending this class.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class AssociateBean implements Serializable {
    private String postId;
    private String postTitle;
    private String clickRate;

    public String getPostId() { return postId; }
    public String getPostTitle() { return postTitle; }
    public String getClickRate() { return clickRate; }
}
