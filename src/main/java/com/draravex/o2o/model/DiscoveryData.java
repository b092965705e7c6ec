/*
 * Collects three lists that are served together for one page: channel tags, plus two BasicPost
 * lists held as lastStoreActivityList and lastPlantActivityList. Each is set and read exactly as
 * given.
 */
package com.draravex.o2o.model;

import java.util.List;

/**
 * 发现页的数据模型
 */
public class DiscoveryData {
    /**
     * Despite its name, this list holds ChannelTag items, not BasicTag items.
     */
    private List<ChannelTag> basicTagList;
    private List<BasicPost> lastStoreActivityList;
    private List<BasicPost> lastPlantActivityList;

    public List<ChannelTag> getBasicTagList() {
        return basicTagList;
    }

    public void setBasicTagList(List<ChannelTag> basicTagList) {
        this.basicTagList = basicTagList;
    }

    public List<BasicPost> getLastStoreActivityList() {
        return lastStoreActivityList;
    }

    public void setLastStoreActivityList(List<BasicPost> lastStoreActivityList) {
        this.lastStoreActivityList = lastStoreActivityList;
    }

    public List<BasicPost> getLastPlantActivityList() {
        return lastPlantActivityList;
    }

    public void setLastPlantActivityList(List<BasicPost> lastPlantActivityList) {
        this.lastPlantActivityList = lastPlantActivityList;
    }
}
