/*
 * Describes the author of a post as a serializable bean with boxed fields. Eight Integer fields
 * start at 0, so their getters return 0 rather than null until set, while isAttention, medalCount,
 * name, photo and sfyZhu start as null. Setters accept null, which replaces a 0 default, so a
 * later unboxing of that field into an int throws NullPointerException.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class Publisher implements Serializable {

    private Integer banToPost=0;
    private Integer communityPointBalance=0;
    private Integer fansCount=0;
    private Integer followCount=0;
    private Integer followId=0;
    private Boolean isAttention;
    /**
     * Starts at 0 like the counters around it, so an unset level reads as 0.
     */
    private Integer level=0;
    private Integer mendianId=0;
    private String name;
    private String photo;
    private String sfyZhu;
    private Integer userId=0;
    /**
     * Unlike fansCount and followCount, this has no 0 initializer and reads null until set.
     */
    private Integer medalCount;

    public Integer getBanToPost() {
        return banToPost;
    }

    public void setBanToPost(Integer banToPost) {
        this.banToPost = banToPost;
    }

    public Integer getCommunityPointBalance() {
        return communityPointBalance;
    }

    public void setCommunityPointBalance(Integer communityPointBalance) {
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

    public Integer getFollowId() {
        return followId;
    }

    public void setFollowId(Integer followId) {
        this.followId = followId;
    }

    /**
     * Named with get rather than is because the type is the boxed Boolean; it returns null until
     * setIsAttention runs, so using it directly in a condition can throw NullPointerException.
     */
    public Boolean getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Boolean isAttention) {
        this.isAttention = isAttention;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getMendianId() {
        return mendianId;
    }

    public void setMendianId(Integer mendianId) {
        this.mendianId = mendianId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(Integer medalCount) {
        this.medalCount = medalCount;
    }
}
