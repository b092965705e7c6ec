/*
 * Holds one post or activity record as public fields, each paired with a getter and setter that
 * only read or assign it. Counts such as likes, favorites, comments and reads are ints, while ids,
 * type codes and yes/no flags are Strings. No method derives or checks one field from another.
 * BasicPosts declares nearly the same fields.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

/**
 * 描述：专题 活动模块
 */

public class Activitys implements Serializable {
    /**
     * Fields are public as well as exposed through accessors, so code can skip the setters; since
     * setters do nothing else, both routes leave the same state.
     */
    public String postId;//文章编号
    public String publisherId;//帖子发布者ID
    public String channelId;//栏目ID
    /**
     * The type code is a String, so a check must compare text, as in "2".equals(postType); a null
     * type matches none of the codes.
     */
    public String postType;//帖子类型:0-普通帖子  1-资料库文章  2-活动帖子 3-马甲帖子(即子母帖中的子（答复）帖)
    public String postTitle;//帖子标题
    public String postUrl;//网页地址
    public String postPhoto;//文章图片
    public String postSource;//文章来源
    public String postPosition;//地理位置
    /**
     * Counters are primitive ints, so an absent value reads as 0 and cannot be told apart from a
     * real zero.
     */
    public int likeRate;//点赞数
    public int favorite;//收藏数
    public int comments;//评论数
    /**
     * A test like "1".equals(isLike) is false for null as well as for "0", so an unset flag counts
     * as no in such a check.
     */
    public String isLike;//是否点赞：0-否  1-是 给当前用户的喜好
    public String isFavorite;//是否收藏：0-否  1-是 给当前用户的喜好
    /**
     * clickRate is an int here but a String in ClassRoomListBean and SpecialItemBean, so copying
     * read counts between these beans needs a conversion.
     */
    public int clickRate;//阅读量
    /**
     * The tags stay one unsplit string; nothing in this class separates them or checks the numbers
     * in it.
     */
    public String customTag;//自定义标签，空格分割 可通过数字传递自定义标签，一个数字代表一个类型
    public String isTop;//是否置顶：0-否  1-是
    public String isTrialReport;//是否可以申请试用报告： 0-否 1-是 活动相关，只限于新品预告、发售提醒（后期可以扩充其他活动） ;
    public String isHot;//是否是最新： 0-否 1-是
    public String isHighlight;//是否热门(头条)： 0-否  1-是
    public String isShield;
    /**
     * delFlag is the only int among the flags and reads 0 when never set, while isShield, like the
     * other flags, reads null.
     */
    public int delFlag;
    public String postStore;//营业时间
    /**
     * publishTime and relTime are stored as given text; relTime is never recomputed from
     * publishTime, so the two drift apart if only one is updated.
     */
    public String publishTime;//发布时间
    public String relTime;//距离当前时间

    /* 活动相关，试用活动、发售提醒。约定： 试用活动：0 发售提醒：1 */
    public String actNnt;//活动 位于NnT的位置，ust 表示正在  nt 表示将来 en 表示结束
    /**
     * actState, fromToday and activityAreas are plain strings; no method checks actState against
     * the codes listed beside it or links it to fromToday.
     */
    public String actState;//活动状态 0 ： 健在进行  1 n天以后开始  2 n天以前已经结束
    public String fromToday;
    public String activityAreas;

    public String getActivityAreas() {
        return activityAreas;
    }

    public void setActivityAreas(String activityAreas) {
        this.activityAreas = activityAreas;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getClickRate() {
        return clickRate;
    }

    public void setClickRate(int clickRate) {
        this.clickRate = clickRate;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    /**
     * getDelFlag and setDelFlag take an int, so callers holding a String code like the other flags
     * must convert before using them.
     */
    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getIsHighlight() {
        return isHighlight;
    }

    public void setIsHighlight(String isHighlight) {
        this.isHighlight = isHighlight;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsTrialReport() {
        return isTrialReport;
    }

    public void setIsTrialReport(String isTrialReport) {
        this.isTrialReport = isTrialReport;
    }

    public int getLikeRate() {
        return likeRate;
    }

    public void setLikeRate(int likeRate) {
        this.likeRate = likeRate;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostPosition() {
        return postPosition;
    }

    public void setPostPosition(String postPosition) {
        this.postPosition = postPosition;
    }

    public String getPostPhoto() {
        return postPhoto;
    }

    public void setPostPhoto(String postPhoto) {
        this.postPhoto = postPhoto;
    }

    public String getPostSource() {
        return postSource;
    }

    public void setPostSource(String postSource) {
        this.postSource = postSource;
    }

    public String getPostStore() {
        return postStore;
    }

    public void setPostStore(String postStore) {
        this.postStore = postStore;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getRelTime() {
        return relTime;
    }

    public void setRelTime(String relTime) {
        this.relTime = relTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getActNnt() {
        return actNnt;
    }

    public void setActNnt(String actNnt) {
        this.actNnt = actNnt;
    }

    public String getActState() {
        return actState;
    }

    public void setActState(String actState) {
        this.actState = actState;
    }

    public String getFromToday() {
        return fromToday;
    }

    public void setFromToday(String fromToday) {
        this.fromToday = fromToday;
    }
}
