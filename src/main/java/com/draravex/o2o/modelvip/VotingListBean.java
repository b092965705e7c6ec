/*
 * Holds one voting entry as a serializable bean: an id, two separate vote counts, a field name and
 * a photo string, each read and written only through its plain getter and setter.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class VotingListBean  implements Serializable {
    private int detId;
    /**
     * voteCount and votCount are independent fields, and setting one never updates the other, so a
     * caller must read the one that was filled.
     */
    private int voteCount;
    private String  votCount;
    private String votFieldName;
    private String  productPhoto;

    public int getDetId() {
        return detId;
    }

    public void setDetId(int detId) {
        this.detId = detId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getVotCount() {
        return votCount;
    }

    public void setVotCount(String votCount) {
        this.votCount = votCount;
    }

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
}
