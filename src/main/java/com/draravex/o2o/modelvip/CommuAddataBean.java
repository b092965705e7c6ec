/*
 * Bundles four independent parts: a list of CommuActiviBean, one CommuTopBean, a list of
 * CommuTagBean and a list of CommuAdverBean, each set and read only through its own accessor.
 * Every part is null until set, and the lists are returned as the same objects that were stored,
 * so edits through a getter change the bean.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class CommuAddataBean implements Serializable {

    private List<CommuActiviBean> activityList;

    private CommuTopBean basicTop;

    private List<CommuTagBean> basicTagList;

    private List<CommuAdverBean> advertConfigList;

    public List<CommuAdverBean> getAdvertConfigList() {
        return advertConfigList;
    }

    public void setAdvertConfigList(List<CommuAdverBean> advertConfigList) {
        this.advertConfigList = advertConfigList;
    }

    public List<CommuActiviBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<CommuActiviBean> activityList) {
        this.activityList = activityList;
    }

    public List<CommuTagBean> getBasicTagList() {
        return basicTagList;
    }

    public void setBasicTagList(List<CommuTagBean> basicTagList) {
        this.basicTagList = basicTagList;
    }

    public CommuTopBean getBasicTop() {
        return basicTop;
    }

    public void setBasicTop(CommuTopBean basicTop) {
        this.basicTop = basicTop;
    }

}
