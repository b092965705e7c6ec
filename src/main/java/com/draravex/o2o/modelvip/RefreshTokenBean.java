/*
 * Holds an access token and refresh token pair as read-only strings.
 */
package com.draravex.o2o.modelvip;

import java.io.Serializable;

public class RefreshTokenBean implements Serializable {
    private String access_token;
    private String refresh_token;

    public String getAccess_token() { return access_token; }
    public String getRefresh_token() { return refresh_token; }
}
