package com.ralvirex.premiumapp3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.taxibooker.sample";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jenkins";
  public static final int VERSION_CODE = 11001;
  public static final String VERSION_NAME = "33.2.9.3001";
  public static final boolean BETA = false;
  public static final String HTTP_SCHEME = "HTTPS";
  public static final String TARGET_HOST = "papp.example";
  public static final String TARGET_HOST_2 = "apigw.example";
  public static final String AGENT_ID = "YOUR_AGENT_ID";
  public static final String CLIENT_API_APPLICATION_ID = "YOUR_CLIENT_API_APPLICATION_ID";
  public static final String FLEET_ID = "YOUR_FLEET_ID";
}
