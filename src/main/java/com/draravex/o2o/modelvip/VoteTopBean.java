/*
 * Bundles three strings (myRank, subCount and actState) with three separate lists of
 * TopVoteListBean: voteList, topVoteList and myVoteList. All are stored and returned by reference,
 * with no logic.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class VoteTopBean implements Serializable{
    /**
     * myRank and subCount here are separate from the same-named fields inside each
     * TopVoteListBean, and setting one does not update the other.
     */
    private String myRank;
    private String subCount;
    private String actState;
    /**
     * Nothing here sorts or links the three lists. Sorting any of them by natural order uses
     * TopVoteListBean.compareTo, which orders entries by votCount text, not by voteCount.
     */
    private List<TopVoteListBean> voteList;
    private List<TopVoteListBean> topVoteList;
    private List<TopVoteListBean> myVoteList;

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

    public String getActState() {
        return actState;
    }

    public void setActState(String actState) {
        this.actState = actState;
    }

    public List<TopVoteListBean> getTopVoteList() {
        return topVoteList;
    }

    public List<TopVoteListBean> getVoteList() {
        return voteList;
    }

    public void setVoteList(List<TopVoteListBean> voteList) {
        this.voteList = voteList;
    }

    public void setTopVoteList(List<TopVoteListBean> topVoteList) {
        this.topVoteList = topVoteList;
    }

    public List<TopVoteListBean> getMyVoteList() {
        return myVoteList;
    }

    public void setMyVoteList(List<TopVoteListBean> myVoteList) {
        this.myVoteList = myVoteList;
    }
}
