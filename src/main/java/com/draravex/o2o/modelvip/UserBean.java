/*
 * A distinct name for MemberBean, adding no members of its own.
 */
package com.draravex.o2o.modelvip;

public class UserBean extends MemberBean {
}
