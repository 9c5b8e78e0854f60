/*
 * Supplies the BbposDeviceController to the injection graph. It holds a BbposModule, a provider
 * for the v52 controller and a provider for the device controller listener. Each get() resolves
 * both providers and calls the module's provideBbposDeviceController. That method wraps the v52,
 * stores the wrapper on the listener and returns the listener's copy. The static helper rejects a
 * null result.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.bbpos.BbposDeviceController;
import com.stripe.stripeterminal.bbpos.BbposDeviceControllerListener;

import java.util.Objects;

import unnamed.in2;
import unnamed.v52;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BbposModule_ProvideBbposDeviceControllerFactory implements in2 {
    private final BbposModule module;

    private final in2<v52> controllerProvider;

    private final in2<BbposDeviceControllerListener> listenerProvider;

    public BbposModule_ProvideBbposDeviceControllerFactory(BbposModule module,
                                                           in2<v52> controllerProvider,
                                                           in2<BbposDeviceControllerListener> listenerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public BbposDeviceController get() {
        // The v52 controller is fetched before the listener. A new wrapper is stored on the
        // listener on every get(), replacing whatever controller that listener held before.
        return provideBbposDeviceController(module, controllerProvider.get(), listenerProvider.get());
    }

    public static BbposModule_ProvideBbposDeviceControllerFactory create(BbposModule module,
                                                                         in2<v52> controllerProvider,
                                                                         in2<BbposDeviceControllerListener> listenerProvider) {
        return new BbposModule_ProvideBbposDeviceControllerFactory(module, controllerProvider, listenerProvider);
    }

    public static BbposDeviceController provideBbposDeviceController(BbposModule instance,
                                                                    v52 controller,
                                                                    BbposDeviceControllerListener listener) {
        // A null here becomes a NullPointerException carrying this message.
        return Objects.requireNonNull(instance.provideBbposDeviceController(controller, listener), "Cannot return null from a non-@Nullable @Provides method");
    }
}
