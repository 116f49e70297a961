package com.fenvitor.player.channels24;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvitor.player.channels24";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 446000;
  public static final String VERSION_NAME = "4.4.6";
}
