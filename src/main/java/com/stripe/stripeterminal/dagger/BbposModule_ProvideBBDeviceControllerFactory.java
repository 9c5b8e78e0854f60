/*
 * Supplies a v52 device controller to the injection graph. Each get() first obtains a
 * BbposDeviceControllerListener from listenerProvider. It then passes the held BbposModule and
 * that listener to the static provideBBDeviceController, which calls the module and rejects a null
 * result. Whether repeated calls share a listener or a controller depends on listenerProvider and
 * the module, not on this factory.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.bbpos.BbposDeviceControllerListener;

import java.util.Objects;

import unnamed.in2;
import unnamed.v52;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BbposModule_ProvideBBDeviceControllerFactory implements in2 {
    private final BbposModule module;

    private final in2<BbposDeviceControllerListener> listenerProvider;

    public BbposModule_ProvideBBDeviceControllerFactory(BbposModule module,
                                                        in2<BbposDeviceControllerListener> listenerProvider) {
        this.module = module;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public v52 get() {
        return provideBBDeviceController(module, listenerProvider.get());
    }

    public static BbposModule_ProvideBBDeviceControllerFactory create(BbposModule module,
                                                                      in2<BbposDeviceControllerListener> listenerProvider) {
        return new BbposModule_ProvideBBDeviceControllerFactory(module, listenerProvider);
    }

    public static v52 provideBBDeviceController(BbposModule instance,
                                                BbposDeviceControllerListener listener) {
        // A null from the module is reported here as a NullPointerException with this message,
        // rather than later inside a consumer.
        return Objects.requireNonNull(instance.provideBBDeviceController(listener), "Cannot return null from a non-@Nullable @Provides method");
    }
}
