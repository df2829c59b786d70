package com.calvevel.eiyo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvevel.eiyo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "100000040";
  public static final int VERSION_CODE = 112;
  public static final String VERSION_NAME = "1.1.2";
}
