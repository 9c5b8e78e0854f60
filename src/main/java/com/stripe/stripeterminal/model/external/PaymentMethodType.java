package com.stripe.stripeterminal.model.external;

import unnamed.bx1;

public enum PaymentMethodType {
  /**
   * Each constant's bx1 string is separate from its name; renaming a constant leaves it unchanged.
   */
  @bx1("card_present")
  CARD_PRESENT,
  @bx1("card")
  CARD;
}
