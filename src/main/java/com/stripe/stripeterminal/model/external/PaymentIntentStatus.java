package com.stripe.stripeterminal.model.external;

import unnamed.bx1;

public enum PaymentIntentStatus {
  /**
   * Each constant's bx1 string is separate from its name; renaming a constant leaves it unchanged.
   */
  @bx1("canceled")
  CANCELED,
  @bx1("requires_capture")
  REQUIRES_CAPTURE,
  @bx1("requires_confirmation")
  REQUIRES_CONFIRMATION,
  @bx1("requires_payment_method")
  REQUIRES_PAYMENT_METHOD;
}
