/*
 * Holds one expert's field, header image, job title, true name, user id and a tag flag, all as
 * Strings with plain getters and setters and no checks or conversion.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

/**
 * description：专家问答专家bean
 */

public class ExpertBean implements Serializable {

    /**
     * Unlike isTag, these fields have no initializer and start as null.
     */
    private String expertField;
    private String expertHeaderImg;
    private String jobTitle;
    private String trueName;
    private String userId;

    /**
     * Returns "1" on a new instance because isTag is initialized there. It changes only through
     * setIsTag, which also accepts null.
     */
    public String getIsTag() {
        return isTag;
    }

    public void setIsTag(String isTag) {
        this.isTag = isTag;
    }

    private String isTag="1";

    public String getExpertField() {
        return expertField;
    }

    public void setExpertField(String expertField) {
        this.expertField = expertField;
    }

    public String getExpertHeaderImg() {
        return expertHeaderImg;
    }

    public void setExpertHeaderImg(String expertHeaderImg) {
        this.expertHeaderImg = expertHeaderImg;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
