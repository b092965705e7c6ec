/*
 * Holds a post's basic data as public fields with matching getters and setters, with almost the
 * same fields as Activitys: it adds postAbstract and a private publisher object and lacks
 * postPhoto. Unlike Activitys it does not implement Serializable, so
 * ObjectOutputStream.writeObject throws NotSerializableException for it. Counts are ints, while
 * ids, codes and flags are Strings.
 */
package com.draravex.o2o.modelvip;

/**
 * 描述：获取基本信息专题  转载 通用模块
 */

public class BasicPosts {
    /**
     * Each field except publisher is public, so it can be set directly; the setters add nothing
     * beyond the assignment.
     */
    public String postId;
    /**
     * postType is text, so comparisons must be by string value, and a null code matches no listed
     * type.
     */
    public String postType;//文章类別:0-普通帖子  1-资料库文章  2-活动帖子 3-马甲帖子(即子母帖中的子（答复）帖)
    public String publisherId;//资源发布者ID
    public  String postTitle;//资源标题
    public String postUrl;//资源link
    /**
     * The only private field. It uses the fully qualified Publisher type from
     * com.draravex.o2o.model, not the PublisherBean used by BackDetailItemBean.
     */
    private com.draravex.o2o.model.Publisher publisher;
    /**
     * postAbstract exists here and not in Activitys, so copying between the two classes loses it
     * one way and postPhoto the other.
     */
    public String postAbstract;//资源摘要
    public String channelId;//栏目ID
    public String postPosition;//地理位置
    public String postSource;//文章来源
    /**
     * Counts are primitive ints defaulting to 0, so a missing count and a true zero look the same.
     */
    public int likeRate;//点赞数
    public int favorite;//收藏数
    public int comments;//评论数
    /**
     * "1".equals(isLike) is false for null as well as "0", so an unset flag reads as no in such a
     * test.
     */
    public String isLike;//是否点赞：0-否  1-是 给当前用户的喜好
    public String isFavorite;//是否收藏：0-否  1-是 给当前用户的喜好
    public int clickRate;//阅读量
    /**
     * customTag is one unsplit string; nothing in this class parses or checks the tag numbers.
     */
    public String customTag;//自定义标签，空格分割 可通过数字传递自定义标签，一个数字代表一个类型
    public String isTop;//是否置顶：0-否  1-是
    public String isTrialReport;//是否可以申请试用报告： 0-否 1-是 活动相关，只限于新品预告、发售提醒（后期可以扩充其他活动） ;
    public String isHot;//是否是最新： 0-否 1-是
    public String isHighlight;//是否热门(头条)： 0-否  1-是
    /**
     * isShield has no listed values, and delFlag, unlike the other flags, is an int that reads 0
     * when unset.
     */
    public String isShield;
    public int delFlag;
    public String postStore;//营业时间
    /**
     * publishTime and relTime are separate texts; no method derives one from the other, so
     * updating only one leaves them inconsistent.
     */
    public String publishTime;//发布时间
    public String relTime;//距离当前时间

    /* 活动相关，试用活动、发售提醒。约定： 试用活动：0 发售提醒：1 */
    public String actNnt;//活动 位于NnT的位置，ust 表示正在  nt 表示将来 en 表示结束
    /**
     * actState, fromToday and activityAreas are stored as given; nothing checks actState against
     * the listed codes.
     */
    public String actState;//活动状态 0 ： 健在进行  1 n天以后开始  2 n天以前已经结束
    public String fromToday;
    public String activityAreas;

    /**
     * These two accessors are the only way to reach the private publisher, which is null until
     * set.
     */
    public com.draravex.o2o.model.Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(com.draravex.o2o.model.Publisher publisher) {
        this.publisher = publisher;
    }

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

    /**
     * The postPosition getter and setter are split by the postAbstract pair; every accessor here
     * still only reads or assigns its own field.
     */
    public String getPostPosition() {
        return postPosition;
    }

    public String getPostAbstract() {
        return postAbstract;
    }

    public void setPostAbstract(String postAbstract) {
        this.postAbstract = postAbstract;
    }

    public void setPostPosition(String postPosition) {
        this.postPosition = postPosition;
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
