/*
 * Mutable Serializable holder for one post's details. It has a flat set of String fields for ask
 * ids, titles, counts, flags, times and photos, plus a nested publisher, a share object, a tag
 * list and an array of related questions. Each getter returns its field as stored and each setter
 * overwrites it, with no validation, conversion or defaults, so every field is null until set. The
 * class derives nothing and keeps no field in step with another; callers must fill related fields
 * together.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes these fields by name, so renaming or retyping one changes the
 * serialized form, and objects written earlier may no longer read back.
 */
public class ExpertPostDetailBean implements Serializable {
	/**
	 * Counts such as this one, clickNums and shareNums are Strings, so a caller doing arithmetic
	 * must parse them and handle null or non-numeric text itself.
	 */
	private String answerNums;
	private String askId;
	private String askPhoto;
	/**
	 * Both photo arrays are stored and returned by reference, so changing an element of a getter's
	 * result changes this bean too. Nothing ties their lengths to each other or to askPhoto.
	 */
	private String[] askPhotoArray;
	private String[] askSmallPhotoArray;
	private String askType;
	private String clickNums;
	/**
	 * createTime and createTimeShow, like modifyTime and modifyTimeShow, are set separately and
	 * never derived from one another, so both must be filled when both are read.
	 */
	private String createTime;
	private String createTimeShow;
	/**
	 * This and the flag fields down to isTop are plain Strings; the class enforces no fixed set of
	 * values for them.
	 */
	private String delFlag;
	private String designatedExpert;
	private String isAppointExpert;
	private String isAskAnswer;
	private String isShield;
	private String isTop;
	private String modifyTime;
	private String modifyTimeShow;
	/**
	 * publisher and publisherId are separate fields, and setting one does not update the other.
	 */
	private PublisherBean publisher;
	private String publisherId;
	private ExpertShareBean share;
	private String shareNums;
	private String shareUrl;
	private String tagNames;
	/**
	 * Despite its name this is a single String, not an array like askPhotoArray, and it is set
	 * independently of tagNames and tags.
	 */
	private String tagNamesArray;
	/**
	 * The list reference is kept as given, so later changes to the caller's list show through
	 * getTags.
	 */
	private List<CommuTagBean> tags;
	private String askTitle;
	private String expertName;
	private String anAskAnswerNew;
	/**
	 * Each element holds only a title, an answer count and an ask id, as defined in
	 * ExpertPostdetailRecomBean.
	 */
	private ExpertPostdetailRecomBean[] askQuestionList;

	public List<CommuTagBean> getTags() {
		return tags;
	}
	public void setTags(List<CommuTagBean> tags) {
		this.tags = tags;
	}
	public String getExpertName() {
		return expertName;
	}
	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
	public ExpertShareBean getShare() {
		return share;
	}
	public void setShare(ExpertShareBean share) {
		this.share = share;
	}
	public ExpertPostdetailRecomBean[] getAskQuestionList() {
		return askQuestionList;
	}
	public void setAskQuestionList(ExpertPostdetailRecomBean[] askQuestionList) {
		this.askQuestionList = askQuestionList;
	}
	public String getAnAskAnswerNew() {
		return anAskAnswerNew;
	}
	public void setAnAskAnswerNew(String anAskAnswerNew) {
		this.anAskAnswerNew = anAskAnswerNew;
	}
	public String getAnswerNums() {
		return answerNums;
	}
	public void setAnswerNums(String answerNums) {
		this.answerNums = answerNums;
	}
	public String getAskId() {
		return askId;
	}
	public void setAskId(String askId) {
		this.askId = askId;
	}
	public String getAskPhoto() {
		return askPhoto;
	}
	public void setAskPhoto(String askPhoto) {
		this.askPhoto = askPhoto;
	}
	public String[] getAskPhotoArray() {
		return askPhotoArray;
	}
	public void setAskPhotoArray(String[] askPhotoArray) {
		this.askPhotoArray = askPhotoArray;
	}
	public String[] getAskSmallPhotoArray() {
		return askSmallPhotoArray;
	}
	public void setAskSmallPhotoArray(String[] askSmallPhotoArray) {
		this.askSmallPhotoArray = askSmallPhotoArray;
	}
	public String getAskTitle() {
		return askTitle;
	}
	public void setAskTitle(String askTitle) {
		this.askTitle = askTitle;
	}
	public String getAskType() {
		return askType;
	}
	public void setAskType(String askType) {
		this.askType = askType;
	}
	public String getClickNums() {
		return clickNums;
	}
	public void setClickNums(String clickNums) {
		this.clickNums = clickNums;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTimeShow() {
		return createTimeShow;
	}
	public void setCreateTimeShow(String createTimeShow) {
		this.createTimeShow = createTimeShow;
	}
	public String getDelFlag() {
		return delFlag;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	public String getDesignatedExpert() {
		return designatedExpert;
	}
	public void setDesignatedExpert(String designatedExpert) {
		this.designatedExpert = designatedExpert;
	}
	public String getIsAppointExpert() {
		return isAppointExpert;
	}
	public void setIsAppointExpert(String isAppointExpert) {
		this.isAppointExpert = isAppointExpert;
	}
	public String getIsAskAnswer() {
		return isAskAnswer;
	}
	public void setIsAskAnswer(String isAskAnswer) {
		this.isAskAnswer = isAskAnswer;
	}
	public String getIsShield() {
		return isShield;
	}
	public void setIsShield(String isShield) {
		this.isShield = isShield;
	}
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getModifyTimeShow() {
		return modifyTimeShow;
	}
	public void setModifyTimeShow(String modifyTimeShow) {
		this.modifyTimeShow = modifyTimeShow;
	}
	public String getPublisherId() {
		return publisherId;
	}
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
	public String getShareNums() {
		return shareNums;
	}
	public void setShareNums(String shareNums) {
		this.shareNums = shareNums;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getTagNames() {
		return tagNames;
	}
	public void setTagNames(String tagNames) {
		this.tagNames = tagNames;
	}
	public String getTagNamesArray() {
		return tagNamesArray;
	}
	public void setTagNamesArray(String tagNamesArray) {
		this.tagNamesArray = tagNamesArray;
	}
	public PublisherBean getPublisher() {
		return publisher;
	}
	public void setPublisher(PublisherBean publisher) {
		this.publisher = publisher;
	}


}
