/*
 * Callback reporting an error as a string code plus an integer id.
 */
package com.draravex.o2o.auth;

public interface ErrorWithCodeListener
{
    void onError(String code,int id);
}
