/*
 * Callback delivering two integers: a payment state and an id.
 */
package com.draravex.o2o.auth;

public interface IntPairListener
{
    void onIntPair(int payState,int id);
}
