/*
 * Carries twelve String properties for one vote activity: id, state, text, title, begin and end
 * dates, comments, hasLike, hasVote, likeRate, a time description and a total. It has getters and
 * setters and no other logic. The same twelve fields also appear in SignDetailBean, but the two
 * types share no superclass, so values must be copied field by field to move between them.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class VoteDetailBean implements Serializable{
    /**
     * All values are strings, even dates, counts and has-prefixed values. Nothing parses them, and
     * each is null until set.
     */
    private String actId;
    private String actState;
    private String actText;
    private String actTitle;
    /**
     * beginDate and endDate are independent; no check keeps beginDate before endDate or checks
     * their format.
     */
    private String beginDate;
    private String comments;
    private String endDate;
    private String hasLike;
    private String hasVote;
    private String likeRate;
    private String timeDescribe;
    private String total;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActState() {
        return actState;
    }

    public void setActState(String actState) {
        this.actState = actState;
    }

    public String getActText() {
        return actText;
    }

    public void setActText(String actText) {
        this.actText = actText;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasLike() {
        return hasLike;
    }

    public void setHasLike(String hasLike) {
        this.hasLike = hasLike;
    }

    public String getHasVote() {
        return hasVote;
    }

    public void setHasVote(String hasVote) {
        this.hasVote = hasVote;
    }

    public String getLikeRate() {
        return likeRate;
    }

    public void setLikeRate(String likeRate) {
        this.likeRate = likeRate;
    }

    public String getTimeDescribe() {
        return timeDescribe;
    }

    public void setTimeDescribe(String timeDescribe) {
        this.timeDescribe = timeDescribe;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
