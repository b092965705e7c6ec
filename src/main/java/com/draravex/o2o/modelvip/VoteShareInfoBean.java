/*
 * Holds six strings for one vote entry: votFieldName, actId, actTitle, detId, productPhoto and
 * actAbstract. Unlike VoteShareItemBean, it does not implement Serializable. The two overlap,
 * except that VoteShareItemBean carries photoPath and actType where this type has productPhoto and
 * actAbstract.
 */
package com.draravex.o2o.modelvip;

public class VoteShareInfoBean {
    private String votFieldName;
    private String actId;
    private String actTitle;
    private String detId;
    private String productPhoto;
    private String actAbstract;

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

    public String getProductPhoto() {
        return productPhoto;
    }

    public void setProductPhoto(String productPhoto) {
        this.productPhoto = productPhoto;
    }

    public String getVotFieldName() {
        return votFieldName;
    }

    public void setVotFieldName(String votFieldName) {
        this.votFieldName = votFieldName;
    }
}
