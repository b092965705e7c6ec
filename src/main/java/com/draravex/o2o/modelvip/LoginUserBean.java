/*
 * Holds the logged-in user's ids, area, point balance, expert flag and photo, plus an account and
 * password that have setters.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class LoginUserBean implements Serializable {
    private String user_id;
    private String shop_id;
    private String area;
    /**
     * community_point_balance and is_expert are strings, so they must be parsed or compared as
     * text, not read as numbers or booleans.
     */
    private String community_point_balance;
    private String is_expert;
    private String photo;
    private String account;
    /**
     * password is an ordinary field of a Serializable class, so it is written out with the object
     * whenever the object is serialized.
     */
    private String password;

    public String getUser_id() { return user_id; }
    public String getShop_id() { return shop_id; }
    public String getArea() { return area; }
    public String getCommunity_point_balance() { return community_point_balance; }
    public String getIs_expert() { return is_expert; }
    public String getPhoto() { return photo; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
