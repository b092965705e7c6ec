/*
 * Serializable bean for an activity entry: two ids, an amount, an int charge flag, an optional
 * quota, an end-date string and a list of nested Details rows. Each Details row carries its own
 * ids, an int type, a field name, a field value and a separate saved value. The row type is
 * serializable, so the whole object graph can be written along with the outer object. Accessors
 * only store and return values, and nothing is validated or derived.
 */
package com.draravex.o2o.model;

import java.io.Serializable;
import java.util.List;

public class ApplyInfoActivity implements Serializable {

	/**
	 * Fixed stream id; changing it makes instances written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -9137913878135744515L;
	private long actId;
    
    private double amount;
    
    private int isCharge;
    
    /**
     * Boxed, so it can be null, while the primitive fields default to 0. Unboxing it without a
     * null check throws.
     */
    private Integer quota;
    
    private String regEndDate;
    
    private long regId;
    
    /**
     * Public as well as exposed through the accessors, so callers can read or replace the list
     * without going through setDetails.
     */
    public List<Details> details;
    
    public static class Details implements Serializable {
    	
        private long detId;
        
        private String regFieldName;
        
        private long regId;
        
        private int regType;
        
        private String regFieldValue;
        
        private String saveValue;
        
        public long getDetId() {
			return detId;
		}
		public void setDetId(long detId) {
			this.detId = detId;
		}
		public String getRegFieldName() {
			return regFieldName;
		}
		public void setRegFieldName(String regFieldName) {
			this.regFieldName = regFieldName;
		}
		public long getRegId() {
			return regId;
		}
		public void setRegId(long regId) {
			this.regId = regId;
		}
		public int getRegType() {
			return regType;
		}
		public void setRegType(int regType) {
			this.regType = regType;
		}
		public String getRegFieldValue() {
			return regFieldValue;
		}
		public void setRegFieldValue(String regFieldValue) {
			this.regFieldValue = regFieldValue;
		}
		public String getSaveValue() {
			return saveValue;
		}
		public void setSaveValue(String saveValue) {
			this.saveValue = saveValue;
		}
    }
    
    public long getActId() {
		return actId;
	}

	public void setActId(long actId) {
		this.actId = actId;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(int isCharge) {
		this.isCharge = isCharge;
	}

	public Integer getQuota() {
		return quota;
	}

	public void setQuota(Integer quota) {
		this.quota = quota;
	}

	public String getRegEndDate() {
		return regEndDate;
	}

	public void setRegEndDate(String regEndDate) {
		this.regEndDate = regEndDate;
	}

	public long getRegId() {
		return regId;
	}

	public void setRegId(long regId) {
		this.regId = regId;
	}

	public List<Details> getDetails() {
        return details;
    }
    
    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setDetails(List<Details> details) {
        this.details = details;
    }
}
