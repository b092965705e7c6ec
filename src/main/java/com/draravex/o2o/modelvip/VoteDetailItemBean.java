/*
 * Groups two ShareBean references (share, detailShare), a list of VoteInfoBean and one
 * VoteDetailBean. Each is stored and returned by reference and is null until set.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class VoteDetailItemBean implements Serializable{
    private ShareBean share;
    private ShareBean detailShare;
    /**
     * The list is the caller's own object, so changes made through the list returned by
     * getVoteInfo() show up in this bean.
     */
    private List<VoteInfoBean> voteInfo;
    private VoteDetailBean voteDetail;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public ShareBean getDetailShare() {
        return detailShare;
    }

    public void setDetailShare(ShareBean detailShare) {
        this.detailShare = detailShare;
    }

    public List<VoteInfoBean> getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(List<VoteInfoBean> voteInfo) {
        this.voteInfo = voteInfo;
    }

    public VoteDetailBean getVoteDetail() {
        return voteDetail;
    }

    public void setVoteDetail(VoteDetailBean voteDetail) {
        this.voteDetail = voteDetail;
    }
}
