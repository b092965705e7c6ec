/*
 * Groups one ExpertQuesBean question with a list of ExpertBean experts and a list of
 * ExpertZoneBean zones. Each part is set and read independently and may be null.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

/**
 * description：专家问答首页
 */

public class ExpertHomeBean implements Serializable {

    private ExpertQuesBean question;
    private List<ExpertBean> experts;
    private List<ExpertZoneBean> zone;

    /**
     * Returns the stored list itself, so adding to it changes this bean's contents.
     */
    public List<ExpertBean> getExperts() {
        return experts;
    }

    public void setExperts(List<ExpertBean> experts) {
        this.experts = experts;
    }

    public ExpertQuesBean getQuestion() {
        return question;
    }

    public void setQuestion(ExpertQuesBean question) {
        this.question = question;
    }

    public List<ExpertZoneBean> getZone() {
        return zone;
    }

    public void setZone(List<ExpertZoneBean> zone) {
        this.zone = zone;
    }


}
