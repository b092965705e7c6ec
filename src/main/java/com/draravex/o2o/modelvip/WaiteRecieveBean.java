/*
 * A distinct name for AfterSaleBean, adding no members of its own.
 */
package com.draravex.o2o.modelvip;

public class WaiteRecieveBean extends AfterSaleBean {
}
