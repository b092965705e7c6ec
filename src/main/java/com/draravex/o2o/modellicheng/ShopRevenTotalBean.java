package com.draravex.o2o.modellicheng;

import java.io.Serializable;

/**
 * Wrapper with msg, result, code and a ShopRevenBean in data. Each stays null until set.
 */
public class ShopRevenTotalBean implements Serializable{
	private String msg;
	private String result;
	private String code;
	private ShopRevenBean data;
	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}
	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return the data
	 */
	public ShopRevenBean getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(ShopRevenBean data) {
		this.data = data;
	}
	/**
	 * Non-static inner class. A ShopRevenBean can only be created through an existing
	 * ShopRevenTotalBean, as outer.new ShopRevenBean(), and it keeps a reference to that outer
	 * bean. Serializing one therefore also writes the outer bean.
	 */
	public class ShopRevenBean implements Serializable{
		/**
		 * All four amounts are text, so parse them before any sum or comparison.
		 */
		private String freeze_expense;
		private String left_expense;
		private String total_expense;
		private String total_withdraw_expense;
		/**
		 * @return the freeze_expense
		 */
		public String getFreeze_expense() {
			return freeze_expense;
		}
		/**
		 * @param freeze_expense the freeze_expense to set
		 */
		public void setFreeze_expense(String freeze_expense) {
			this.freeze_expense = freeze_expense;
		}
		/**
		 * @return the left_expense
		 */
		public String getLeft_expense() {
			return left_expense;
		}
		/**
		 * @param left_expense the left_expense to set
		 */
		public void setLeft_expense(String left_expense) {
			this.left_expense = left_expense;
		}
		/**
		 * @return the total_withdraw_expense
		 */
		public String getTotal_withdraw_expense() {
			return total_withdraw_expense;
		}
		/**
		 * @param total_withdraw_expense the total_withdraw_expense to set
		 */
		public void setTotal_withdraw_expense(String total_withdraw_expense) {
			this.total_withdraw_expense = total_withdraw_expense;
		}
		/**
		 * @return the total_expense
		 */
		public String getTotal_expense() {
			return total_expense;
		}
		/**
		 * @param total_expense the total_expense to set
		 */
		public void setTotal_expense(String total_expense) {
			this.total_expense = total_expense;
		}
	}
}
