package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class CommutecTotalBean implements Serializable {
    private List<CommutecResultMapBean> resultMap;

    public List<CommutecResultMapBean> getResultMap() { return resultMap; }

    public static class CommutecResultMapBean implements Serializable {
        private String parentName;
        private int page;
        private List<CommutecPostBean> postList;
        private List<CommutecSecondBean> secondList;

        public String getParentName() { return parentName; }
        public int getPage() { return page; }
        public List<CommutecPostBean> getPostList() { return postList; }
        public List<CommutecSecondBean> getSecondList() { return secondList; }
    }

    public static class CommutecPostBean implements Serializable {
        private String postId;
        private String postTitle;
        private String clickRate;

        public String getPostId() { return postId; }
        public String getPostTitle() { return postTitle; }
        public String getClickRate() { return clickRate; }
    }

    public static class CommutecSecondBean implements Serializable {
        private String channelId;
        private String channelName;

        public String getChannelId() { return channelId; }
        public String getChannelName() { return channelName; }
    }
}
