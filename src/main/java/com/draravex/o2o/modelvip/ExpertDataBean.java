/*
 * Wraps a single ExpertInfoBean under the name expert, null until setExpert stores one.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class ExpertDataBean implements Serializable {

    private ExpertInfoBean expert;

    public ExpertInfoBean getExpert() {
        return expert;
    }

    public void setExpert(ExpertInfoBean expert) {
        this.expert = expert;
    }

}
