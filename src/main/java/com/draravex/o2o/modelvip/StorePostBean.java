/*
 * Holds a list of StorePostItemBean. Each item is a post record with an id, a title, an abstract,
 * a publisher name, a publish time, a click rate, a comments value, an isFlag value and an array
 * of photo strings. All values are stored as given, and nothing is parsed or validated.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class StorePostBean implements Serializable {
    private List<StorePostItemBean> posts;

    public List<StorePostItemBean> getPosts() {
        return posts;
    }

    public void setPosts(List<StorePostItemBean> posts) {
        this.posts = posts;
    }

    /**
     * This is a non-static inner class, so items are created through an enclosing StorePostBean as
     * outer.new StorePostItemBean(). Java serialization of an item carries that enclosing bean
     * with it.
     */
    public class StorePostItemBean implements Serializable{
        /**
         * clickRate and comments are strings, so sorting posts by them compares text: "100" sorts
         * before "20".
         */
        private String clickRate;
        private String comments;
        private String isFlag;
        private String postAbstract;
        private String postId;
        /**
         * This is the only array field. The getter and setter hand over the same array object, so
         * writing into a returned array changes this post. It is null, not empty, until set.
         */
        private String[] postPhotoList;
        private String postTitle;
        private String publishTime;
        private String publisherName;

        public String getClickRate() {
            return clickRate;
        }

        public void setClickRate(String clickRate) {
            this.clickRate = clickRate;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getIsFlag() {
            return isFlag;
        }

        public void setIsFlag(String isFlag) {
            this.isFlag = isFlag;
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

        public String[] getPostPhotoList() {
            return postPhotoList;
        }

        public void setPostPhotoList(String[] postPhotoList) {
            this.postPhotoList = postPhotoList;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public void setPublisherName(String publisherName) {
            this.publisherName = publisherName;
        }
    }
}
