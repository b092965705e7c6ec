/*
 * Holds six strings with plain accessors: votFieldName, actTitle, actId, detId, photoPath and
 * actType. It implements Serializable with no explicit serialVersionUID, so the JVM computes one
 * from the class shape. Adding or removing a field therefore makes previously serialized instances
 * fail to read back.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class VoteShareItemBean implements Serializable {
    private String votFieldName;
    private String actTitle;
    private String actId;
    private String detId;
    private String photoPath;
    private String actType;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getVotFieldName() {
        return votFieldName;
    }

    public void setVotFieldName(String votFieldName) {
        this.votFieldName = votFieldName;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getDetId() {
        return detId;
    }

    public void setDetId(String detId) {
        this.detId = detId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }
}
