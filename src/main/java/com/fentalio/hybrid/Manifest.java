/*
 * Names the app's custom JPush message permission as a string constant.
 */
package com.fentalio.hybrid;

public final class Manifest {
  public final static class permission {
    public static final String JPUSH_MESSAGE = "com.fentalio.dzy.permission.JPUSH_MESSAGE";
  }
}
