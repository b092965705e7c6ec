/*
 * Reuses ShareBean's fields under an expert name, adding none.
 */
package com.draravex.o2o.modelvip;

public class ExpertShareBean extends ShareBean {
}
