/*
 * Carries one entry of a MyClassListBean list: post text fields, a presenter name, view
 * identifiers and a nested ShareBean, each held as given with no checks.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class MyClassRoomListBean implements Serializable{

    /**
     * Kept as a String rather than a number, so a count such as "1200" must be parsed before any
     * arithmetic. A null or non-numeric value makes that parse throw.
     */
    private String clickRate;
    private String postAbstract;
    private String postId;
    private String postPhoto;
    private String postTitle;
    private String presenterName;
    /**
     * Nested bean held by reference. It is null unless set, so callers that read share data must
     * check it first.
     */
    private ShareBean shareVO;
    private String viewId;
    private String viewUrl;

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getPostAbstract() {
        return postAbstract;
    }

    public void setPostAbstract(String postAbstract) {
        this.postAbstract = postAbstract;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }

    public String getPostPhoto() {
        return postPhoto;
    }

    public void setPostPhoto(String postPhoto) {
        this.postPhoto = postPhoto;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPresenterName() {
        return presenterName;
    }

    public void setPresenterName(String presenterName) {
        this.presenterName = presenterName;
    }

    public ShareBean getShareVO() {
        return shareVO;
    }

    public void setShareVO(ShareBean shareVO) {
        this.shareVO = shareVO;
    }
}
