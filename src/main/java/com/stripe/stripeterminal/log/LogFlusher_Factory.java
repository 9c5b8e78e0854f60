/*
 * Supplies LogFlusher instances from five dependency providers: application information, a clock,
 * an RPC service, a session token manager and a delay in milliseconds. create and the constructor
 * only store the providers. get pulls one value from each provider and passes them to newInstance,
 * which calls the LogFlusher constructor. The delay travels through its provider as a boxed Long
 * and is unboxed just before construction.
 */
package com.stripe.stripeterminal.log;

import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.model.internal.ApplicationInformation;
import com.stripe.stripeterminal.model.internal.Clock;
import com.stripe.stripeterminal.rpc.RpcService;

import unnamed.Provider;

public final class LogFlusher_Factory implements Provider {
    private final Provider<ApplicationInformation> appInfoProvider;
    private final Provider<Clock> clockProvider;
    /**
     * Declared third among the fields but taken last by the constructor and by create, so the
     * arguments are matched by name, not by position.
     */
    private final Provider<Long> delayMsProvider;
    private final Provider<RpcService> rpcServiceProvider;
    private final Provider<SessionTokenManager> sessionTokenManagerProvider;

    public LogFlusher_Factory(
            Provider<ApplicationInformation> appInfoProvider,
            Provider<Clock> clockProvider,
            Provider<RpcService> rpcServiceProvider,
            Provider<SessionTokenManager> sessionTokenManagerProvider,
            Provider<Long> delayMsProvider) {
        this.appInfoProvider = appInfoProvider;
        this.clockProvider = clockProvider;
        this.rpcServiceProvider = rpcServiceProvider;
        this.sessionTokenManagerProvider = sessionTokenManagerProvider;
        this.delayMsProvider = delayMsProvider;
    }

    public static LogFlusher_Factory create(
            Provider<ApplicationInformation> appInfoProvider,
            Provider<Clock> clockProvider,
            Provider<RpcService> rpcServiceProvider,
            Provider<SessionTokenManager> sessionTokenManagerProvider,
            Provider<Long> delayMsProvider) {
        return new LogFlusher_Factory(
                appInfoProvider,
                clockProvider,
                rpcServiceProvider,
                sessionTokenManagerProvider,
                delayMsProvider);
    }

    /**
     * The argument order matches the factory constructor, with the delay last and already unboxed
     * to a primitive long.
     */
    public static LogFlusher newInstance(
            ApplicationInformation applicationInformation,
            Clock clock,
            RpcService rpcService,
            SessionTokenManager sessionTokenManager,
            long delayMs) {
        return new LogFlusher(
                applicationInformation, clock, rpcService, sessionTokenManager, delayMs);
    }

    /**
     * Builds a new LogFlusher on every call. If the delay provider returns a null Long, the
     * longValue call throws a NullPointerException.
     */
    @Override
    public LogFlusher get() {
        return newInstance(
                this.appInfoProvider.get(),
                this.clockProvider.get(),
                this.rpcServiceProvider.get(),
                this.sessionTokenManagerProvider.get(),
                this.delayMsProvider.get().longValue());
    }
}
