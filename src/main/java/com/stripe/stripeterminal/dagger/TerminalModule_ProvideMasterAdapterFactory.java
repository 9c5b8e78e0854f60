/*
 * Builds the top-level Adapter for the injection graph from four concrete adapters: BBPOS
 * Bluetooth, COTS proxy, IP reader and simulated BBPOS. Each get() resolves all four providers and
 * passes them, with the held TerminalModule, to the module's provideMasterAdapter, which produces
 * the single Adapter returned. The static helper rejects null. All four adapters are requested
 * even if only one ends up used, so building any one of them fails the whole get().
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.adapter.Adapter;
import com.stripe.stripeterminal.adapter.BbposBluetoothAdapter;
import com.stripe.stripeterminal.adapter.CotsProxyAdapter;
import com.stripe.stripeterminal.adapter.IpReaderAdapter;
import com.stripe.stripeterminal.adapter.SimulatedBbposAdapter;

import java.util.Objects;

import unnamed.in2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TerminalModule_ProvideMasterAdapterFactory implements in2 {
    private final TerminalModule module;

    private final in2<BbposBluetoothAdapter> bbposAdapterProvider;

    private final in2<CotsProxyAdapter> cotsProxyAdapterProvider;

    private final in2<IpReaderAdapter> ipReaderAdapterProvider;

    private final in2<SimulatedBbposAdapter> simulatedBbposAdapterProvider;

    // Keeps the four adapter providers unresolved until get(). Creating the factory does not build
    // any adapter.
    public TerminalModule_ProvideMasterAdapterFactory(TerminalModule module,
                                                      in2<BbposBluetoothAdapter> bbposAdapterProvider,
                                                      in2<CotsProxyAdapter> cotsProxyAdapterProvider,
                                                      in2<IpReaderAdapter> ipReaderAdapterProvider,
                                                      in2<SimulatedBbposAdapter> simulatedBbposAdapterProvider) {
        this.module = module;
        this.bbposAdapterProvider = bbposAdapterProvider;
        this.cotsProxyAdapterProvider = cotsProxyAdapterProvider;
        this.ipReaderAdapterProvider = ipReaderAdapterProvider;
        this.simulatedBbposAdapterProvider = simulatedBbposAdapterProvider;
    }

    @Override
    public Adapter get() {
        // Adapters are obtained in order: Bluetooth, COTS proxy, IP reader, then simulated. A
        // failure in an earlier one prevents the later ones from being built.
        return provideMasterAdapter(module, bbposAdapterProvider.get(), cotsProxyAdapterProvider.get(), ipReaderAdapterProvider.get(), simulatedBbposAdapterProvider.get());
    }

    public static TerminalModule_ProvideMasterAdapterFactory create(TerminalModule module,
                                                                    in2<BbposBluetoothAdapter> bbposAdapterProvider,
                                                                    in2<CotsProxyAdapter> cotsProxyAdapterProvider,
                                                                    in2<IpReaderAdapter> ipReaderAdapterProvider,
                                                                    in2<SimulatedBbposAdapter> simulatedBbposAdapterProvider) {
        return new TerminalModule_ProvideMasterAdapterFactory(module, bbposAdapterProvider, cotsProxyAdapterProvider, ipReaderAdapterProvider, simulatedBbposAdapterProvider);
    }

    public static Adapter provideMasterAdapter(TerminalModule instance, BbposBluetoothAdapter bbposAdapter, CotsProxyAdapter cotsProxyAdapter, IpReaderAdapter ipReaderAdapter, SimulatedBbposAdapter simulatedBbposAdapter) {
        // A null master adapter becomes a NullPointerException with this message, so consumers
        // always receive a non-null Adapter.
        return Objects.requireNonNull(instance.provideMasterAdapter(bbposAdapter, cotsProxyAdapter, ipReaderAdapter, simulatedBbposAdapter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
