/*
 * Data body of the community message reply, wrapping a list of SheQuMessItemBean; it is null if
 * absent.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class SheQuMessTotalBean2 implements Serializable {
    private List<SheQuMessItemBean> list;

    public List<SheQuMessItemBean> getList() { return list; }
}
