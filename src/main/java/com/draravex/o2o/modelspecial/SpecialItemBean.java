/*
 * Holds one item with a banner, a title, a read count and an id, using plain accessors;
 * SpecialListsBean collects these in its topics list.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;

/**
 *专题新品
 */

public class SpecialItemBean implements Serializable {

    private String postBanner;

    private String postTitle;

    /**
     * clickRate is text here while postId is an int, so numeric use of the count needs parsing,
     * and an unset postId reads 0.
     */
    private String clickRate;

    private int postId;


    public String getPostBanner() {
        return postBanner;
    }

    public void setPostBanner(String postBanner) {
        this.postBanner = postBanner;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

}
