/*
 * Gathers what one user's space shows: the user's posts and activities as BasicPost lists, a list
 * of Medal entries, profile data such as name, photo and level, counters for points, fans, follows
 * and medals, and flags such as banToPost and manager. The accessors only store and return values.
 * medalCount is not derived from medalList, so the two can disagree unless the caller keeps them
 * in step. The nested Medal type identifies a medal by its name.
 */
package com.draravex.o2o.model;

import java.io.Serializable;
import java.util.List;

/**
 * 个人空间数据模型
 */
public class PersonalSpace {
    private List<BasicPost> basicPosts;//个人空间的帖子
    private List<BasicPost> activitys;//个人空间的活动

    /**
     * Primitive ints read 0 when unset, so an absent value and an explicit zero look the same;
     * HadJoinUser keeps banToPost and communityPointBalance as strings instead.
     */
    protected int banToPost;
    protected int communityPoint;
    protected int communityPointBalance;
    /**
     * Medal compares by name only, so List.contains, or a Set built from this list, treats
     * same-named medals as one.
     */
    private List<Medal> medalList;
    protected int fansCount;
    protected int followCount;
    protected int level;
    protected int scoreManage;
    /**
     * An int here but a long in HadJoinUser, so a value beyond the int range cannot be copied
     * across without a narrowing cast.
     */
    protected int userId;
    protected int userType;
    protected int medalCount;
    protected String name;
    protected String photo;
    protected String sfyZhu;
    protected int followId;
    protected int manager;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    private String platformId;

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getSfyZhu() {
        return sfyZhu;
    }

    public void setSfyZhu(String sfyZhu) {
        this.sfyZhu = sfyZhu;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getScoreManage() {
        return scoreManage;
    }

    public void setScoreManage(int scoreManage) {
        this.scoreManage = scoreManage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    // 用户数据
    protected boolean isAttention;

    /**
     * Under JavaBeans naming, getIsAttention and setIsAttention form a property called
     * isAttention, while HadJoinUser's isAttention() and setAttention pair forms one called
     * attention.
     */
    public boolean getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean attention) {
        isAttention = attention;
    }

    public int getBanToPost() {
        return banToPost;
    }

    public void setBanToPost(int banToPost) {
        this.banToPost = banToPost;
    }

    protected long mendianId;

    public long getMendianId() {
        return mendianId;
    }

    public void setMendianId(long mendianId) {
        this.mendianId = mendianId;
    }


    public int getCommunityPointBalance() {
        return communityPointBalance;
    }

    public void setCommunityPointBalance(int communityPointBalance) {
        this.communityPointBalance = communityPointBalance;
    }

    /**
     * Kept as a string and passed through unchanged; nothing here parses it.
     */
    protected String lastLoadingTime;

    /**
     * The accessors keep the underscore, as getShop_url and setShop_url, so callers must use that
     * exact spelling.
     */
    protected  String shop_url;

    public int getManager() {
        return manager;
    }

    public void setManager(int manager) {
        this.manager = manager;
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


    public String getLastLoadingTime() {
        return lastLoadingTime;
    }

    public void setLastLoadingTime(String lastLoadingTime) {
        this.lastLoadingTime = lastLoadingTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<Medal> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<Medal> medalList) {
        this.medalList = medalList;
    }

    /**
     * Static nested, so a Medal exists on its own without an enclosing PersonalSpace, and it
     * implements Serializable by itself.
     */
    public static class Medal implements Serializable {

        private int id;
        private String photo;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Medal{" +
                    "id=" + id +
                    ", photo='" + photo + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Medal medal = (Medal) o;

            // Only the name decides equality, so two medals with the same name but different ids
            // or photos are equal.
            return name.equals(medal.name);

        }

        @Override
        public int hashCode() {
            // Hashes the name alone, in step with equals, so equal medals always produce the same
            // hash.
            return name.hashCode();
        }
    }

    public List<BasicPost> getBasicPosts() {
        return basicPosts;
    }

    public void setBasicPosts(List<BasicPost> basicPosts) {
        this.basicPosts = basicPosts;
    }

    public List<BasicPost> getActivitys() {
        return activitys;
    }

    /**
     * Stores the given list reference itself, so later changes made by the caller show through
     * getActivitys.
     */
    public void setActivitys(List<BasicPost> activitys) {
        this.activitys = activitys;
    }
}
