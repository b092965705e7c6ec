/*
 * Holds one post as a plain mutable record: every field is a String or String array with a
 * matching getter and setter, plus a nested PublisherBean. No method checks or converts anything.
 * Counts such as clickRate and comments stay text that callers must parse, and any field can be
 * null until it is set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class CommuTopBean implements Serializable {

    private String isFavorite;
    private String publisherId;
    private String postId;
    private String postType;
    /**
     * The getter returns this same array reference and the setter stores the caller's array.
     * Changing an element through either side changes what every holder of this bean sees.
     */
    private String[] postPhotoes;
    /**
     * Kept separately from postPhotoes; nothing here ties its length or order to postPhotoes.
     */
    private String[] postSmallPhotoes;
    private String publishTime;
    private String clickRate;
    private String comments;
    private String isFag;
    private String postAbstract;
    /**
     * Declared public, unlike the other fields, so code can read or replace it directly as well as
     * through getPublisher and setPublisher.
     */
    public PublisherBean publisher;
    private String postTitle;



    public String[] getPostPhotoes() {
        return postPhotoes;
    }

    public void setPostPhotoes(String[] postPhotoes) {
        this.postPhotoes = postPhotoes;
    }

    public PublisherBean getPublisher() {
        return publisher;
    }

    public void setPublisher(PublisherBean publisher) {
        this.publisher = publisher;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String[] getPostSmallPhotoes() {
        return postSmallPhotoes;
    }

    public void setPostSmallPhotoes(String[] postSmallPhotoes) {
        this.postSmallPhotoes = postSmallPhotoes;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getIsFag() {
        return isFag;
    }

    public void setIsFag(String isFag) {
        this.isFag = isFag;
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


}
