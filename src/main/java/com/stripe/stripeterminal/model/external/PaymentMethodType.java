package com.stripe.stripeterminal.model.external;

import com.google.gson.annotations.SerializedName;

public enum PaymentMethodType {
  /**
   * Each constant's SerializedName string is separate from its name; renaming a constant leaves it unchanged.
   */
  @SerializedName("card_present")
  CARD_PRESENT,
  @SerializedName("card")
  CARD;
}
