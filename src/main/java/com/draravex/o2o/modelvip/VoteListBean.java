/*
 * Holds votFieldName, productPhoto and detId as strings. It matches VoteInfoBean field for field
 * but shares no type with it, and TopVoteListBean repeats the same three fields alongside its
 * ranking data.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class VoteListBean implements Serializable{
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
