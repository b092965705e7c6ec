/*
 * Carries one user's standing in a community: name, photo, level, fan and follow counts, a follow
 * id, an attention flag, mendianId, userId, and the string fields banToPost, communityPointBalance
 * and sfyZhu. It is a plain serializable bean with an empty constructor and no checks.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

/**
 *判断个人用户是否加入社区
 */
public class HadJoinUser implements Serializable {
    /**
     * Fixed serialization version; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -7727557814465375126L;

    private String name;

    /**
     * banToPost and communityPointBalance are strings here but ints in PersonalSpace, so moving
     * values between the two needs parsing, which fails on non-numeric text.
     */
    private String banToPost;
    private String communityPointBalance;
    /**
     * Boxed counts may be null, and unboxing a null into an int throws NullPointerException.
     */
    private Integer fansCount;
    private Integer followCount;
    private long followId;
    private boolean isAttention;
    private Integer level;
    private long mendianId;
    private String photo;
    private String sfyZhu;
    private long userId;

    /**
     * Sets nothing, so ids read 0, the flag reads false and every other field reads null until
     * set.
     */
    public HadJoinUser() {
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanToPost() {
        return banToPost;
    }

    public void setBanToPost(String banToPost) {
        this.banToPost = banToPost;
    }
    public String getCommunityPointBalance() {
        return communityPointBalance;
    }

    public void setCommunityPointBalance(String communityPointBalance) {
        this.communityPointBalance = communityPointBalance;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public long getFollowId() {
        return followId;
    }

    public void setFollowId(long followId) {
        this.followId = followId;
    }

    public boolean isAttention() {
        return isAttention;
    }

    /**
     * Writes the isAttention field; unlike in CommunityMember, no count field shares the attention
     * name here.
     */
    public void setAttention(boolean attention) {
        isAttention = attention;
    }
    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public long getMendianId() {
        return mendianId;
    }

    public void setMendianId(long mendianId) {
        this.mendianId = mendianId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSfyZhu() {
        return sfyZhu;
    }

    public void setSfyZhu(String sfyZhu) {
        this.sfyZhu = sfyZhu;
    }



    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
