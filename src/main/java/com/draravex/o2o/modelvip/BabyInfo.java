/*
 * Holds one baby's profile. The id is read-only, while nickname, gender and birth have setters so
 * an edit can be applied to the same object.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class BabyInfo implements Serializable {
    private String baby_id;
    private String nickname;
    /**
     * gender and birth are raw strings, and nothing here checks their encoding or date format.
     */
    private String gender;
    private String birth;

    public String getBaby_id() { return baby_id; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirth() { return birth; }
    public void setBirth(String birth) { this.birth = birth; }
}
