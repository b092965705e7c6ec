/*
 * Groups two ShareBean references, lists of ApplyInfoBean, SignPersonInfoBean and VoteInfoBean,
 * and one SignDetailBean under activityDetail, with plain accessors and no logic.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class SignDetailItemBean implements Serializable{
    /**
     * share and detailShare have the same type but are separate fields; nothing links them or
     * copies one into the other.
     */
    private ShareBean share;
    private ShareBean detailShare;
    /**
     * Lists are held and returned by reference, so a caller that changes a returned list changes
     * this bean; each list is null until set.
     */
    private List<ApplyInfoBean> applyInfo;
    private List<SignPersonInfoBean> personsInfo;
    private List<VoteInfoBean> voteInfo;
    private SignDetailBean activityDetail;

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

    public List<ApplyInfoBean> getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(List<ApplyInfoBean> applyInfo) {
        this.applyInfo = applyInfo;
    }

    public List<SignPersonInfoBean> getPersonsInfo() {
        return personsInfo;
    }

    public void setPersonsInfo(List<SignPersonInfoBean> personsInfo) {
        this.personsInfo = personsInfo;
    }

    public List<VoteInfoBean> getVoteInfo() {
        return voteInfo;
    }

    public void setVoteInfo(List<VoteInfoBean> voteInfo) {
        this.voteInfo = voteInfo;
    }

    public SignDetailBean getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(SignDetailBean activityDetail) {
        this.activityDetail = activityDetail;
    }
}
