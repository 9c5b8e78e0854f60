/*
 * Assigns integer ids to bindable names, with _all (0) for every property.
 */
package com.cynoza.data;

public class BR {
  public static final int _all = 0;

  public static final int modifiedPrinterIP = 1;

  public static final int viewmodel = 2;
}
