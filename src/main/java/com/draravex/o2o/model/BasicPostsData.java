/*
 * Pairs a list of BasicPost entries with a lastLoadingTime string. Both are stored and returned by
 * reference, without copying or checks.
 */
package com.draravex.o2o.model;

import java.util.List;

public class BasicPostsData {

    private List<BasicPost> basicPosts;

    private String lastLoadingTime;

    public List<BasicPost> getBasicPosts() {
        return basicPosts;
    }

    public void setBasicPosts(List<BasicPost> basicPosts) {
        this.basicPosts = basicPosts;
    }

    public String getLastLoadingTime() {
        return lastLoadingTime;
    }

    public void setLastLoadingTime(String lastLoadingTime) {
        this.lastLoadingTime = lastLoadingTime;
    }
}
