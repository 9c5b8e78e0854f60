package com.cynoza.data.logindata

/**
 * Enumeration of results associated with a protected access request.
 *
 * This enum is used to describe the status of requests that require access to a protected resource.
 */
enum class ProtectedRequestStatus {

    /**
     * Value used to indicate the request was cancelled.
     */
    CANCELLED,

    /**
     * Value used to indicate access succeeded.
     */
    SUCCESS,

    /**
     * Value used to indicate the request failed.
     */
    FAILURE,

    /**
     * Value used to indicate a temporary lock.
     */
    LOCKED_TEMPORARY,

    /**
     * Value used to indicate a permanent lock.
     */
    LOCKED_PERMANENTLY
}
