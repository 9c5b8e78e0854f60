/*
 * Supplies EventFactory instances from a Clock provider. get fetches a Clock and passes it to
 * newInstance, which calls the constructor; create only wraps the provider.
 */
package com.stripe.stripeterminal.log;

import com.stripe.stripeterminal.model.internal.Clock;

import unnamed.Provider;

public final class EventFactory_Factory implements Provider {
    private final Provider<Clock> clockProvider;

    public EventFactory_Factory(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    public static EventFactory_Factory create(Provider<Clock> clockProvider) {
        return new EventFactory_Factory(clockProvider);
    }

    public static EventFactory newInstance(Clock clock) {
        return new EventFactory(clock);
    }

    /**
     * Builds a new EventFactory on every call, using whatever Clock the provider returns at that
     * moment.
     */
    @Override
    public EventFactory get() {
        return newInstance(this.clockProvider.get());
    }
}
