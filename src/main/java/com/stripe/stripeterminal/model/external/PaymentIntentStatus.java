package com.stripe.stripeterminal.model.external;

import com.google.gson.annotations.SerializedName;

public enum PaymentIntentStatus {
  /**
   * Each constant's SerializedName string is separate from its name; renaming a constant leaves it unchanged.
   */
  @SerializedName("canceled")
  CANCELED,
  @SerializedName("requires_capture")
  REQUIRES_CAPTURE,
  @SerializedName("requires_confirmation")
  REQUIRES_CONFIRMATION,
  @SerializedName("requires_payment_method")
  REQUIRES_PAYMENT_METHOD;
}
