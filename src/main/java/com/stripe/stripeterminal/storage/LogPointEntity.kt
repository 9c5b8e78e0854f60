/*
 * One log line with an optional message and exception, linked to a trace by traceId and timed by
 * offsetMs.
 */
package com.stripe.stripeterminal.storage

import com.stripe.stripeterminal.log.LogLevel

@Suppress("LongParameterList")
data class LogPointEntity(
    var message: String?,
    var exception: String?,
    var logLevel: LogLevel,
    var offsetMs: Long,
    var traceId: String,
    var uid: Long = 0L
)
