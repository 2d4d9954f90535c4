package com.ixlavel.trust.home;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ixlavel.trust.home";
  public static final String BUILD_TYPE = "release";
}
