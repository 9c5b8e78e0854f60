/*
 * Creates Traces for SDK requests. Each trace gets the clock's current time, the session's account
 * id and a prefix chosen once per factory. The prefix is random, so every trace from one instance
 * shares it, while separate instances usually differ.
 */
package com.stripe.stripeterminal.log;

import com.stripe.stripeterminal.TerminalSession;
import com.stripe.stripeterminal.model.internal.Clock;

import java.util.Locale;
import java.util.Random;

import unnamed.Preconditions;

public final class TraceFactory {
    private final Clock clock;
    private final TerminalSession terminalSession;
    private final String traceIdPrefix;

    public TraceFactory(Clock clock, TerminalSession terminalSession) {
        Preconditions.checkParameter(clock, "clock");
        Preconditions.checkParameter(terminalSession, "terminalSession");
        this.clock = clock;
        this.terminalSession = terminalSession;
        Random random = new Random();
        Locale locale = Locale.US;
        Preconditions.checkValue(locale, "Locale.US");
        // Random unsigned 32-bit value, zero-padded to ten digits
        String format = String.format(locale, "%010d", new Object[] {Long.valueOf(random.nextLong() & 4294967295L)});
        Preconditions.checkValue(format, "java.lang.String.format(locale, format, *args)");
        // The masked value runs from 0 to 4294967295, so it always fits in ten digits; for
        // example, 42 is stored as 0000000042. The prefix stays fixed for the life of the factory.
        this.traceIdPrefix = format;
    }

    /**
     * The account id is read from the session on each call, so a change in the session shows up in
     * later traces.
     */
    public final Trace create(SdkRequest request) {
        Preconditions.checkParameter(request, "request");
        return Trace.Companion.create(
                this.clock.currentTimeMillis(),
                request,
                this.terminalSession.getAccountId(),
                this.traceIdPrefix);
    }
}
