package com.draravex.o2o.modellicheng;

import com.draravex.o2o.model.SendgoodsDtylistBean;

import java.io.Serializable;
import java.util.List;

public class SendgoodsBean implements Serializable{
	/**
	 * dtyList holds one SendgoodsDtylistBean, not a List. The list in this class is dlycorp. Both
	 * stay null until set.
	 */
	private SendgoodsDtylistBean dtyList;
	private List<SendgoodsWuliuBean> dlycorp;
	/**
	 * @return the dtyList
	 */
	public SendgoodsDtylistBean getDtyList() {
		return dtyList;
	}
	/**
	 * @param dtyList the dtyList to set
	 */
	public void setDtyList(SendgoodsDtylistBean dtyList) {
		this.dtyList = dtyList;
	}
	/**
	 * @return the dlycorp
	 */
	public List<SendgoodsWuliuBean> getDlycorp() {
		return dlycorp;
	}
	/**
	 * @param dlycorp the dlycorp to set
	 */
	public void setDlycorp(List<SendgoodsWuliuBean> dlycorp) {
		this.dlycorp = dlycorp;
	}
	
}
