package com.cynoza.data

/**
 * Result of a call to the app's server: Success carries the mapped data, which may be null;
 * Error carries the HTTP code, the parsed error body (of any type) and a readable message.
 */
sealed class FHResponse<out T> {
    data class Success<out T>(val data: T?) : FHResponse<T>()

    data class Error<out T>(
        val code: Int? = null,
        val body: Any? = null,
        val message: String? = null
    ) : FHResponse<T>()
}
