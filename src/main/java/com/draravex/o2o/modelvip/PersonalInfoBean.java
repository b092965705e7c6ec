/*
 * Pairs one UserBean with a list of BabyInfo entries; the list stays null when missing.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;
import java.util.List;

public class PersonalInfoBean implements Serializable {
    private UserBean user;
    private List<BabyInfo> baby;

    public UserBean getUser() { return user; }
    public List<BabyInfo> getBaby() { return baby; }
}
