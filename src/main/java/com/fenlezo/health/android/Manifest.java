package com.fenlezo.health.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name string, namespaced under the application package.
   */
  public static final class permission {
    public final static String JPUSH_MESSAGE="com.fenlezo.health.android.permission.JPUSH_MESSAGE";
  }
}
