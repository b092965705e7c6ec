package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class OrderListNumberItemBean implements Serializable{
	private String status;//状态
	/**
	 * The count is text, so parse it before adding counts: adding "2" and "3" as Strings gives
	 * "23".
	 */
	private String tradeNum;
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the tradeNum
	 */
	public String getTradeNum() {
		return tradeNum;
	}
	/**
	 * @param tradeNum the tradeNum to set
	 */
	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}
	
}
