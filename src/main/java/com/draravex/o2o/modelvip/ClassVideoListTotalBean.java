/*
 * Wraps one classroomList of ClassRoomListBean entries; the getter hands back the stored list
 * itself, which is null until setClassroomList is called.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class ClassVideoListTotalBean implements Serializable {

    private List<ClassRoomListBean> classroomList;

    public List<ClassRoomListBean> getClassroomList() {
        return classroomList;
    }

    public void setClassroomList(List<ClassRoomListBean> classroomList) {
        this.classroomList = classroomList;
    }
}
