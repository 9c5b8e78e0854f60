/*
 * Lists the API error categories; each constant's SerializedName gives the snake_case string Gson
 * reads and writes for it, such as rate_limit_error for RATE_LIMIT_ERROR.
 */
package com.stripe.stripeterminal.api;

import com.google.gson.annotations.SerializedName;

public enum ApiErrorType {
    @SerializedName("api_connection_error")
    API_CONNECTION_ERROR,
    @SerializedName("api_error")
    API_ERROR,
    @SerializedName("authentication_error")
    AUTHENTICATION_ERROR,
    @SerializedName("card_error")
    CARD_ERROR,
    @SerializedName("idempotency_error")
    IDEMPOTENCY_ERROR,
    @SerializedName("invalid_request_error")
    INVALID_REQUEST_ERROR,
    @SerializedName("rate_limit_error")
    RATE_LIMIT_ERROR
}
