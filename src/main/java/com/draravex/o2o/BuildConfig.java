package com.draravex.o2o;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tongmenghui.o2o";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tongmenghui_pro";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "2.2.15";
  public static final boolean ENABLED = true;
}
