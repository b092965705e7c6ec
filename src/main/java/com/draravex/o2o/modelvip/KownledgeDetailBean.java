/*
 * Holds one knowledge post's text and counts; likeRate and hasLike have setters so a like can be
 * shown in place.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class KownledgeDetailBean implements Serializable {
    private String postId;
    private String postTitle;
    private String postText;
    private String comments;
    /**
     * likeRate is a string, so changing it after a like means parsing it, adjusting the number and
     * writing it back as text; a non-numeric value fails to parse.
     */
    private String likeRate;
    private String hasLike;

    public String getPostId() { return postId; }
    public String getPostTitle() { return postTitle; }
    public String getPostText() { return postText; }
    public String getComments() { return comments; }
    public String getLikeRate() { return likeRate; }
    public void setLikeRate(String likeRate) { this.likeRate = likeRate; }
    public String getHasLike() { return hasLike; }
    public void setHasLike(String hasLike) { this.hasLike = hasLike; }
}
