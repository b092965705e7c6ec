/*
 * Wraps one response made of result and error strings, a scoreManage string and a data payload of
 * type PersonalSpace. PersonalSpace is a non-static inner class, so every payload instance is tied
 * to an enclosing PersonalSpaceTotalBean and is created through it. All values are plain stored
 * fields with no derived state, and lists are kept by reference. Nothing in the class links
 * result, error and data, so data may be null whatever result holds.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class PersonalSpaceTotalBean implements Serializable {
    private String result;
    private PersonalSpace data;
    /**
     * Typed as a String here, whereas PostsendTotalBean types its scoreManage as ScoreManageBean,
     * so the two cannot share handling code.
     */
    private String scoreManage;
    private String error;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScoreManage() {
        return scoreManage;
    }

    public void setScoreManage(String scoreManage) {
        this.scoreManage = scoreManage;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public PersonalSpace getData() {
        return data;
    }

    public void setData(PersonalSpace data) {
        this.data = data;
    }

    /**
     * Being inner and non-static, it can only be created as outer.new PersonalSpace(), and
     * serializing it also writes the enclosing bean.
     */
    public class PersonalSpace implements Serializable {


        /**
         * The only flag here kept as a String. banToPost and manager are ints that read 0 when
         * unset, while isAttention reads null.
         */
        private String isAttention;
        private int banToPost;
        private int manager;
        private int platformId;
        private int followId;
        /**
         * Stored separately from medalList, and nothing here keeps it equal to medalList.size().
         * For example, a medalCount of 3 can sit beside a null list.
         */
        private int medalCount;
        private List<String> medalList;
        /**
         * Like fansCount, a primitive count that reads 0 when never set.
         */
        private int followCount;
        private String lastLoadingTime;
        private String photo;
        private String userType;
        /**
         * The BasicPosts list is stored by reference and stays null unless set.
         */
        private List<BasicPosts> basicPosts;
        private int level;
        private int mendianId;
        private String userId;
        private String name;
        /**
         * communityPointBalance and communityPoint are two independent ints, and no method derives
         * one from the other.
         */
        private int communityPointBalance;
        private String shop_url;
        private int communityPoint;
        private int fansCount;

        public int getFollowId() {
            return followId;
        }

        public void setFollowId(int followId) {
            this.followId = followId;
        }

        public int getPlatformId() {
            return platformId;
        }

        public void setPlatformId(int platformId) {
            this.platformId = platformId;
        }

        public int getMedalCount() {
            return medalCount;
        }

        public void setMedalCount(int medalCount) {
            this.medalCount = medalCount;
        }

        public String getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(String isAttention) {
            this.isAttention = isAttention;
        }

        public int getBanToPost() {
            return banToPost;
        }

        public void setBanToPost(int banToPost) {
            this.banToPost = banToPost;
        }

        public int getManager() {
            return manager;
        }

        public void setManager(int manager) {
            this.manager = manager;
        }

        public List<String> getMedalList() {
            return medalList;
        }

        public void setMedalList(List<String> medalList) {
            this.medalList = medalList;
        }

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public String getLastLoadingTime() {
            return lastLoadingTime;
        }

        public void setLastLoadingTime(String lastLoadingTime) {
            this.lastLoadingTime = lastLoadingTime;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public List<BasicPosts> getBasicPosts() {
            return basicPosts;
        }

        public void setBasicPosts(List<BasicPosts> basicPosts) {
            this.basicPosts = basicPosts;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getMendianId() {
            return mendianId;
        }

        public void setMendianId(int mendianId) {
            this.mendianId = mendianId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCommunityPointBalance() {
            return communityPointBalance;
        }

        public void setCommunityPointBalance(int communityPointBalance) {
            this.communityPointBalance = communityPointBalance;
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        public int getCommunityPoint() {
            return communityPoint;
        }

        public void setCommunityPoint(int communityPoint) {
            this.communityPoint = communityPoint;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }


    }
}
