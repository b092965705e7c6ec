/*
 * Adds a ShareBean to the fields inherited from ExpertDataBean.
 */
package com.draravex.o2o.modelvip;

public class ExpertThingBean extends ExpertDataBean {
    private ShareBean share;

    public ShareBean getShare() { return share; }
}
