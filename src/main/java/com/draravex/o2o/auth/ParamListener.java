/*
 * Callback passing a string parameter together with an integer id.
 */
package com.draravex.o2o.auth;

public interface ParamListener
{
    void onParam(String param,int id);
}
