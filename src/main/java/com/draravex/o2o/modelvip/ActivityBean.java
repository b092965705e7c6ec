/*
 * Holds one activity entry: a numeric type, an id, a photo path, a title, an abstract, a date
 * range and a click rate, all read-only.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    /**
     * actType is an int, so an entry without a type reads as 0.
     */
    private int actType;
    private String actId;
    private String photoPath;
    private String actTitle;
    private String actAbstract;
    /**
     * The dates and clickRate are kept as raw strings, so compare or sort them only after parsing.
     */
    private String beginDate;
    private String endDate;
    private String clickRate;

    public int getActType() { return actType; }
    public String getActId() { return actId; }
    public String getPhotoPath() { return photoPath; }
    public String getActTitle() { return actTitle; }
    public String getActAbstract() { return actAbstract; }
    public String getBeginDate() { return beginDate; }
    public String getEndDate() { return endDate; }
    public String getClickRate() { return clickRate; }
}
