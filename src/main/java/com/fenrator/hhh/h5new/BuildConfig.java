package com.fenrator.hhh.h5new;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenrator.hhh.h5new";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sanheyun";
  public static final int VERSION_CODE = 59;
  public static final String VERSION_NAME = "2.1.1121";
  public static final String BASEURL = "https://m.h5cloud.example/";
  public static final String UPDATE_CODE = "HHH.H5YUN.NEW";
  public static final boolean LOG_DEBUG = false;
}
