package com.draravex.o2o.modellicheng;

import java.io.Serializable;

/**
 * One withdrawal record. All values are Strings as set and stay null until then. No format is
 * checked for the times, the amount or the account.
 */
public class TixianRecordItemBean implements Serializable{
	private String account_type_name;//到帐的银行卡名称
	private String last_modified;//审核时间
	/**
	 * Returned exactly as set, in full, with no masking applied here.
	 */
	private String bank_account;//银行卡账户
	/**
	 * The amount is text, so records must be parsed before summing: "100.00" and "50" add to
	 * 150.00 only after parsing.
	 */
	private String money;//提现金额
	private String create_time;//申请时间
	private String status_name;
	private String apply_seller_name;
	/**
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}
	/**
	 * @param money the money to set
	 */
	public void setMoney(String money) {
		this.money = money;
	}
	/**
	 * @return the create_time
	 */
	public String getCreate_time() {
		return create_time;
	}
	/**
	 * @param create_time the create_time to set
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * @return the account_type_name
	 */
	public String getAccount_type_name() {
		return account_type_name;
	}
	/**
	 * @param account_type_name the account_type_name to set
	 */
	public void setAccount_type_name(String account_type_name) {
		this.account_type_name = account_type_name;
	}
	/**
	 * @return the last_modified
	 */
	public String getLast_modified() {
		return last_modified;
	}
	/**
	 * @param last_modified the last_modified to set
	 */
	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}
	/**
	 * @return the bank_account
	 */
	public String getBank_account() {
		return bank_account;
	}
	/**
	 * @param bank_account the bank_account to set
	 */
	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
	/**
	 * @return the status_name
	 */
	public String getStatus_name() {
		return status_name;
	}
	/**
	 * @param status_name the status_name to set
	 */
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	/**
	 * @return the apply_seller_name
	 */
	public String getApply_seller_name() {
		return apply_seller_name;
	}
	/**
	 * @param apply_seller_name the apply_seller_name to set
	 */
	public void setApply_seller_name(String apply_seller_name) {
		this.apply_seller_name = apply_seller_name;
	}
	
}
