package com.draravex.o2o.modellicheng;

import com.draravex.o2o.modelvip.PublisherBean;

import java.io.Serializable;

/**
 * One comment on a post, with its publisher. All fields are Strings and stay null until set.
 */
public class PostCommentChildBean implements Serializable{
	/**
	 * Compare with "N" or "Y" as text. A null value is neither, so decide how to treat it before
	 * filtering.
	 */
	private String delFlag;//该条评论是否被删除，N表示未删除，Y表示删除
	private String changeCountDates;
	private String commId;//评论id
	/**
	 * commPosition and fatherId each use "0" to mark the other case. A floor comment has its floor
	 * number here and fatherId "0". A reply has "0" here and its floor comment's id in fatherId.
	 */
	private String commPosition;//评论所对应的楼层，若该评论为楼层评论，则提供楼层号；若为回复则为0
	private String commPublisherId;//公众号id
	private String commText;//评论内容
	private String commTime;//评论发布时间
	private String fatherId;//该评论所属楼层评论id，若此评论不是回复，则此值为0
	private String firstCommId;//首层评论
	private String floorNum;//楼层
	private String postId;//帖子id
	/**
	 * Holds the publisher object itself, and getPublisher returns that same instance.
	 */
	private PublisherBean publisher;
	/**
	 * @return the delFlag
	 */
	public String getDelFlag() {
		return delFlag;
	}
	/**
	 * @param delFlag the delFlag to set
	 */
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	/**
	 * @return the changeCountDates
	 */
	public String getChangeCountDates() {
		return changeCountDates;
	}
	/**
	 * @param changeCountDates the changeCountDates to set
	 */
	public void setChangeCountDates(String changeCountDates) {
		this.changeCountDates = changeCountDates;
	}
	/**
	 * @return the commId
	 */
	public String getCommId() {
		return commId;
	}
	/**
	 * @param commId the commId to set
	 */
	public void setCommId(String commId) {
		this.commId = commId;
	}
	/**
	 * @return the commPosition
	 */
	public String getCommPosition() {
		return commPosition;
	}
	/**
	 * @param commPosition the commPosition to set
	 */
	public void setCommPosition(String commPosition) {
		this.commPosition = commPosition;
	}
	/**
	 * @return the commPublisherId
	 */
	public String getCommPublisherId() {
		return commPublisherId;
	}
	/**
	 * @param commPublisherId the commPublisherId to set
	 */
	public void setCommPublisherId(String commPublisherId) {
		this.commPublisherId = commPublisherId;
	}
	/**
	 * @return the commText
	 */
	public String getCommText() {
		return commText;
	}
	/**
	 * @param commText the commText to set
	 */
	public void setCommText(String commText) {
		this.commText = commText;
	}
	/**
	 * @return the commTime
	 */
	public String getCommTime() {
		return commTime;
	}
	/**
	 * @param commTime the commTime to set
	 */
	public void setCommTime(String commTime) {
		this.commTime = commTime;
	}
	/**
	 * @return the fatherId
	 */
	public String getFatherId() {
		return fatherId;
	}
	/**
	 * @param fatherId the fatherId to set
	 */
	public void setFatherId(String fatherId) {
		this.fatherId = fatherId;
	}
	/**
	 * @return the firstCommId
	 */
	public String getFirstCommId() {
		return firstCommId;
	}
	/**
	 * @param firstCommId the firstCommId to set
	 */
	public void setFirstCommId(String firstCommId) {
		this.firstCommId = firstCommId;
	}
	/**
	 * @return the floorNum
	 */
	public String getFloorNum() {
		return floorNum;
	}
	/**
	 * @param floorNum the floorNum to set
	 */
	public void setFloorNum(String floorNum) {
		this.floorNum = floorNum;
	}
	/**
	 * @return the postId
	 */
	public String getPostId() {
		return postId;
	}
	/**
	 * @param postId the postId to set
	 */
	public void setPostId(String postId) {
		this.postId = postId;
	}
	/**
	 * @return the publisher
	 */
	public PublisherBean getPublisher() {
		return publisher;
	}
	/**
	 * @param publisher the publisher to set
	 */
	public void setPublisher(PublisherBean publisher) {
		this.publisher = publisher;
	}
	
}
