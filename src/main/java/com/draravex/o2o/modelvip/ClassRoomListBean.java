/*
 * Holds one classroom entry as nine String fields, each with a plain getter and setter and no
 * validation; ClassVideoListTotalBean collects these entries.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ClassRoomListBean implements Serializable {

    private String postId;

    private String postAbstract;

    private String postPhoto;

    /**
     * presenterPhoto and presenterName are separate strings with no link to postPhoto, and each
     * reads null until set.
     */
    private String presenterPhoto;

    private String presenterName;

    /**
     * clickRate is a String here, while Activitys and BasicPosts keep it as an int, so numeric use
     * needs parsing, and Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String clickRate;

    private String postTitle;

    /**
     * viewUrl and viewId are kept apart from postId, and the class derives none of them from the
     * others.
     */
    private String viewUrl;

    private String viewId;

    public String getPresenterPhoto() {
        return presenterPhoto;
    }

    public void setPresenterPhoto(String presenterPhoto) {
        this.presenterPhoto = presenterPhoto;
    }

    public String getPostAbstract() {
        return postAbstract;
    }

    public void setPostAbstract(String postAbstract) {
        this.postAbstract = postAbstract;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPresenterName() {
        return presenterName;
    }

    public void setPresenterName(String presenterName) {
        this.presenterName = presenterName;
    }

    public String getPostPhoto() {
        return postPhoto;
    }

    public void setPostPhoto(String postPhoto) {
        this.postPhoto = postPhoto;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }


}
