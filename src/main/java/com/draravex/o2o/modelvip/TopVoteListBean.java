/*
 * Holds one vote entry: a name, a photo, an id, an int position, an int voteCount, and string
 * fields for rank, sub count and votCount. It orders itself through the raw Comparable interface,
 * using votCount only.
 */
package com.draravex.o2o.modelvip;

public class TopVoteListBean implements Comparable{
    private String votFieldName;
    /**
     * position has no link to the ordering. It stays 0 until set, and sorting does not update it.
     */
    private int position;
    private String productPhoto;
    private String detId;
    /**
     * voteCount (int) and votCount (String) are separate fields. compareTo reads only votCount, so
     * setting voteCount alone leaves the sort order unchanged.
     */
    private int voteCount;
    private String myRank;
    private String subCount;
    private String votCount;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public String getDetId() {
        return detId;
    }

    public void setDetId(String detId) {
        this.detId = detId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getMyRank() {
        return myRank;
    }

    public void setMyRank(String myRank) {
        this.myRank = myRank;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    // Orders by the vote count as text
    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so comparing with any other type throws ClassCastException.
        TopVoteListBean model = (TopVoteListBean) o;
        // A null votCount on either side throws NullPointerException. Strings are compared
        // character by character: "9" against "10" returns a positive value, so "9" sorts after
        // "10"; equal strings give 0.
        return votCount.compareTo(model.votCount);
    }
}
