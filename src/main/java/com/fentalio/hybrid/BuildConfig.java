package com.fentalio.hybrid;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentalio.dzy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dzy";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.0.8";
  public static final String APP_NAME = "web";
  public static final String SERVER_URL = "https://api.shop-service.example";
  public static final String WEB_URL = "https://web.shop-service.example";
  public static final Boolean AUTO_START = true;
  public static final String SCREEN_ORIENTATION = "sensorLandscape";
  public static final String PRODUCT = "lavipeditumWeb";
}
