/*
 * Builds a BbposBluetoothAdapter for the injection graph from five dependencies held as in2
 * providers. These are the BBPOS device controller and its listener, the h92 OTA controller and
 * its listener, and the TerminalStatusManager. get() resolves all five on every call and passes
 * them, with the held TerminalModule, to the module's provideBbposBluetoothAdapter. create() only
 * builds the factory, and the static provideBbposBluetoothAdapter makes the null-checked module
 * call. Nothing is cached here, so whether callers share one adapter depends on the module and the
 * providers.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.TerminalStatusManager;
import com.stripe.stripeterminal.adapter.BbposBluetoothAdapter;
import com.stripe.stripeterminal.bbpos.BbposDeviceController;
import com.stripe.stripeterminal.bbpos.BbposDeviceControllerListener;
import com.stripe.stripeterminal.bbpos.BbposDeviceOtaControllerListener;

import java.util.Objects;

import unnamed.h92;
import unnamed.in2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TerminalModule_ProvideBbposBluetoothAdapterFactory implements in2 {
    // The module that does the actual construction, shared by every get() call on this factory.
    private final TerminalModule module;

    private final in2<BbposDeviceController> bbDeviceControllerProvider;

    private final in2<BbposDeviceControllerListener> bbPosListenerProvider;

    private final in2<h92> bbDeviceOtaControllerProvider;

    private final in2<BbposDeviceOtaControllerListener> otaListenerProvider;

    private final in2<TerminalStatusManager> statusManagerProvider;

    // Only stores the providers and does not call them, so no dependency is created until get()
    // runs.
    public TerminalModule_ProvideBbposBluetoothAdapterFactory(TerminalModule module,
                                                              in2<BbposDeviceController> bbDeviceControllerProvider,
                                                              in2<BbposDeviceControllerListener> bbPosListenerProvider,
                                                              in2<h92> bbDeviceOtaControllerProvider,
                                                              in2<BbposDeviceOtaControllerListener> otaListenerProvider,
                                                              in2<TerminalStatusManager> statusManagerProvider) {
        this.module = module;
        this.bbDeviceControllerProvider = bbDeviceControllerProvider;
        this.bbPosListenerProvider = bbPosListenerProvider;
        this.bbDeviceOtaControllerProvider = bbDeviceOtaControllerProvider;
        this.otaListenerProvider = otaListenerProvider;
        this.statusManagerProvider = statusManagerProvider;
    }

    @Override
    public BbposBluetoothAdapter get() {
        // Providers are resolved in parameter order: device controller, its listener, OTA
        // controller, OTA listener, then status manager. If any of them throws, the adapter is not
        // built.
        return provideBbposBluetoothAdapter(module, bbDeviceControllerProvider.get(), bbPosListenerProvider.get(), bbDeviceOtaControllerProvider.get(), otaListenerProvider.get(), statusManagerProvider.get());
    }

    public static TerminalModule_ProvideBbposBluetoothAdapterFactory create(
        TerminalModule module,
        in2<BbposDeviceController> bbDeviceControllerProvider,
        in2<BbposDeviceControllerListener> bbPosListenerProvider,
        in2<h92> bbDeviceOtaControllerProvider,
        in2<BbposDeviceOtaControllerListener> otaListenerProvider,
        in2<TerminalStatusManager> statusManagerProvider) {
        return new TerminalModule_ProvideBbposBluetoothAdapterFactory(module, bbDeviceControllerProvider, bbPosListenerProvider, bbDeviceOtaControllerProvider, otaListenerProvider, statusManagerProvider);
    }

    public static BbposBluetoothAdapter provideBbposBluetoothAdapter(TerminalModule instance,
                                                                     BbposDeviceController bbDeviceController,
                                                                     BbposDeviceControllerListener bbPosListener,
                                                                     h92 bbDeviceOtaController,
                                                                     BbposDeviceOtaControllerListener otaListener,
                                                                     TerminalStatusManager statusManager) {
        // Lets callers build the adapter from values they have already resolved, without a factory
        // instance. A null adapter is turned into a NullPointerException here.
        return Objects.requireNonNull(instance.provideBbposBluetoothAdapter(bbDeviceController, bbPosListener, bbDeviceOtaController, otaListener, statusManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
