/*
 * Holds one field of a trial report as a serializable bean: a field name with its string value, a
 * type number, and two long ids, trailId and detId. The value is always kept as a String, so any
 * conversion based on trailReportType is left to callers. Each accessor only reads or writes its
 * own field.
 */
package com.draravex.o2o.model;

import java.io.Serializable;

public class TrailReport implements Serializable {
    /**
     * Fixing the serialization id means it stays the same when fields are edited, so compatibility
     * of stored forms rests on field changes alone.
     */
    private final static long serialVersionUID = -7303486351755931107L;

    private long trailId;
    private String trailReportFieldName;
    private long detId;
    private int trailReportType;
    private String trailReportFieldValue;


    public long getTrailId() {
        return trailId;
    }

    public void setTrailId(long trailId) {
        this.trailId = trailId;
    }

    public String getTrailReportFieldName() {
        return trailReportFieldName;
    }

    public void setTrailReportFieldName(String trailReportFieldName) {
        this.trailReportFieldName = trailReportFieldName;
    }

    public long getDetId() {
        return detId;
    }

    public void setDetId(long detId) {
        this.detId = detId;
    }

    public int getTrailReportType() {
        return trailReportType;
    }

    public void setTrailReportType(int trailReportType) {
        this.trailReportType = trailReportType;
    }

    public String getTrailReportFieldValue() {
        return trailReportFieldValue;
    }

    public void setTrailReportFieldValue(String trailReportFieldValue) {
        this.trailReportFieldValue = trailReportFieldValue;
    }
}
