/*
 * Serializable record for one comment on a post: an int id, the publisher's long id, text, time
 * and position strings, an int delete flag, the target post id and that post's type. It also holds
 * a Publisher reference. No import brings in the class nested in BasicPost, so that name resolves
 * to a Publisher type in this package. All members are plain accessors with no checks. The int and
 * long fields read 0 until set, and the strings and the publisher read null.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class BasicPostComments implements Serializable {

    /**
     * Fixed stream id; changing it breaks reading comments serialized earlier.
     */
    private static final long serialVersionUID = -3533072906675716275L;
    protected int commId;// 主键
    protected String commPosition;// 评论发布时的位置
    protected long commPublisherId;// 评论发布人
    protected String commText;// 评论内容
    protected String commTime;// 评论时间
    protected int delFlag;// 是否为删除状态，默认为-1/前台删除为0
    protected long postId;// 评论对应的帖子ID
    protected int postType;// 帖子类型
    protected String changeCountDates;

    public String getChangeCountDates() {
        return changeCountDates;
    }

    public void setChangeCountDates(String changeCountDates) {
        this.changeCountDates = changeCountDates;
    }

    public String getCommPosition() {
        return commPosition;
    }

    public void setCommPosition(String commPosition) {
        this.commPosition = commPosition;
    }

    public long getCommPublisherId() {
        return commPublisherId;
    }

    public void setCommPublisherId(long commPublisherId) {
        this.commPublisherId = commPublisherId;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public String getCommTime() {
        return commTime;
    }

    public void setCommTime(String commTime) {
        this.commTime = commTime;
    }

    public String getCommText() {
        return commText;
    }

    public void setCommText(String commText) {
        this.commText = commText;
    }

    public int getCommId() {
        return commId;
    }

    public void setCommId(int commId) {
        this.commId = commId;
    }

    /**
     * Private, unlike the protected fields above, so subclasses must go through getPublisher and
     * setPublisher.
     */
    private Publisher publisher;

    public Publisher getPublisher() {
        return publisher;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }
}
