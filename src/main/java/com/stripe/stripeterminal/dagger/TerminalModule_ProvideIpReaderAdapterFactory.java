/*
 * Builds an IpReaderAdapter for the injection graph. It holds a TerminalModule and providers for
 * the TerminalStatusManager, the IpReaderController and the ConnectionTokenManager. Each get()
 * resolves the three providers and hands the values to the module's provideIpReaderAdapter through
 * the static helper, which rejects null. Nothing is cached here, so any sharing of instances is
 * decided by the module and the providers.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.ConnectionTokenManager;
import com.stripe.stripeterminal.TerminalStatusManager;
import com.stripe.stripeterminal.adapter.IpReaderAdapter;
import com.stripe.stripeterminal.ipreader.IpReaderController;

import java.util.Objects;

import unnamed.in2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TerminalModule_ProvideIpReaderAdapterFactory implements in2 {
    private final TerminalModule module;

    private final in2<TerminalStatusManager> statusManagerProvider;

    private final in2<IpReaderController> ipReaderControllerProvider;

    private final in2<ConnectionTokenManager> connectionTokenManagerProvider;

    // Stores the providers without invoking them, so none of the three dependencies is created
    // until get() is called.
    public TerminalModule_ProvideIpReaderAdapterFactory(TerminalModule module,
                                                        in2<TerminalStatusManager> statusManagerProvider,
                                                        in2<IpReaderController> ipReaderControllerProvider,
                                                        in2<ConnectionTokenManager> connectionTokenManagerProvider) {
        this.module = module;
        this.statusManagerProvider = statusManagerProvider;
        this.ipReaderControllerProvider = ipReaderControllerProvider;
        this.connectionTokenManagerProvider = connectionTokenManagerProvider;
    }

    @Override
    public IpReaderAdapter get() {
        // Arguments are resolved left to right: status manager, reader controller, then connection
        // token manager. A provider that throws stops the adapter from being built.
        return provideIpReaderAdapter(module, statusManagerProvider.get(), ipReaderControllerProvider.get(), connectionTokenManagerProvider.get());
    }

    public static TerminalModule_ProvideIpReaderAdapterFactory create(TerminalModule module,
                                                                      in2<TerminalStatusManager> statusManagerProvider,
                                                                      in2<IpReaderController> ipReaderControllerProvider,
                                                                      in2<ConnectionTokenManager> connectionTokenManagerProvider) {
        return new TerminalModule_ProvideIpReaderAdapterFactory(module, statusManagerProvider, ipReaderControllerProvider, connectionTokenManagerProvider);
    }

    public static IpReaderAdapter provideIpReaderAdapter(TerminalModule instance,
                                                         TerminalStatusManager statusManager,
                                                         IpReaderController ipReaderController,
                                                         ConnectionTokenManager connectionTokenManager) {
        // The static form builds the adapter from values already in hand. A null result becomes a
        // NullPointerException with this message.
        return Objects.requireNonNull(instance.provideIpReaderAdapter(statusManager, ipReaderController, connectionTokenManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
