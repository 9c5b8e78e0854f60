package com.cynoza.data

/**
 * The server's error JSON: a general "error" text and/or lists of messages keyed by field name,
 * or by "all" for messages that concern the whole request.
 */
data class ErrorBody(
    val error: String?,
    val errors: Map<String, Array<String>>?
)

/**
 * Formats one message of a list when several are joined into one error text.
 */
val fhResponseErrorMessage: (String) -> CharSequence = { it }
