/*
 * Reuses CommuTagBean's id and name under an expert name.
 */
package com.draravex.o2o.modelvip;

public class ExpertTagBean extends CommuTagBean {
}
