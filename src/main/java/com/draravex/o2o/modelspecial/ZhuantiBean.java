/*
 * Holds a topics list whose items have the same four fields as SpecialItemBean, but every item
 * field, postId included, is a String.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;
import java.util.List;

public class ZhuantiBean implements Serializable {

    private List<ZhuantiBeanItemBean> topics;

    public List<ZhuantiBeanItemBean> getTopics() {
        return topics;
    }

    public void setTopics(List<ZhuantiBeanItemBean> topics) {
        this.topics = topics;
    }

    /**
     * Non-static, so an item is created as outer.new ZhuantiBeanItemBean() and keeps a reference
     * to its enclosing ZhuantiBean.
     */
    public class ZhuantiBeanItemBean implements Serializable {

        private String postBanner;
        private String postTitle;
        private String clickRate;
        /**
         * postId is a String here but an int in SpecialItemBean, so moving ids between the two
         * needs a conversion.
         */
        private String postId;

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

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }
    }
}
