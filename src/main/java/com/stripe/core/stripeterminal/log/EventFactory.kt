/*
 * Creates Events whose start time is the injected clock's current time, so callers pass only the
 * name, scope and domain.
 */
package com.stripe.core.stripeterminal.log

import com.stripe.core.time.Clock
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class EventFactory @Inject constructor(private val clock: Clock) {
    fun create(
        event: String,
        scope: String,
        domain: String
    ): Event {
        return Event.create(event, scope, domain, clock.currentTimeMillis())
    }
}
