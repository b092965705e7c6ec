/*
 * Serializable bundle holding a KownledgeDetailBean, a list of AssociateBean entries and a
 * ShareBean. Each is kept by reference and is null until set, and the class ties them together
 * only by holding them.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class KownledgeDetailItemBean implements Serializable {
	private KownledgeDetailBean detail;
	/**
	 * The list is not copied on set or get.
	 */
	private List<AssociateBean> associate;
	private ShareBean share;

	public ShareBean getShare() {
		return share;
	}

	public void setShare(ShareBean share) {
		this.share = share;
	}

	public KownledgeDetailBean getDetail() {
		return detail;
	}

	public void setDetail(KownledgeDetailBean detail) {
		this.detail = detail;
	}

	public List<AssociateBean> getAssociate() {
		return associate;
	}

	public void setAssociate(List<AssociateBean> associate) {
		this.associate = associate;
	}

}
