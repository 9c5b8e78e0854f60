/*
 * Builds the BBPOS controllers for injection. provideBBDeviceController creates the v52 controller
 * from the stored application context and a listener. provideBbposDeviceController wraps that v52
 * in BbposDeviceControllerImpl and installs it on the listener. provideBBDeviceOTAController
 * creates the h92 controller, configures it and attaches the v52 controller. A v52 must therefore
 * already exist before either of the last two providers can run.
 */
package com.stripe.stripeterminal.dagger;

import android.content.Context;

import com.stripe.stripeterminal.bbpos.BbposDeviceController;
import com.stripe.stripeterminal.bbpos.BbposDeviceControllerImpl;
import com.stripe.stripeterminal.bbpos.BbposDeviceControllerListener;
import com.stripe.stripeterminal.bbpos.BbposDeviceOtaControllerListener;
import com.stripe.stripeterminal.log.Log;

import java.util.Objects;

import unnamed.f92;
import unnamed.h92;
import unnamed.jq2;
import unnamed.nq2;
import unnamed.v52;

/**
 * Dagger module for providing BBPOS-related dependencies.
 */
public final class BbposModule {

    private static final String TMS_URL = "https://tms.bbpos.com:63357/HSMKeyWebService.svc/";

    public static final Companion Companion = new Companion(null);

    private static final Log LOGGER = Log.Companion.getLogger$terminalsdk_release(BbposModule.class);

    private final Context appContext;

    public BbposModule(
        Context context
    ) {
        nq2.f(context, "context");
        // Keeps the application-wide context rather than the one passed in, so this module does
        // not pin a shorter-lived context such as an Activity.
        Context applicationContext = context.getApplicationContext();
        nq2.b(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
    }

    public final v52 provideBBDeviceController(
        BbposDeviceControllerListener listener
    ) {
        nq2.f(listener, "listener");
        v52 deviceController = v52.f1(appContext, listener);
        nq2.b(deviceController, "BBDeviceController.getIn\u2026nce(appContext, listener)");
        return deviceController;
    }

    public final BbposDeviceController provideBbposDeviceController(
        v52 controller,
        BbposDeviceControllerListener listener
    ) {
        nq2.f(controller, "controller");
        nq2.f(listener, "listener");
        // The wrapper is stored on the listener and then read back, so the caller and the listener
        // end up holding the same controller instance.
        listener.setController$terminalsdk_release(new BbposDeviceControllerImpl(controller));
        return listener.getController$terminalsdk_release();
    }

    public final h92 provideBBDeviceOTAController(
        v52 controller,
        BbposDeviceOtaControllerListener listener
    ) {
        nq2.f(controller, "controller");
        nq2.f(listener, "listener");
        h92 otaController = h92.k(appContext, listener);
        // Stops with a NullPointerException before any setup call if the factory method yields
        // null.
        Objects.requireNonNull(otaController);
        h92.c.r(TMS_URL);

        otaController.g.i("abcd");
        try {
            // o() can throw f92 without declaring it
            if (false) {
                throw (f92) null;
            }
            // An f92 raised while attaching the v52 controller is only logged, and the OTA
            // controller is still returned in that case.
            otaController.o(controller);
        } catch (f92 ex) {
            LOGGER.e(ex);
        }
        nq2.b(otaController, "otaController");

        return otaController;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(jq2 marker) {
            this();
        }
    }
}
