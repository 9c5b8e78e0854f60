package com.stripe.stripeterminal.model.external;

import unnamed.nq2;
import unnamed.oq2;
import unnamed.sp2;

public final class ReaderInputOptions$toString$1 extends oq2 implements sp2<ReaderInputOptions.ReaderInputOption, String> {
  public static final ReaderInputOptions$toString$1 INSTANCE = new ReaderInputOptions$toString$1();

  public ReaderInputOptions$toString$1() {
    super(1);
  }

  @Override
  public final String invoke(ReaderInputOptions.ReaderInputOption it) {
    nq2.f(it, "it");
    // Returns the display name, not the constant name: TAP gives "Tap".
    return it.toString();
  }
}
