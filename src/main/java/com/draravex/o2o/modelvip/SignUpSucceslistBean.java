/*
 * Wraps the personsInfo list; its nested entry type is SignPersonInfoBean under another name and
 * adds no members.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class SignUpSucceslistBean implements Serializable {
    private List<SignUpSuccesBean> personsInfo;

    public List<SignUpSuccesBean> getPersonsInfo() { return personsInfo; }

    public static class SignUpSuccesBean extends SignPersonInfoBean {
    }
}
