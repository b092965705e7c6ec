/*
 * Carries fifteen String properties for one activity record, with getters and setters and no other
 * logic. Its fields are VoteDetailBean's twelve plus regId, quota and amount. The two types share
 * no superclass, so values must be copied field by field to move between them.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class SignDetailBean implements Serializable{
    /**
     * Every field is a String, including counts, dates and the has-prefixed values. Nothing is
     * parsed or checked here, and each field stays null until its setter runs.
     */
    private String regId;
    /**
     * quota and amount sit beside total as text, so callers that compare or add them must parse
     * them first; as strings, "5" sorts after "10" because characters are compared, not values.
     */
    private String quota;
    private String amount;
    private String actId;
    private String actState;
    private String actText;
    private String actTitle;
    /**
     * beginDate and endDate are kept exactly as given; no format is checked and nothing keeps
     * beginDate before endDate.
     */
    private String beginDate;
    private String comments;
    private String endDate;
    private String hasLike;
    private String hasVote;
    private String likeRate;
    private String timeDescribe;
    private String total;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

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

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
