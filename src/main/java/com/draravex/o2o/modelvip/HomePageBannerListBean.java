/*
 * Serializable entry for one banner: an advert id, an image value, an outward URL string and an
 * activity post id, each stored as given.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class HomePageBannerListBean implements Serializable {
	private String activityPostId;
	private String advId;
	/**
	 * No format check is made on this value, so callers that open it should handle null or
	 * malformed text.
	 */
	private String advOuturl;
	private String advImg;

	public String getActivityPostId() {
		return activityPostId;
	}

	public void setActivityPostId(String activityPostId) {
		this.activityPostId = activityPostId;
	}

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getAdvOuturl() {
		return advOuturl;
	}

	public void setAdvOuturl(String advOuturl) {
		this.advOuturl = advOuturl;
	}

	public String getAdvImg() {
		return advImg;
	}

	public void setAdvImg(String advImg) {
		this.advImg = advImg;
	}

}
