/*
 * Holds one post's details: text and title fields, status strings, a publisher bean, a product
 * bean, and three string arrays for photos, small photos and tags. Field declarations are
 * scattered among the accessors, which Java allows, and every field still starts null. Almost
 * every value is a String, including counts such as comments and clickRate and flags such as
 * isHot, so numeric or boolean use needs parsing. Arrays are stored and returned by reference, so
 * writing into a returned array changes the bean.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class PostDetailItemBean implements Serializable {

    private String postAbstract;
    private String publishTime;
    private String postText;
    private String postPosition;
    private String postSource;
    private String isHot;
    private String isMyPost;
    private String postStore;
    /**
     * A String, so a caller that wants a number must parse it, as in "12" to 12. A null value
     * fails to parse.
     */
    private String comments;
    private String postId;
    /**
     * favorite and isFavorite are separate fields, as are likeRate and isLike, and no setter
     * updates its partner.
     */
    private String favorite;
    private String isTop;
    private String postTitle;
    private String clickRate;
    private String postType;
    private String likeRate;

    /**
     * Sits beside publishTime, and no code ties the two together.
     */
    private String relTime;

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    private String isLike;
    private String isFavorite;

    public String getPostSource() {
        return postSource;
    }

    public void setPostSource(String postSource) {
        this.postSource = postSource;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    private String publisherId;

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getLikeRate() {
        return likeRate;
    }

    public void setLikeRate(String likeRate) {
        this.likeRate = likeRate;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRelTime() {
        return relTime;
    }

    public void setRelTime(String relTime) {
        this.relTime = relTime;
    }

    public PostDetailPersonBean getPublisher() {
        return publisher;
    }

    public void setPublisher(PostDetailPersonBean publisher) {
        this.publisher = publisher;
    }

    private PostDetailPersonBean publisher;

    public String getPostAbstract() {
        return postAbstract;
    }

    public void setPostAbstract(String postAbstract) {
        this.postAbstract = postAbstract;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getPostPosition() {
        return postPosition;
    }

    public void setPostPosition(String postPosition) {
        this.postPosition = postPosition;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getPostStore() {
        return postStore;
    }

    public void setPostStore(String postStore) {
        this.postStore = postStore;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getClickRate() {
        return clickRate;
    }

    public void setClickRate(String clickRate) {
        this.clickRate = clickRate;
    }

    /**
     * A separate array from postSmallPhotoes, and nothing keeps their lengths equal, so index i in
     * one need not have a partner in the other.
     */
    private String[] postPhotoes;

    public String[] getPostPhotoes() {
        return postPhotoes;
    }

    public void setPostPhotoes(String[] postPhotoes) {
        this.postPhotoes = postPhotoes;
    }

    public String getIsMyPost() {
        return isMyPost;
    }

    public void setIsMyPost(String isMyPost) {
        this.isMyPost = isMyPost;
    }

    /**
     * Nested bean that is null unless set, so read it behind a null check.
     */
    private PostDetailItemProductBean product;

    public PostDetailItemProductBean getProduct() {
        return product;
    }

    public void setProduct(PostDetailItemProductBean product) {
        this.product = product;
    }

    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Null rather than an empty array when never set.
     */
    private String[] tags;

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getPostSmallPhotoes() {
        return postSmallPhotoes;
    }

    public void setPostSmallPhotoes(String[] postSmallPhotoes) {
        this.postSmallPhotoes = postSmallPhotoes;
    }

    private String[] postSmallPhotoes;
}
