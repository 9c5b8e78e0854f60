/*
 * A mutable record of one event, with its scope, domain and start time.
 */
package com.stripe.stripeterminal.storage

@Suppress("LongParameterList")
data class EventEntity(
    var event: String,
    var scope: String,
    var domain: String,
    var startTimeMs: Long,
    var uid: Long = 0L
)
