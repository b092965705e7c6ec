/*
 * Holds postList, a list of CommutecListItemBean entries, each a flat set of String fields with
 * getters and setters. The entry type is a non-static inner class. Each entry therefore keeps a
 * reference to its enclosing CommutecListTotalBean, must be built as outer.new
 * CommutecListItemBean(), and carries that outer object along when serialized.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐帖子列表封装
 */

public class CommutecListTotalBean implements Serializable {

    private List<CommutecListItemBean> postList;

    public List<CommutecListItemBean> getPostList() {
        return postList;
    }

    public void setPostList(List<CommutecListItemBean> postList) {
        this.postList = postList;
    }

    public class CommutecListItemBean implements Serializable {
        /**
         * A single String; this class does not split, check or convert it.
         */
        private String channelIds;
        /**
         * Kept as text, so sorting or summing click counts needs parsing first.
         */
        private String clickRate;
        private String postAbstract;
        private String postId;
        /**
         * One photo string per entry, unlike the String arrays of photos in CommuTopBean.
         */
        private String postPhoto;
        private String postTitle;

        public String getChannelIds() {
            return channelIds;
        }

        public void setChannelIds(String channelIds) {
            this.channelIds = channelIds;
        }

        public String getClickRate() {
            return clickRate;
        }

        public void setClickRate(String clickRate) {
            this.clickRate = clickRate;
        }

        public String getPostAbstract() {
            return postAbstract;
        }

        public void setPostAbstract(String postAbstract) {
            this.postAbstract = postAbstract;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getPostPhoto() {
            return postPhoto;
        }

        public void setPostPhoto(String postPhoto) {
            this.postPhoto = postPhoto;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }
    }
}
