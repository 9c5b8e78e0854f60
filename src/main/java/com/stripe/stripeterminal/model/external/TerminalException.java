/*
 * Carries a terminal error code, a message and an optional Stripe API error. Each error code is
 * bound to one of six error types, which also prefixes the code's text form. The two-argument
 * constructor goes through the default-argument bridge, which ends in the three-argument
 * constructor where the fields are set. The PaymentIntent is not stored here but read through the
 * API error when there is one.
 */
package com.stripe.stripeterminal.model.external;

import com.stripe.stripeterminal.api.ApiError;

import unnamed.jq2;
import unnamed.nq2;

/**
 * Signifies an error with a user friendly message.
 *
 * @property errorCode the error code
 * @property errorMessage the error message
 * @property apiError the error from the Stripe API
 * @property paymentIntent the PaymentIntent
 */
public final class TerminalException extends Exception {
  /**
   * Checked for null at construction, so every instance has a code.
   */
  private final TerminalErrorCode errorCode;

  private final String errorMessage;

  /**
   * May be null; it is the only source for getPaymentIntent.
   */
  private final ApiError apiError;

  /**
   * The list of potential Terminal error codes.
   *
   * @property type the error type
   */
  public enum TerminalErrorCode {
    /**
     * Codes are listed in groups by type; the type is fixed per constant and cannot change at
     * runtime.
     */
    CANCEL_FAILED(TerminalErrorType.INTEGRATION_ERROR),
    NOT_CONNECTED_TO_READER(TerminalErrorType.INTEGRATION_ERROR),
    ALREADY_CONNECTED_TO_READER(TerminalErrorType.INTEGRATION_ERROR),
    BLUETOOTH_PERMISSION_DENIED(TerminalErrorType.INTEGRATION_ERROR),
    PROCESS_INVALID_PAYMENT_INTENT(TerminalErrorType.INTEGRATION_ERROR),
    INVALID_CLIENT_SECRET(TerminalErrorType.INTEGRATION_ERROR),
    UNSUPPORTED_OPERATION(TerminalErrorType.INTEGRATION_ERROR),
    UNSUPPORTED_SDK(TerminalErrorType.INTEGRATION_ERROR),
    CANCELED(TerminalErrorType.USER_ERROR),
    LOCATION_SERVICES_DISABLED(TerminalErrorType.USER_ERROR),
    BLUETOOTH_SCAN_TIMED_OUT(TerminalErrorType.USER_ERROR),
    BLUETOOTH_LOW_ENERGY_UNSUPPORTED(TerminalErrorType.USER_ERROR),
    READER_SOFTWARE_UPDATE_FAILED_BATTERY_LOW(TerminalErrorType.USER_ERROR),
    READER_SOFTWARE_UPDATE_FAILED_INTERRUPTED(TerminalErrorType.USER_ERROR),
    CARD_INSERT_NOT_READ(TerminalErrorType.USER_ERROR),
    CARD_SWIPE_NOT_READ(TerminalErrorType.USER_ERROR),
    CARD_READ_TIMED_OUT(TerminalErrorType.USER_ERROR),
    CARD_REMOVED(TerminalErrorType.USER_ERROR),
    READER_BUSY(TerminalErrorType.READER_ERROR),
    READER_COMMUNICATION_ERROR(TerminalErrorType.READER_ERROR),
    BLUETOOTH_ERROR(TerminalErrorType.READER_ERROR),
    BLUETOOTH_DISCONNECTED(TerminalErrorType.READER_ERROR),
    READER_SOFTWARE_UPDATE_FAILED(TerminalErrorType.READER_ERROR),
    READER_SOFTWARE_UPDATE_FAILED_READER_ERROR(TerminalErrorType.READER_ERROR),
    READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR(TerminalErrorType.READER_ERROR),
    UNSUPPORTED_READER_VERSION(TerminalErrorType.READER_ERROR),
    UNEXPECTED_SDK_ERROR(TerminalErrorType.UNEXPECTED_ERROR),
    PAYMENT_DECLINED_BY_STRIPE_API(TerminalErrorType.PAYMENT_ERROR),
    PAYMENT_DECLINED_BY_READER(TerminalErrorType.PAYMENT_ERROR),
    REQUEST_TIMED_OUT(TerminalErrorType.NETWORK_ERROR),
    STRIPE_API_ERROR(TerminalErrorType.NETWORK_ERROR),
    STRIPE_API_RESPONSE_DECODING_ERROR(TerminalErrorType.NETWORK_ERROR),
    CONNECTION_TOKEN_PROVIDER_ERROR(TerminalErrorType.NETWORK_ERROR),
    SESSION_EXPIRED(TerminalErrorType.NETWORK_ERROR);

    private final TerminalErrorType type;

    TerminalErrorCode(TerminalErrorType type) {
      this.type = type;
    }

    public final TerminalErrorType getType$terminalsdk_release() {
      return this.type;
    }

    @Override
    public String toString() {
      // The type has no toString override and prints its constant name, so CARD_REMOVED prints
      // "USER_ERROR.CARD_REMOVED".
      return this.type + "." + name();
    }
  }

  public enum TerminalErrorType {
    INTEGRATION_ERROR,
    USER_ERROR,
    READER_ERROR,
    NETWORK_ERROR,
    PAYMENT_ERROR,
    UNEXPECTED_ERROR
  }

  public TerminalException(TerminalErrorCode errorCode, String errorMessage) {
    // Mask 4 sets the bit the bridge reads, so the API error ends up null.
    this(errorCode, errorMessage, null, 4, null);
  }

  public TerminalException(TerminalErrorCode errorCode, String errorMessage, ApiError apiError) {
    // No message is handed to the superclass, so getMessage() returns null; the text lives only in
    // errorMessage.
    super();
    nq2.f(errorCode, "errorCode");
    nq2.f(errorMessage, "errorMessage");
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.apiError = apiError;
  }

  // Default-argument bridge: bit 4 of the mask means the API error was omitted.
  public TerminalException(TerminalErrorCode errorCode, String errorMessage, ApiError apiError, int mask, jq2 marker) {
    // Only bit 4 is read: mask 4 gives 4 & 4 = 4, so the API error becomes null; mask 0 keeps the
    // value passed in, and other bits change nothing.
    this(errorCode, errorMessage, (mask & 4) != 0 ? null : apiError);
  }

  public final ApiError getApiError() {
    return this.apiError;
  }

  public final TerminalErrorCode getErrorCode() {
    return this.errorCode;
  }

  public final String getErrorMessage() {
    return this.errorMessage;
  }

  public final PaymentIntent getPaymentIntent() {
    ApiError apiError = this.apiError;
    // Without an API error there is no PaymentIntent to report, so the method returns null.
    if (apiError != null) {
      return apiError.getPaymentIntent$terminalsdk_release();
    }
    return null;
  }
}
