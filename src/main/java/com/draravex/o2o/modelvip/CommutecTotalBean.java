/*
 * Holds a resultMap list in which each entry groups one parent name with a page number, its posts
 * and its second-level channels.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class CommutecTotalBean implements Serializable {
    /**
     * This class extends nothing, unlike the ApiResponse reply types, so resultMap sits at its top
     * level.
     */
    private List<CommutecResultMapBean> resultMap;

    public List<CommutecResultMapBean> getResultMap() { return resultMap; }

    public static class CommutecResultMapBean implements Serializable {
        private String parentName;
        /**
         * page is an int and reads as 0 when missing.
         */
        private int page;
        private List<CommutecPostBean> postList;
        private List<CommutecSecondBean> secondList;

        public String getParentName() { return parentName; }
        public int getPage() { return page; }
        public List<CommutecPostBean> getPostList() { return postList; }
        public List<CommutecSecondBean> getSecondList() { return secondList; }
    }

    /** A knowledge post under a channel: the same fields as a knowledge article's associated post. */
    public static class CommutecPostBean extends AssociateBean {
    }

    /**
     * A child channel with the same two fields as InfoBean, kept as a separate type.
     */
    public static class CommutecSecondBean implements Serializable {
        private String channelId;
        private String channelName;

        public String getChannelId() { return channelId; }
        public String getChannelName() { return channelName; }
    }
}
