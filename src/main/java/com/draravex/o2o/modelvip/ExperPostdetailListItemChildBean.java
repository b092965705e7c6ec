/*
 * Holds one child answer with the same id, publisher, status and content fields as
 * ExperPostdetailListItemBean, but without answerSmallPhotoArray and without a childen array, so
 * it ends the nesting under a parent item. Values pass through the getters and setters unchanged,
 * with no checks or copies, and every field starts as null.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExperPostdetailListItemChildBean implements Serializable {

    private String answerId;
    /**
     * Shared by reference with whoever passed it to setAnswerPhotoArray or reads it from
     * getAnswerPhotoArray.
     */
    private String[] answerPhotoArray;
    /**
     * Stored separately from answerPublisherId; the two are not kept in step.
     */
    private ExperAnsPublishBean answerPublisher;
    private String answerPublisherId;
    private String answerPublisherStatus;
    private String answerStatus;
    private String answerTime;
    private String answerTimeShow;
    private String askId;
    /**
     * A count held as text, so comparing or incrementing it needs parsing first, and the caller
     * must handle a null or non-numeric value.
     */
    private String beLikeNum;
    /**
     * A String here, while the parent item keeps childenNum as an int, so code copying between the
     * two must convert. Since this class holds no childen array, the value is not derived from
     * anything it contains.
     */
    private String childenNum;
    private String content;
    private String delFlag;
    /**
     * Just a stored string; nothing here checks that it matches the answerId of a parent item.
     */
    private String firstAnswerId;


    /**
     * isBeLike, isCanReply and isShield are strings, not booleans, and nothing here defines which
     * values mean yes.
     */
    private String isBeLike;
    private String isCanReply;
    private String isShield;
    private String onlyPermissionUid;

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

    public String getChildenNum() {
        return childenNum;
    }

    public void setChildenNum(String childenNum) {
        this.childenNum = childenNum;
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
