/*
 * A mutable record of one traced call: its request and start time, plus a nullable account,
 * exception, total time and response.
 */
package com.stripe.stripeterminal.storage

@Suppress("LongParameterList")
data class TraceEntity(
    var startTimeMs: Long,
    var id: String,
    var method: String,
    var request: String,
    var accountId: String?,
    var exception: String?,
    var totalTimeMs: Long?,
    var response: String?,
    var uid: Long = 0L
)
