/*
 * Lists the check-in and multiscan error codes that arrive as strings and maps each to a constant.
 * Gson reads the string through @SerializedName, and value holds the same string for code that
 * needs it. With Gson's default enum handling, a string not listed here becomes null, not an
 * exception.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * Constant names and wire strings do not always match in wording, so only the annotation and value
 * decide which string maps to which constant.
 */
enum class CheckInErrorCode(val value: String) {
    @SerializedName("checkin-error-booking-not-found")
    CHECKIN_ERROR_BOOKING_NOT_FOUND("checkin-error-booking-not-found"),
    @SerializedName("checkin-error-invalid-checkin-status")
    CHECKIN_ERROR_INVALID_CHECKIN_STATUS("checkin-error-invalid-checkin-status"),
    @SerializedName("checkin-error-booking-cancelled")
    CHECKIN_ERROR_BOOKING_CANCELLED("checkin-error-booking-cancelled"),
    @SerializedName("checkin-error-booking-rebooked")
    CHECKIN_ERROR_BOOKING_REBOOKED("checkin-error-booking-rebooked"),
    @SerializedName("checkin-error-already-checked-in")
    CHECKIN_ERROR_ALREADY_CHECKED_IN("checkin-error-already-checked-in"),
    @SerializedName("checkin-error-not-part-of-selection")
    CHECKIN_ERROR_NOT_PART_OF_SELECTION("checkin-error-not-part-of-selection"),
    @SerializedName("checkin-error-invalid-qr-code")
    CHECKIN_ERROR_INVALID_QR_CODE("checkin-error-invalid-qr-code"),
    @SerializedName("checkin-error-not-allowed")
    CHECKIN_ERROR_NOT_ALLOWED("checkin-error-not-allowed"),
    @SerializedName("checkin-error-statuses-not-defined")
    CHECKIN_ERROR_CHECKIN_STATUSES_NOT_DEFINED("checkin-error-statuses-not-defined"),
    @SerializedName("checkin-error-generic")
    CHECKIN_ERROR_GENERIC("checkin-error-generic"),
    @SerializedName("checkin-error-payment-due")
    CHECKIN_ERROR_PAYMENT_DUE("checkin-error-payment-due"),
    /**
     * The wire string says unsigned while the constant says UNASSIGNED; match on the string, not
     * the name.
     */
    @SerializedName("checkin-error-waiver-unsigned")
    CHECKIN_ERROR_WAIVER_UNASSIGNED("checkin-error-waiver-unsigned"),
    /**
     * These three strings start with multiscan-error, yet the constants share the
     * CHECKIN_ERROR_MULTISCAN prefix.
     */
    @SerializedName("multiscan-error-limit-reached")
    CHECKIN_ERROR_MULTISCAN_LIMIT_REACHED("multiscan-error-limit-reached"),
    @SerializedName("multiscan-error-zero-decrement")
    CHECKIN_ERROR_MULTISCAN_ZERO_DECREMENT("multiscan-error-zero-decrement"),
    @SerializedName("multiscan-error-expired")
    CHECKIN_ERROR_MULTISCAN_EXPIRED("multiscan-error-expired"),
    /**
     * Its string starts with checkin-error, not multiscan-error, despite the MULTISCAN in the
     * name.
     */
    @SerializedName("checkin-error-no-show")
    CHECKIN_ERROR_MULTISCAN_NO_SHOW("checkin-error-no-show"),
    // The codes after which a result card offers only the booking view.
    @SerializedName("checkin-error-try-again-later")
    TRY_AGAIN_LATER("checkin-error-try-again-later"),
    /**
     * It is separate from CHECKIN_ERROR_MULTISCAN_EXPIRED, which maps to multiscan-error-expired.
     */
    @SerializedName("checkin-error-expired")
    CHECKIN_EXPIRED("checkin-error-expired"),
    @SerializedName("checkin-error-not-found")
    NOT_FOUND("checkin-error-not-found"),
    /**
     * The last constant carries no trailing comma, so a new code added below needs one put here
     * first.
     */
    @SerializedName("checkin-error-transaction-limit-reached")
    TRANSACTION_LIMIT_REACHED("checkin-error-transaction-limit-reached")
}
