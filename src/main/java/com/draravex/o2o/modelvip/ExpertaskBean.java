/*
 * Serializable record of one expert's profile and question counts, all held as Strings with plain
 * getters and setters and no checks.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExpertaskBean implements Serializable {
	/**
	 * askNums and beAskedNums are Strings, so sums or comparisons need parsing first; compared as
	 * text, "10" sorts before "9".
	 */
	private String askNums;
	private String beAskedNums;
	private String createTime;
	private String expertField;
	private String expertHeaderImg;
	private String jobTitle;
	private String trueName;
	/**
	 * userId is the only identifier here; nothing links it to trueName or checks that either one
	 * is set.
	 */
	private String userId;

	public String getAskNums() {
		return askNums;
	}

	public void setAskNums(String askNums) {
		this.askNums = askNums;
	}

	public String getBeAskedNums() {
		return beAskedNums;
	}

	public void setBeAskedNums(String beAskedNums) {
		this.beAskedNums = beAskedNums;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExpertField() {
		return expertField;
	}

	public void setExpertField(String expertField) {
		this.expertField = expertField;
	}

	public String getExpertHeaderImg() {
		return expertHeaderImg;
	}

	public void setExpertHeaderImg(String expertHeaderImg) {
		this.expertHeaderImg = expertHeaderImg;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
