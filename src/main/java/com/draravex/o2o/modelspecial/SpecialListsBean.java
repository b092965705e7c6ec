/*
 * Carries a topics list of SpecialItemBean; the list is stored and returned as the same object, so
 * edits through the getter change this bean.
 */
package com.draravex.o2o.modelspecial;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻汇总里面专题列表
 */

public class SpecialListsBean implements Serializable {

    private List<SpecialItemBean> topics;

    public List<SpecialItemBean> getTopics() {
        return topics;
    }

    public void setTopics(List<SpecialItemBean> topics) {
        this.topics = topics;
    }
}
