/*
 * Records a timed logging event. Its name, scope, domain and start time are fixed when it is
 * created, and end later fills in the result, duration and outcome text. Instances come only from
 * Companion.create$terminalsdk_release, which reaches the private constructor through the public
 * one that takes a SyntheticMarker. toEntity turns the event into an EventEntity.
 */
package com.stripe.stripeterminal.log;

import com.stripe.stripeterminal.model.external.TerminalException;
import com.stripe.stripeterminal.storage.EventEntity;

import unnamed.Preconditions;
import unnamed.Strings;
import unnamed.SyntheticMarker;

public final class Event {
    private static final String SUCCESS = "success";
    public static final Companion Companion = new Companion(null);
    /**
     * duration, outcome and result keep their Java defaults (0, null, null) until end is called.
     */
    private long duration;
    private String outcome;
    private EventResult result;
    private final String event;
    private final String scope;
    private final String domain;
    private final long startTimeMs;

    public enum EventResult {
        OK,
        ERROR,
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(SyntheticMarker marker) {
            this();
        }

        public final Event create$terminalsdk_release(
                String event, String scope, String domain, long startTime) {
            Preconditions.checkParameter(event, "event");
            Preconditions.checkParameter(scope, "scope");
            Preconditions.checkParameter(domain, "domain");
            return new Event(event, scope, domain, startTime, null);
        }
    }

    private Event(String event, String scope, String domain, long startTimeMs) {
        this.event = event;
        this.scope = scope;
        this.domain = domain;
        this.startTimeMs = startTimeMs;
    }

    public /* synthetic */ Event(String x0, String x1, String x2, long x3, SyntheticMarker x4) {
        this(x0, x1, x2, x3);
    }

    /**
     * May be called more than once, and each call overwrites the earlier values. A null exception
     * counts as success and sets OK and the text success.
     */
    public final void end(long endTimeMs, TerminalException exception) {
        this.result = exception == null ? EventResult.OK : EventResult.ERROR;
        // Measured from the creation time: a start of 1000 and an end of 1250 give 250. An end
        // time earlier than the start gives a negative value.
        this.duration = endTimeMs - this.startTimeMs;
        // A failure becomes the text error_code_ followed by the exception's error code.
        this.outcome =
                exception == null
                        ? SUCCESS
                        : Strings.builder("error_code_").append(exception.getErrorCode()).toString();
    }

    public final EventEntity toEntity() {
        return new EventEntity(this.event, this.scope, this.domain, this.startTimeMs, 0, 16, null);
    }
}
