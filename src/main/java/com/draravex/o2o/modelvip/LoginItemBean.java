/*
 * Holds a login result: a type, access and refresh tokens, a further token, a code and the user's
 * details as a LoginUserBean.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class LoginItemBean implements Serializable {
    private String type;
    /**
     * The access_token and refresh_token pair also appears on its own in RefreshTokenBean.
     */
    private String access_token;
    private String refresh_token;
    private String token;
    private String code;
    private LoginUserBean user_info;

    public String getType() { return type; }
    public String getAccess_token() { return access_token; }
    public String getRefresh_token() { return refresh_token; }
    public String getToken() { return token; }
    public String getCode() { return code; }
    public LoginUserBean getUser_info() { return user_info; }
}
