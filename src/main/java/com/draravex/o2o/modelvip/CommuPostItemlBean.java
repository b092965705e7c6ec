/*
 * Adds isTop and isHighlight string flags to the fields inherited from CommuTopBean.
 */
package com.draravex.o2o.modelvip;

public class CommuPostItemlBean extends CommuTopBean {
    private String isTop;
    private String isHighlight;

    public String getIsTop() { return isTop; }
    public String getIsHighlight() { return isHighlight; }
}
