package com.stripe.stripeterminal.api;

import unnamed.bx1;

/**
 * Each constant's annotation holds its snake_case wire name. Add both together when extending this
 * enum.
 */
public enum ApiErrorType {
    @bx1("api_connection_error")
    API_CONNECTION_ERROR,
    @bx1("api_error")
    API_ERROR,
    @bx1("authentication_error")
    AUTHENTICATION_ERROR,
    @bx1("card_error")
    CARD_ERROR,
    @bx1("idempotency_error")
    IDEMPOTENCY_ERROR,
    @bx1("invalid_request_error")
    INVALID_REQUEST_ERROR,
    @bx1("rate_limit_error")
    RATE_LIMIT_ERROR
}
