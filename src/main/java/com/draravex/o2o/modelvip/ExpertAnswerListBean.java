/*
 * Wraps the expertAnswers list of ExpertAnswerBean items; getExpertAnswers returns the stored list
 * itself, or null before setExpertAnswers runs.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ExpertAnswerListBean implements Serializable {

    private List<ExpertAnswerBean> expertAnswers;

    public List<ExpertAnswerBean> getExpertAnswers() {
        return expertAnswers;
    }

    public void setExpertAnswers(List<ExpertAnswerBean> expertAnswers) {
        this.expertAnswers = expertAnswers;
    }

}
