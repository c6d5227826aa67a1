package com.alvato.rehab;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvato.rehab";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.15";
  public static final String END_POINT = "https://www.service.example";
  public static final String P_SECRET = "YOUR_P_SECRET";
}
