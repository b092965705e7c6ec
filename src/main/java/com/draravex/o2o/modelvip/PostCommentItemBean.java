/*
 * Holds one comment: ids linking it to its post, its parent and a first comment, plus its text,
 * time and position, like and reply data, a PublisherBean and one PostCommentChildBean from the
 * modellicheng package. Every value is a stored field with getters and setters, with no derived
 * values. Counts are typed unevenly: likeNum, isLike and hasLike are ints that read 0 when unset,
 * while replyNum and floorNum are Strings that read null.
 */
package com.draravex.o2o.modelvip;

import com.draravex.o2o.modellicheng.PostCommentChildBean;

import java.io.Serializable;

public class PostCommentItemBean implements Serializable {

    private String commId;
    /**
     * Kept apart from publisher, and nothing here keeps it equal to any id inside the
     * PublisherBean.
     */
    private String commPublisherId;
    private PublisherBean publisher;
    private String postId;
    private String commTime;
    private String commText;
    private String commPosition;
    private String fatherId;
    private String floorNum;
    /**
     * isLike and hasLike are two separate ints with their own setters, so setting one does not
     * change the other.
     */
    private int isLike;
    /**
     * A String, so any arithmetic on it must parse first: "4" parses to 4 and is written back as
     * "5". A null value makes Integer.parseInt throw.
     */
    private String replyNum;
    private String changeCountDates;
    private int likeNum;
    private String firstCommId;
    private String delFlag;
    private String commPrefix;
    private int hasLike;
    /**
     * A single child object, not a list. It is null unless setChild runs.
     */
    private PostCommentChildBean child;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getFirstCommId() {
        return firstCommId;
    }

    public void setFirstCommId(String firstCommId) {
        this.firstCommId = firstCommId;
    }

    public PostCommentChildBean getChild() {
        return child;
    }

    public void setChild(PostCommentChildBean child) {
        this.child = child;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getChangeCountDates() {
        return changeCountDates;
    }

    public void setChangeCountDates(String changeCountDates) {
        this.changeCountDates = changeCountDates;
    }


    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getCommPosition() {
        return commPosition;
    }

    public void setCommPosition(String commPosition) {
        this.commPosition = commPosition;
    }

    public String getCommPrefix() {
        return commPrefix;
    }

    public void setCommPrefix(String commPrefix) {
        this.commPrefix = commPrefix;
    }

    public String getCommPublisherId() {
        return commPublisherId;
    }

    public void setCommPublisherId(String commPublisherId) {
        this.commPublisherId = commPublisherId;
    }

    public String getCommText() {
        return commText;
    }

    public void setCommText(String commText) {
        this.commText = commText;
    }

    public String getCommTime() {
        return commTime;
    }

    public void setCommTime(String commTime) {
        this.commTime = commTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public PublisherBean getPublisher() {
        return publisher;
    }

    public void setPublisher(PublisherBean publisher) {
        this.publisher = publisher;
    }

    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }
}
