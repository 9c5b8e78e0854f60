/*
 * Supplies TraceFactory instances from Clock and TerminalSession providers. get fetches both and
 * passes them to newInstance, which calls the constructor, while create only wraps the providers.
 */
package com.stripe.stripeterminal.log;

import com.stripe.stripeterminal.TerminalSession;
import com.stripe.stripeterminal.model.internal.Clock;

import unnamed.Provider;

public final class TraceFactory_Factory implements Provider {
    private final Provider<Clock> clockProvider;
    private final Provider<TerminalSession> terminalSessionProvider;

    public TraceFactory_Factory(Provider<Clock> clockProvider, Provider<TerminalSession> terminalSessionProvider) {
        this.clockProvider = clockProvider;
        this.terminalSessionProvider = terminalSessionProvider;
    }

    public static TraceFactory_Factory create(Provider<Clock> clockProvider, Provider<TerminalSession> terminalSessionProvider) {
        return new TraceFactory_Factory(clockProvider, terminalSessionProvider);
    }

    public static TraceFactory newInstance(Clock clock, TerminalSession terminalSession) {
        return new TraceFactory(clock, terminalSession);
    }

    /**
     * Builds a new TraceFactory on every call, and each one draws its own random trace-id prefix.
     * Factories from separate calls therefore usually have different prefixes.
     */
    @Override
    public TraceFactory get() {
        return newInstance(this.clockProvider.get(), this.terminalSessionProvider.get());
    }
}
