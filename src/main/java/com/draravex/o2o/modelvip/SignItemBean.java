/*
 * A CommuTagBean plus a choose flag, the only field here with a setter.
 */
package com.draravex.o2o.modelvip;

public class SignItemBean extends CommuTagBean {
    private boolean choose;

    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
}
