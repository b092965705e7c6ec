/*
 * Describes one answer with its photos, publisher, status strings and an array of child answers of
 * type ExperPostdetailListItemChildBean. The child type has no childen array of its own, so these
 * beans nest only one level deep. Every value is stored and returned as given: no method
 * validates, copies or derives anything, and object fields are null until set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExperPostdetailListItemBean implements Serializable {

    /**
     * answerId, askId and firstAnswerId are independent strings; this class does not check that
     * they refer to existing items.
     */
    private String answerId;
    /**
     * The getter and setter share this array reference with callers; nothing keeps its length
     * equal to that of answerSmallPhotoArray.
     */
    private String[] answerPhotoArray;
    /**
     * Kept apart from answerPublisherId; setting one does not update the other.
     */
    private ExperAnsPublishBean answerPublisher;
    private String answerPublisherId;
    private String answerPublisherStatus;
    private String[] answerSmallPhotoArray;
    private String answerStatus;
    private String answerTime;
    private String answerTimeShow;
    private String askId;
    /**
     * A count held as text, unlike the int childenNum below, so numeric use needs parsing.
     */
    private String beLikeNum;
    private String content;
    private String delFlag;
    private String firstAnswerId;
    private String isBeLike;
    private String isCanReply;
    private String isShield;
    private String onlyPermissionUid;

    /**
     * An int that defaults to 0 and is held independently of childen.length. For example, after
     * setChilden with three children it still reads 0 until setChildenNum(3) is called. The child
     * bean stores its own childenNum as a String.
     */
    private int childenNum;
    /**
     * Null until set, and nothing here substitutes an empty array, so callers that loop over it
     * must check for null.
     */
    private ExperPostdetailListItemChildBean[] childen;

    public int getChildenNum() {
        return childenNum;
    }

    public void setChildenNum(int childenNum) {
        this.childenNum = childenNum;
    }

    /**
     * Returns the stored array itself, so edits to its elements are visible to every holder of
     * this bean.
     */
    public ExperPostdetailListItemChildBean[] getChilden() {
        return childen;
    }

    public void setChilden(ExperPostdetailListItemChildBean[] childen) {
        this.childen = childen;
    }

    public String[] getAnswerSmallPhotoArray() {
        return answerSmallPhotoArray;
    }

    public void setAnswerSmallPhotoArray(String[] answerSmallPhotoArray) {
        this.answerSmallPhotoArray = answerSmallPhotoArray;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String[] getAnswerPhotoArray() {
        return answerPhotoArray;
    }

    public void setAnswerPhotoArray(String[] answerPhotoArray) {
        this.answerPhotoArray = answerPhotoArray;
    }

    public ExperAnsPublishBean getAnswerPublisher() {
        return answerPublisher;
    }

    public void setAnswerPublisher(ExperAnsPublishBean answerPublisher) {
        this.answerPublisher = answerPublisher;
    }

    public String getAnswerPublisherId() {
        return answerPublisherId;
    }

    public void setAnswerPublisherId(String answerPublisherId) {
        this.answerPublisherId = answerPublisherId;
    }

    public String getAnswerPublisherStatus() {
        return answerPublisherStatus;
    }

    public void setAnswerPublisherStatus(String answerPublisherStatus) {
        this.answerPublisherStatus = answerPublisherStatus;
    }

    public String getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerTimeShow() {
        return answerTimeShow;
    }

    public void setAnswerTimeShow(String answerTimeShow) {
        this.answerTimeShow = answerTimeShow;
    }

    public String getAskId() {
        return askId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public String getBeLikeNum() {
        return beLikeNum;
    }

    public void setBeLikeNum(String beLikeNum) {
        this.beLikeNum = beLikeNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getFirstAnswerId() {
        return firstAnswerId;
    }

    public void setFirstAnswerId(String firstAnswerId) {
        this.firstAnswerId = firstAnswerId;
    }

    public String getIsBeLike() {
        return isBeLike;
    }

    public void setIsBeLike(String isBeLike) {
        this.isBeLike = isBeLike;
    }

    public String getIsCanReply() {
        return isCanReply;
    }

    public void setIsCanReply(String isCanReply) {
        this.isCanReply = isCanReply;
    }

    public String getIsShield() {
        return isShield;
    }

    public void setIsShield(String isShield) {
        this.isShield = isShield;
    }

    public String getOnlyPermissionUid() {
        return onlyPermissionUid;
    }

    public void setOnlyPermissionUid(String onlyPermissionUid) {
        this.onlyPermissionUid = onlyPermissionUid;
    }
}
