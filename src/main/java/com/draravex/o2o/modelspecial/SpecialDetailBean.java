/*
 * Holds the full detail of a special post, meaning its text, publisher, counts, share data and
 * three child lists. It also keeps the like and favorite state, which is the only part the screen
 * can change in place.
 */
package com.draravex.o2o.modelspecial;

import com.draravex.o2o.modelvip.ShareBean;
import java.io.Serializable;
import java.util.List;

public class SpecialDetailBean implements Serializable {
    private String postTitle;
    private String publishTime;
    private String postText;
    private String comments;
    private String publisherId;
    /**
     * isLike, likeRate and isFavorite have setters so the shown state can change without a
     * refetch; changing isLike without likeRate leaves the flag and the count out of step.
     */
    private int isLike;
    private int likeRate;
    private int isFavorite;
    private ShareBean share;
    /**
     * The three lists stay null, not empty, when the source omits them, so callers must check them
     * before iterating.
     */
    private List<AskListBean> askList;
    private List<GoodsListBean> goodsList;
    private List<PostListBean> postList;

    public String getPostTitle() { return postTitle; }
    public String getPublishTime() { return publishTime; }
    public String getPostText() { return postText; }
    public String getComments() { return comments; }
    public String getPublisherId() { return publisherId; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getLikeRate() { return likeRate; }
    public void setLikeRate(int likeRate) { this.likeRate = likeRate; }
    public int getIsFavorite() { return isFavorite; }
    public void setIsFavorite(int isFavorite) { this.isFavorite = isFavorite; }
    public ShareBean getShare() { return share; }
    public List<AskListBean> getAskList() { return askList; }
    public List<GoodsListBean> getGoodsList() { return goodsList; }
    public List<PostListBean> getPostList() { return postList; }
}
