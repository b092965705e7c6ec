package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper with result, code and a WuliuOrder1Bean in data. All stay null until set.
 */
public class WuliuOrderTotalBean implements Serializable{
	private String result;
	private String code;
	private WuliuOrder1Bean data;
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
	public WuliuOrder1Bean getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(WuliuOrder1Bean data) {
		this.data = data;
	}
	/**
	 * Non-static inner class, so each instance needs an enclosing WuliuOrderTotalBean to be
	 * created and keeps a reference to it.
	 */
	public class WuliuOrder1Bean implements Serializable{
		private WuliuOrderItem1Bean info;
		/**
		 * tracker is null until set, so check before iterating.
		 */
		private List<WuliuOrderItem2Bean> tracker;
		/**
		 * @return the info
		 */
		public WuliuOrderItem1Bean getInfo() {
			return info;
		}
		/**
		 * @param info the info to set
		 */
		public void setInfo(WuliuOrderItem1Bean info) {
			this.info = info;
		}
		/**
		 * @return the tracker
		 */
		public List<WuliuOrderItem2Bean> getTracker() {
			return tracker;
		}
		/**
		 * @param tracker the tracker to set
		 */
		public void setTracker(List<WuliuOrderItem2Bean> tracker) {
			this.tracker = tracker;
		}
		
	}
}
