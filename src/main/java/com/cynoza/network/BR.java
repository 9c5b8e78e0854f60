/*
 * Integer ids for bindable names; _all, 0, stands for every property.
 */
package com.cynoza.network;

public class BR {
  public static final int _all = 0;

  public static final int modifiedPrinterIP = 1;

  public static final int viewmodel = 2;
}
