/*
 * Pairs a ShareBean with a VoteShareInfoBean, each held and returned by reference. Unlike most
 * beans in this package, it does not implement Serializable.
 */
package com.draravex.o2o.modelvip;

public class ShareDataBean {
    private ShareBean share;
    private VoteShareInfoBean voteInfo;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public VoteShareInfoBean getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(VoteShareInfoBean voteInfo) {
        this.voteInfo = voteInfo;
    }
}
