/*
 * Holds three strings: votFieldName, productPhoto and detId. VoteListBean has the same three
 * fields, but the types are unrelated, so neither can stand in for the other without copying.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class VoteInfoBean implements Serializable{
    private String votFieldName;
    private String productPhoto;
    private String detId;

    public String getVotFieldName() {
        return votFieldName;
    }

    public void setVotFieldName(String votFieldName) {
        this.votFieldName = votFieldName;
    }

    public String getProductPhoto() {
        return productPhoto;
    }

    public void setProductPhoto(String productPhoto) {
        this.productPhoto = productPhoto;
    }

    public String getDetId() {
        return detId;
    }

    public void setDetId(String detId) {
        this.detId = detId;
    }
}
