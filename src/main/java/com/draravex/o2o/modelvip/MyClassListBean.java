/*
 * Wraps a single list of MyClassRoomListBean entries. The list is stored and returned by reference
 * and stays null until setMyClassroomList is called.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class MyClassListBean implements Serializable {

    private List<MyClassRoomListBean> myClassroomList;

    public List<MyClassRoomListBean> getMyClassroomList() {
        return myClassroomList;
    }

    public void setMyClassroomList(List<MyClassRoomListBean> myClassroomList) {
        this.myClassroomList = myClassroomList;
    }
}
