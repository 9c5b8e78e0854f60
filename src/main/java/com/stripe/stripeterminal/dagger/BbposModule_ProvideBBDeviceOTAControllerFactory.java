/*
 * Supplies the h92 OTA controller to the injection graph. It holds a BbposModule plus providers
 * for the v52 controller and for the OTA listener. Each get() resolves both providers and passes
 * them to the module's provideBBDeviceOTAController through the static helper, which rejects null.
 * Nothing is cached, so each get() asks the module again and repeats its setup on a new
 * controller.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.bbpos.BbposDeviceOtaControllerListener;

import java.util.Objects;

import unnamed.h92;
import unnamed.in2;
import unnamed.v52;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BbposModule_ProvideBBDeviceOTAControllerFactory implements in2 {
    private final BbposModule module;

    private final in2<v52> controllerProvider;

    private final in2<BbposDeviceOtaControllerListener> listenerProvider;

    public BbposModule_ProvideBBDeviceOTAControllerFactory(BbposModule module,
                                                           in2<v52> controllerProvider,
                                                           in2<BbposDeviceOtaControllerListener> listenerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public h92 get() {
        // Java evaluates arguments left to right, so the v52 controller is obtained before the
        // listener. If either provider throws, the module is never called.
        return provideBBDeviceOTAController(module, controllerProvider.get(), listenerProvider.get());
    }

    public static BbposModule_ProvideBBDeviceOTAControllerFactory create(BbposModule module,
                                                                         in2<v52> controllerProvider,
                                                                         in2<BbposDeviceOtaControllerListener> listenerProvider) {
        return new BbposModule_ProvideBBDeviceOTAControllerFactory(module, controllerProvider, listenerProvider);
    }

    public static h92 provideBBDeviceOTAController(BbposModule instance, v52 controller,
                                                  BbposDeviceOtaControllerListener listener) {
        return Objects.requireNonNull(instance.provideBBDeviceOTAController(controller, listener), "Cannot return null from a non-@Nullable @Provides method");
    }
}
