/*
 * Holds binding variable ids; its one entry, _all, is zero.
 */
package com.fentalio.hybrid;

public class BR {
  public static final int _all = 0;
}
