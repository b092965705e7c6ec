/*
 * Wraps voteList, a list of TopVoteListBean. Unlike its neighbours, the class is not Serializable,
 * and the field is package-private.
 */
package com.draravex.o2o.modelvip;

import java.util.List;

public class DataBean {

    List<TopVoteListBean> voteList;

    public List<TopVoteListBean> getVoteList() {
        return voteList;
    }

    public void setVoteList(List<TopVoteListBean> voteList) {
        this.voteList = voteList;
    }
}
