/*
 * Groups the posts, adverts and a last-loading-time string that are returned together for one
 * load, with plain accessors and a toString for logging.
 */
package com.draravex.o2o.model;

import java.util.List;

/**
 * 圈子页发现的数据模型
 */
public class CircleData {
    private List<BasicPost> postList;
    /**
     * Kept as a string and passed through unchanged; the class does no date handling.
     */
    private String lastLoadingTime;
    private List<Advert> advertLis;//广告

    public List<BasicPost> getPostList() {
        return postList;
    }

    public void setPostList(List<BasicPost> postList) {
        this.postList = postList;
    }

    public String getLastLoadingTime() {
        return lastLoadingTime;
    }

    public void setLastLoadingTime(String lastLoadingTime) {
        this.lastLoadingTime = lastLoadingTime;
    }

    public List<Advert> getAdvertLis() {
        return advertLis;
    }

    public void setAdvertLis(List<Advert> advertLis) {
        this.advertLis = advertLis;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, so a null list shows as "null"; the time
        // value is wrapped in single quotes.
        return "CircleData{" +
                "postList=" + postList +
                ", lastLoadingTime='" + lastLoadingTime + '\'' +
                ", advertLis=" + advertLis +
                '}';
    }
}
