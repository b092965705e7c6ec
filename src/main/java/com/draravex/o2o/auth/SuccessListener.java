/*
 * Callback LoginManager fires after a token refresh or login succeeds.
 */
package com.draravex.o2o.auth;

public interface SuccessListener
{
    //刷新回调
    void onSuccess();
}
