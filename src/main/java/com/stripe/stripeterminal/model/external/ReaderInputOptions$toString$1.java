/*
 * Function object that turns one reader input option into its display text;
 * ReaderInputOptions.toString passes the shared INSTANCE to joinToString, so each listed option is
 * rendered through its own toString.
 */
package com.stripe.stripeterminal.model.external;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReaderInputOptions$toString$1 extends Lambda<String> implements Function1<ReaderInputOptions.ReaderInputOption, String> {
  public static final ReaderInputOptions$toString$1 INSTANCE = new ReaderInputOptions$toString$1();

  public ReaderInputOptions$toString$1() {
    super(1);
  }

  @Override
  public final String invoke(ReaderInputOptions.ReaderInputOption it) {
    Intrinsics.checkNotNullParameter(it, "it");
    return it.toString();
  }
}
