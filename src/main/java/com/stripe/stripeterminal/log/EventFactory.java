/*
 * Creates Events whose start time is read from an injected Clock at the moment of creation, so a
 * later call to end measures from that point.
 */
package com.stripe.stripeterminal.log;

import com.stripe.stripeterminal.model.internal.Clock;

import unnamed.Preconditions;

public final class EventFactory {
    private final Clock clock;

    public EventFactory(Clock clock) {
        Preconditions.checkParameter(clock, "clock");
        this.clock = clock;
    }

    /**
     * Each call reads the clock once. The three strings are checked here and checked again in the
     * companion factory method.
     */
    public final Event create(
            String event, String scope, String domain) {
        Preconditions.checkParameter(event, "event");
        Preconditions.checkParameter(scope, "scope");
        Preconditions.checkParameter(domain, "domain");
        return Event.Companion.create$terminalsdk_release(
                event, scope, domain, this.clock.currentTimeMillis());
    }
}
