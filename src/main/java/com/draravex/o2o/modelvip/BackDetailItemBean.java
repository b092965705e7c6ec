/*
 * Holds one comment record, with text, time, ids, counts and a nested PublisherBean, each in a
 * field with a plain getter and setter. Every value except publisher is a String, including
 * floorNum and replyNum, so numeric use needs parsing. The class has no logic, so all consistency
 * between fields is left to the code that fills it.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class BackDetailItemBean implements Serializable {

    private String commId;
    /**
     * fatherId, firstCommId and commId are independent strings; no method checks that they refer
     * to existing comments or to each other.
     */
    private String fatherId;
    private String replyerName;
    /**
     * floorNum is text, so sorting on it compares strings: "10" sorts before "9" unless both are
     * parsed to numbers first.
     */
    private String floorNum;
    private String commText;
    private String commTime;
    private String postId;

    /**
     * replyNum is also a String, stored apart from hasReply, and this class does not keep the two
     * in step.
     */
    private String replyNum;

    private String commPosition;
    private String hasReply;

    /**
     * changeCountDates is stored and returned without parsing.
     */
    private String changeCountDates;

    /**
     * publisher holds a nested PublisherBean and is null until setPublisher runs, so callers
     * reading through it must check for null first.
     */
    private PublisherBean publisher;

    private String vestAccount;
    private String commPrefix;
    private String isfatherComments;
    private String postType;
    private String firstCommId;
    /**
     * commPublisherId is a separate id string; nothing here ties it to the publisher object.
     */
    private String commPublisherId;//发布者id

    public PublisherBean getPublisher() {
        return publisher;
    }

    public void setPublisher(PublisherBean publisher) {
        this.publisher = publisher;
    }

    public String getVestAccount() {
        return vestAccount;
    }

    public void setVestAccount(String vestAccount) {
        this.vestAccount = vestAccount;
    }

    public String getCommPrefix() {
        return commPrefix;
    }

    public void setCommPrefix(String commPrefix) {
        this.commPrefix = commPrefix;
    }

    public String getIsfatherComments() {
        return isfatherComments;
    }

    public void setIsfatherComments(String isfatherComments) {
        this.isfatherComments = isfatherComments;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getFirstCommId() {
        return firstCommId;
    }

    public void setFirstCommId(String firstCommId) {
        this.firstCommId = firstCommId;
    }


    public String getCommPublisherId() {
        return commPublisherId;
    }

    public void setCommPublisherId(String commPublisherId) {
        this.commPublisherId = commPublisherId;
    }

    public String getHasReply() {
        return hasReply;
    }

    public void setHasReply(String hasReply) {
        this.hasReply = hasReply;
    }

    public String getChangeCountDates() {
        return changeCountDates;
    }

    public void setChangeCountDates(String changeCountDates) {
        this.changeCountDates = changeCountDates;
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

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public String getCommPosition() {
        return commPosition;
    }

    public void setCommPosition(String commPosition) {
        this.commPosition = commPosition;
    }

    public String getReplyerName() {
        return replyerName;
    }

    public void setReplyerName(String replyerName) {
        this.replyerName = replyerName;
    }

    public String getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }
}
