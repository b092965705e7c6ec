/*
 * Holds a user's profile as a serializable bean: identity, display name and photo, social counts,
 * level, two point fields, a posting ban flag, a manager flag and a shop url. Most counts and
 * points are boxed Integers that read null until set, while userId, mendianId and isAttention are
 * primitives that default to 0 or false. Every accessor only reads or writes its own field, and
 * toString prints every instance field in declaration order.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

/**
 * Title: User
 * Description:用户信息类
 */

public class User implements Serializable {
    private static final long serialVersionUID = -2586492906447397056L;
    protected int userId;//用户唯一标识符
    protected String name;//名字
    protected String photo;//头像图片地址
    /**
     * Set to null explicitly, which matches the default an Integer field gets anyway.
     */
    protected Integer medalCount = null;//勋章数
    protected Integer fansCount;//粉丝数
    protected Integer followCount;//关注数

    /**
     * scoreManage and communityPointBalance are separate fields with separate accessors, so
     * setting one does not change the other.
     */
    protected Integer scoreManage;//运营积分
    protected Integer level;//等级
    protected boolean isAttention;//是否已经关注此人
    protected Integer banToPost;//是否被禁言(发帖)
    protected long mendianId;//用户门店ID
    protected Integer communityPointBalance; //运营积分
    /**
     * Boxed, so besides the 1 and 0 codes it can also be null before being set.
     */
    private Integer manager; //是否是管理员，1是管理员 0是普通人
    private String shop_url;
    /**
     * Kept apart from communityPointBalance; each has its own getter and setter.
     */
    private Integer communityPoint;//社区积分

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    /**
     * The parameter is called userName but it is stored in the name field read by getName.
     */
    public void setName(String userName) {
        this.name = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    //获取勋章数
    public Integer getMedalCount() {
        return medalCount;
    }

    // 设置勋章数
    public void setMedalCount(Integer medalCount) {
        this.medalCount = medalCount;
    }


    //获取粉丝数
    public Integer getFansCount() {
        return fansCount;
    }

    //设置粉丝数
    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    //获取等级
    public Integer getLevel() {
        return level;
    }

    //设置等级
    public void setLevel(Integer level) {
        this.level = level;
    }

    //判断是否已关注
    public boolean getIsAttention() {
        return isAttention;
    }

    //设置是否已关注
    public void setIsAttention(boolean attention) {
        isAttention = attention;
    }

    //获取是否被禁言
    public Integer getBanToPost() {
        return banToPost;
    }

    //设置是否被禁言
    public void setBanToPost(Integer banToPost) {
        this.banToPost = banToPost;
    }

    //获取门店ID
    public long getMendianId() {
        return mendianId;
    }

    //设置门店ID
    public void setMendianId(long mendianId) {
        this.mendianId = mendianId;
    }

    public Integer getCommunityPointBalance() {
        return communityPointBalance;
    }

    public void setCommunityPointBalance(Integer communityPointBalance) {
        this.communityPointBalance = communityPointBalance;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public Integer getScoreManage() {
        return scoreManage;
    }

    public void setScoreManage(Integer scoreManage) {
        this.scoreManage = scoreManage;
    }



    public Integer getManager() {
        return manager;
    }

    public void setManager(Integer manager) {
        this.manager = manager;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    //获取社区积分
    public Integer getCommunityPoint() {
        return communityPoint;
    }

    //设置社区积分
    public void setCommunityPoint(Integer communityPoint) {
        this.communityPoint = communityPoint;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null String or Integer field prints as the
        // word null, and string fields appear in single quotes, e.g. name='null' when no name is
        // set.
        return "User{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", medalCount=" + medalCount +
                ", fansCount=" + fansCount +
                ", followCount=" + followCount +
                ", scoreManage=" + scoreManage +
                ", level=" + level +
                ", isAttention=" + isAttention +
                ", banToPost=" + banToPost +
                ", mendianId=" + mendianId +
                ", communityPointBalance=" + communityPointBalance +
                ", manager=" + manager +
                ", shop_url='" + shop_url + '\'' +
                ", communityPoint=" + communityPoint +
                '}';
    }
}
