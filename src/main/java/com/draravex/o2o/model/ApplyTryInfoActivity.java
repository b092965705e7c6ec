/*
 * Serializable bean for a trial entry on an activity: ids, a pay amount, a pay flag, three
 * optional boxed values and a list of nested Details rows. Each Details row holds its own id, a
 * trailId, an int type and a field name/value pair. Accessors only store and return values, with
 * no checks. setDetails keeps the given list reference rather than copying it, and the public
 * details field exposes that same list.
 */
package com.draravex.o2o.model;

import java.io.Serializable;
import java.util.List;

public class ApplyTryInfoActivity implements Serializable {

	/**
	 * Fixed stream id; altering it breaks reading instances serialized before the change.
	 */
	private static final long serialVersionUID = 4340038433123315L;
	/**
	 * 报名编号
	 */
    private long tralId;
    /**
     * 活动编号
     */
    private long actId;
    
    /**
     * 金额（评估价格）
     */
    private double payAmount;
    
    /**
     * payType and trailNumber are boxed and start as null, unlike isPay, which is a primitive and
     * starts at 0.
     */
    private Integer payType;
    
    private Integer trailNumber;
    
    private int isPay;
    
    /**
     * The explicit null only restates the default for an Integer field.
     */
    private Integer memberLevel = null;
    
    /**
     * 明细列表（DTO类）
     */
    public List<Details> details;
    
    /**
     * Static nested, so rows exist without an outer instance. They are serializable, so they are
     * written inside details when the outer object is serialized.
     */
    public static class Details implements Serializable {
    	
    	private long detId;
        
        private String trailFieldName;
        
        private long trailId;
        
        private int trailType;
        
        private String trailFieldValue;

        public String getTrailFieldName() {
            return trailFieldName;
        }

        public void setTrailFieldName(String trailFieldName) {
            this.trailFieldName = trailFieldName;
        }

        public long getTrailId() {
            return trailId;
        }

        public void setTrailId(long trailId) {
            this.trailId = trailId;
        }

        public int getTrailType() {
            return trailType;
        }

        public void setTrailType(int trailType) {
            this.trailType = trailType;
        }

		public long getDetId() {
			return detId;
		}

		public void setDetId(long detId) {
			this.detId = detId;
		}

		public String getTrailFieldValue() {
			return trailFieldValue;
		}

		public void setTrailFieldValue(String trailFieldValue) {
			this.trailFieldValue = trailFieldValue;
		}
    }
    
    public long getActId() {
		return actId;
	}

	public void setActId(long actId) {
		this.actId = actId;
	}

	public double getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

    public long getTralId() {
        return tralId;
    }

    public void setTralId(long tralId) {
        this.tralId = tralId;
    }

    public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public Integer getTrailNumber() {
		return trailNumber;
	}

	public void setTrailNumber(Integer trailNumber) {
		this.trailNumber = trailNumber;
	}

	public Integer getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(Integer memberLevel) {
		this.memberLevel = memberLevel;
	}

	public List<Details> getDetails() {
        return details;
    }
    
    public void setDetails(List<Details> details) {
        this.details = details;
    }
}
