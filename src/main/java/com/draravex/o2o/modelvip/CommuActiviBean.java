/*
 * Holds one activity entry as six String fields plus an istag marker, each with a plain getter and
 * setter; CommuAddataBean keeps these in its activityList.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class CommuActiviBean implements Serializable {

    private String actPosition;

    private String actAbstract;

    private String actTitle;

    private String actType;

    private String photoPath;

    private String actId;

    /**
     * istag starts as "1" when the object is built by its constructor and stays so until setIstag
     * changes it; Java deserialization skips this initializer and restores the stored value
     * instead.
     */
    private String  istag="1";


    public String getIstag() {
        return istag;
    }

    public void setIstag(String istag) {
        this.istag = istag;
    }
    public String getActAbstract() {
        return actAbstract;
    }

    public void setActAbstract(String actAbstract) {
        this.actAbstract = actAbstract;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActPosition() {
        return actPosition;
    }

    public void setActPosition(String actPosition) {
        this.actPosition = actPosition;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
