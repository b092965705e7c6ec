/*
 * Holds a list of classroomViewPageLBean entries, each with an id, title, url, H5 url, click count
 * and click flag. The entry type is a non-static inner class, so each entry is tied to an
 * enclosing Comu_videocatalogBean and is serialized with it.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class Comu_videocatalogBean implements Serializable {


    /**
     * The field is named classroomDetailViewPageList, but its accessors are
     * getClassroomViewPageList and setClassroomViewPageList. Tools that map by field name and
     * tools that map by bean property therefore see different names for it.
     */
    private List<classroomViewPageLBean> classroomDetailViewPageList;

    public List<classroomViewPageLBean> getClassroomViewPageList() {
        return classroomDetailViewPageList;
    }

    public void setClassroomViewPageList(List<classroomViewPageLBean> classroomDetailViewPageList) {
        this.classroomDetailViewPageList = classroomDetailViewPageList;
    }

    public class classroomViewPageLBean implements Serializable{

        private String viewId;
        private String viewTitle;
        private String viewUrl;
        private String clickRate;

        public String getViewUrlH5() {
            return viewUrlH5;
        }

        public void setViewUrlH5(String viewUrlH5) {
            this.viewUrlH5 = viewUrlH5;
        }

        private String viewUrlH5;

        /**
         * Returns "1" on a new entry because the field initializer sets it. The value changes only
         * through setIsClick or a mapper that writes the field.
         */
        public String getIsClick() {
            return isClick;
        }

        public void setIsClick(String isClick) {
            this.isClick = isClick;
        }

        //是否已经点击过的
        private String isClick = "1";

        public String getClickRate() {
            return clickRate;
        }

        public void setClickRate(String clickRate) {
            this.clickRate = clickRate;
        }

        public String getViewId() {
            return viewId;
        }

        public void setViewId(String viewId) {
            this.viewId = viewId;
        }

        public String getViewTitle() {
            return viewTitle;
        }

        public void setViewTitle(String viewTitle) {
            this.viewTitle = viewTitle;
        }

        public String getViewUrl() {
            return viewUrl;
        }

        public void setViewUrl(String viewUrl) {
            this.viewUrl = viewUrl;
        }
    }


}
