/*
 * One member: user id, name, sex, mobile, registration time and photo. All are strings, sex and
 * regtime included, and are returned exactly as parsed.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;

public class VipMenberBean implements Serializable {
    private String user_id;
    private String name;
    private String sex;
    private String mobile;
    private String regtime;
    private String photo;

    public String getUser_id() { return user_id; }
    public String getName() { return name; }
    public String getSex() { return sex; }
    public String getMobile() { return mobile; }
    public String getRegtime() { return regtime; }
    public String getPhoto() { return photo; }
}
