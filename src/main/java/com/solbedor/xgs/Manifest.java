package com.solbedor.xgs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Custom permission for push messages; the string must match the one declared for the package.
     */
    public static final String JPUSH_MESSAGE="com.solbedor.xgs.permission.JPUSH_MESSAGE";
  }
}
