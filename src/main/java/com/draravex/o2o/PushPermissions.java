/*
 * Constant holding the app's custom JPush message permission name for shared use.
 */
package com.draravex.o2o;

public final class PushPermissions {
  public static final class JPushPermission {
    public static final String JPUSH_PERMISSION = "com.tongmenghui.o2o.permission.JPUSH_MESSAGE";
  }
}
