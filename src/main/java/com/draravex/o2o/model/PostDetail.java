/*
 * Holds the full detail view of one post as a mutable bean: the post's own text, dates and
 * counters, flags for how the current viewer relates to it, and nested lists of joined users,
 * comments, votes and trial posts. Every accessor only reads or writes its own field, so no method
 * depends on another and setters may be called in any order. Dates and times are kept as plain
 * strings, so nothing here parses or checks their format. Most flags are ints whose meaning comes
 * from the value codes noted on the fields, while actState is a boxed Integer that stays null
 * until set.
 */
package com.draravex.o2o.model;

import java.util.List;

/**
 * A new instance has every int and long at 0, every boolean false, and every string, list and
 * nested object null, so code reading a list or the publisher must expect null until the matching
 * setter has run.
 */
public class PostDetail {
    private int actNnt; // 签到次数
    private String endDate;// 活动结束日期
    private String startDate;// 活动开始日期
    private String regEndDate;// 报名截止时间
    private int postType;// 帖子类型1.公告2.校园3.活动4.大赛
    private String postText;// 帖子内容
    private String postPosition;// 帖子位置
    private String postTitle;// 帖子标题
    private String postAbstract;// 帖子概要
    private String publishTime;// 发表时间
    private String relTime; // 大赛投票截止时间
    private int delFlag;//标记是否删除,1表示删除,0表示正常显示
    private int hadCount;// 报名数
    /**
     * These five fields are protected rather than private, so subclasses and classes in this
     * package can read and write them directly without going through the setters.
     */
    protected String postPhoto;// 展示第一张图
    protected long mendianId;// 门店ID
    protected String name;// 发布者的名字
    protected String photo;// 发布者的头像
    protected long userId;
    private int comments;// 评论数
    /**
     * Backs getLikeRate; as a plain int it reads 0 when no count was ever set, which cannot be
     * told apart from a real zero.
     */
    private int likeRate;
    private int clickRate;
    /**
     * A long, unlike the int publisherId below, so ids above the int range still fit here; 0 is
     * what an unset post id reads as.
     */
    private long postId;
    private int memberLevel;//当前用户等级  1：普通用户 10：铂金会员  20：金卡会员  30：梦想伙伴-银卡会员  40：梦想伙伴-金卡会员
    private int publisherId;//发帖人id
    private int share;//分享数 0-N
    private int postSource;//帖子来源 1:门店 2:用户
    private int isShield; //默认为 0,屏蔽之后为1
    private int isHighlight; //默认为 0,1： 加精 0：取消加精
    private int isTop; // 默认为0，1：置顶 0： 取消置顶
    private int isHot; // 默认为0， 1： 推荐 2： 取消推荐
    private int isTrialReport; // 默认为0，1：加试用报告 0： 取消试用报告

    private int isLike;// 当前用户是否喜欢该帖子（1：喜欢 0：不喜欢），如果未登录，默认为0
    private int isFavorite;// 当前用户是否收藏该帖子（1：收藏 0：不收藏），如果未登录，默认为0
    private int isMessage;// 当前用户是否接收评论通知（0：接收 1：不接收），如果未登录，默认为0
    /**
     * The value 100 is a marker rather than a count, so code that treats this field as stock must
     * test for 100 before using it as a number; 5, for example, means five left.
     */
    private int postStore;//帖子购买，100代表无购买，其他表示库存
    private int favorite;//帖子收藏 初始默认为0
    /**
     * These four ints carry no value code in this class and are separate from isLike and
     * isFavorite, so setting isLikeInt leaves isLike unchanged and the two may disagree unless the
     * caller sets both.
     */
    private int isWriteTrial;
    private int isLikeInt;
    private int isFavoriteInt;
    private int isComments;
    /**
     * Both lists share the HadJoinUser element type but are independent fields; filling one never
     * fills the other.
     */
    private List<HadJoinUser> hadJoinUsers;
    private List<HadJoinUser> hadApplyUsers;
    private List<BasicPostComments> postCommentses;
    private boolean hadSignup; // 是否已参与活动
    /**
     * Kept apart from hadSignup, so each must be set on its own; setting one true leaves the other
     * false.
     */
    private boolean hadSignupSuccess; // 是否已参与活动(包含审核中,审核通过,待发货,待收货,交易完成)
    private Publisher publisher; // 发帖人信息
    /**
     * Elements are the nested Vote class declared at the end of this file.
     */
    private List<Vote> votingList;
    private List<BasicPost> trialPosts; // 某一届大赛的所有试用报告相关信息(根据大赛ID查询)
    /**
     * Boxed and explicitly null so that "no state set" differs from any number, including 0;
     * unboxing it into an int while null throws NullPointerException.
     */
    protected Integer actState = null; // 活动状态

    // 获取发表时间
    public String getPublishTime() {
        return publishTime;
    }

    // 设置发表时间
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    // 获取帖子类型
    public int getPostType() {
        return postType;
    }

    // 设置帖子类型
    public void setPostType(int postType) {
        this.postType = postType;
    }

    // 获取帖子内容
    public String getPostText() {
        return postText;
    }

    // 设置帖子内容
    public void setPostText(String postText) {
        this.postText = postText;
    }

    //获取签到次数
    public int getActNnt() {
        return actNnt;
    }

    //设置签到次数
    public void setActNnt(int actNnt) {
        this.actNnt = actNnt;
    }

    // 获取帖子位置
    public String getPostPosition() {
        return postPosition;
    }

    // 设置帖子位置
    public void setPostPosition(String postPosition) {
        this.postPosition = postPosition;
    }

    // 获取活动开始日期
    public String getStartDate() {
        return startDate;
    }

    // 设置活动开始日期
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    // 获取大赛投票截止时间
    public String getRelTime() {
        return relTime;
    }

    // 设置大赛投票截止时间
    public void setRelTime(String relTime) {
        this.relTime = relTime;
    }

    // 获取活动结束日期
    public String getEndDate() {
        return endDate;
    }

    // 设置活动结束日期
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    //获取帖子购买
    public int getPostStore() {
        return postStore;
    }

    //设置帖子购买
    public void setPostStore(int postStore) {
        this.postStore = postStore;
    }

    //收藏
    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }


    /**
     * 是否已参与活动
     *
     * @return
     */
    public boolean isHadSignup() {
        // Uses the is prefix, which the JavaBeans convention accepts for boolean getters, so bean
        // tools see a property named hadSignup.
        return hadSignup;
    }

    public void setHadSignup(boolean hadSignup) {
        this.hadSignup = hadSignup;
    }

    // 获取帖子ID
    public long getPostId() {
        return postId;
    }

    // 设置帖子ID
    public void setPostId(long postId) {
        this.postId = postId;
    }

    // 获取分享
    public int getShare() {
        return share;
    }

    // 设置分享
    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public List<Vote> getVotingList() {
        return votingList;
    }

    public void setVotingList(List<Vote> votingList) {
        this.votingList = votingList;
    }

    /**
     * 获取帖子标题
     *
     * @return
     */
    public String getPostTitle() {
        return postTitle;
    }

    /**
     * 设置帖子标题
     *
     * @param postTitle
     */
    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    /**
     * 获取帖子概要
     *
     * @return
     */
    public String getPostAbstract() {
        return postAbstract;
    }

    /**
     * 设置帖子概要
     *
     * @param postAbstract
     */
    public void setPostAbstract(String postAbstract) {
        this.postAbstract = postAbstract;
    }

    /**
     * 获取点赞数
     *
     * @return
     */
    public int getLikeRate() {
        return likeRate;
    }

    /**
     * 设置点赞数
     *
     * @param likeRate
     */
    public void setLikeRate(int likeRate) {
        this.likeRate = likeRate;
    }

    /**
     * 获取浏览量
     *
     * @return
     */
    public int getClickRate() {
        return clickRate;
    }

    /**
     * 设置浏览量
     *
     * @param clickRate
     */
    public void setClickRate(int clickRate) {
        this.clickRate = clickRate;
    }

    /**
     * 获取评论数
     *
     * @return
     */
    public int getComments() {
        return comments;
    }

    /**
     * 设置评论数
     *
     * @param comments
     */
    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * 获取已报名数
     *
     * @return
     */
    public int getHadCount() {
        return hadCount;
    }

    /**
     * 设置已报名数
     *
     * @param hadCount
     */
    public void setHadCount(int hadCount) {
        this.hadCount = hadCount;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public int getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public int getPostSource() {
        return postSource;
    }

    public void setPostSource(int postSource) {
        this.postSource = postSource;
    }


    /**
     * 获取已审核数
     *
     * @return
     */
    public int getSuccessCount() {
        // Reads successCount, whose field is declared further down; Java allows a field to be used
        // before its declaration inside methods.
        return successCount;
    }

    /**
     * 设置已审核数
     *
     * @param successCount
     */
    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    /**
     * Plain int like the other counters, so it reads 0 until setSuccessCount runs.
     */
    private int successCount;// 已审核数

    /**
     * 获取门店ID
     *
     * @return
     */
    public long getMendianId() {
        return mendianId;
    }

    /**
     * 设置门店ID
     *
     * @param mendianId
     */
    public void setMendianId(long mendianId) {
        this.mendianId = mendianId;
    }

    /**
     * 获取门店名
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置门店名
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取门店头像
     *
     * @return
     */
    public String getPhoto() {
        return photo;
    }

    /**
     * 设置门店头像
     *
     * @param photo
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public long getUserId() {
        return userId;
    }

    /**
     * 设置用户ID
     *
     * @param userId
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getRegEndDate() {
        return regEndDate;
    }

    public void setRegEndDate(String regEndDate) {
        this.regEndDate = regEndDate;
    }

    /**
     * 获取评论
     *
     * @return
     */
    public int getIsComments() {
        return isComments;
    }

    /**
     * 设置评论
     *
     * @param isComments
     */
    public void setIsComments(int isComments) {
        this.isComments = isComments;
    }

    public int getIsMessage() {
        return isMessage;
    }

    public void setIsMessage(int isMessage) {
        this.isMessage = isMessage;
    }

    public List<HadJoinUser> getHadJoinUsers() {
        return hadJoinUsers;
    }

    public void setHadJoinUsers(List<HadJoinUser> hadJoinUsers) {
        this.hadJoinUsers = hadJoinUsers;
    }

    public List<BasicPostComments> getPostCommentses() {
        return postCommentses;
    }

    public void setPostCommentses(List<BasicPostComments> postCommentses) {
        this.postCommentses = postCommentses;
    }

    public List<HadJoinUser> getHadApplyUsers() {
        return hadApplyUsers;
    }

    public void setHadApplyUsers(List<HadJoinUser> hadApplyUsers) {
        this.hadApplyUsers = hadApplyUsers;
    }

    /**
     * Like isHadSignup, the is prefix makes bean tools expose this as the property
     * hadSignupSuccess.
     */
    public boolean isHadSignupSuccess() {
        return hadSignupSuccess;
    }

    public void setHadSignupSuccess(boolean hadSignupSuccess) {
        this.hadSignupSuccess = hadSignupSuccess;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getPostPhoto() {
        return postPhoto;
    }

    public void setPostPhoto(String postPhoto) {
        this.postPhoto = postPhoto;
    }

    /**
     * May return null when no activity state was set; callers assigning the result to an int must
     * check for null first.
     */
    public Integer getActState() {
        return actState;
    }

    /**
     * Accepts null, which puts the field back into its initial "no state" condition.
     */
    public void setActState(Integer actState) {
        this.actState = actState;
    }

    public int getIsWriteTrial() {
        return isWriteTrial;
    }

    public void setIsWriteTrial(int isWriteTrial) {
        this.isWriteTrial = isWriteTrial;
    }

    public int getIsLikeInt() {
        return isLikeInt;
    }

    public void setIsLikeInt(int isLikeInt) {
        this.isLikeInt = isLikeInt;
    }

    public int getIsFavoriteInt() {
        return isFavoriteInt;
    }

    public void setIsFavoriteInt(int isFavoriteInt) {
        this.isFavoriteInt = isFavoriteInt;
    }

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsHighlight() {
        return isHighlight;
    }

    public void setIsHighlight(int isHighlight) {
        this.isHighlight = isHighlight;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getIsTrialReport() {
        return isTrialReport;
    }

    public void setIsTrialReport(int isTrialReport) {
        this.isTrialReport = isTrialReport;
    }

    public List<BasicPost> getTrialPosts() {
        return trialPosts;
    }

    /**
     * Stores the given list by reference; later changes the caller makes to that list are seen
     * through getTrialPosts.
     */
    public void setTrialPosts(List<BasicPost> trialPosts) {
        this.trialPosts = trialPosts;
    }

    /**
     * Has public fields and no accessors, so code reads and writes them directly; being a static
     * nested class, a Vote is created as new PostDetail.Vote() without any enclosing PostDetail.
     */
    public static class Vote {
        public int detId;
        public String votFieldName;
        public String productPhoto;
        public int isSelected;
        public int votCount;
        public int votRate;
    }

}
