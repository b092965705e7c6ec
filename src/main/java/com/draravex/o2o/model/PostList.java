/*
 * Carries one listing result: a loading timestamp string plus two separate lists of BasicPost, one
 * for ordinary posts and one for activities.
 */
package com.draravex.o2o.model;

import java.util.ArrayList;
import java.util.List;

public class PostList {
    private String lastLoadingTime; // 加载时间
    private List<BasicPost> basicPosts; // 帖子
    private List<BasicPost> activitys; // 活动

    public String getLastLoadingTime() {
        return lastLoadingTime;
    }

    public void setLastLoadingTime(String lastLoadingTime) {
        this.lastLoadingTime = lastLoadingTime;
    }

    public List<BasicPost> getBasicPosts() {
        return basicPosts;
    }

    /**
     * Takes an ArrayList while the getter returns List, so a caller holding only a List has to
     * copy it into an ArrayList before calling this.
     */
    public void setBasicPosts(ArrayList<BasicPost> basicPosts) {
        this.basicPosts = basicPosts;
    }

    public List<BasicPost> getActivitys() {
        return activitys;
    }

    public void setActivitys(ArrayList<BasicPost> activitys) {
        this.activitys = activitys;
    }
}
