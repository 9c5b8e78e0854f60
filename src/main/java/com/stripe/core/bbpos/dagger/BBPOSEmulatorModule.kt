/*
 * Binds the @PaymentCollection BBPOSDeviceController to the emulator's proxyInstance, so code
 * asking for that qualifier gets the emulator's object.
 */
package com.stripe.core.bbpos.dagger

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.BBPOSDeviceController
import com.stripe.core.bbpos.BBPOSPaymentCollectionListener
import com.stripe.core.bbpos.emulator.BBPOSPaymentEmulator
import com.stripe.core.dagger.PaymentCollection

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
internal class BBPOSEmulatorModule {

    @Provides
    @PaymentCollection
    @Singleton
    fun provideBBPOSDeviceController(emulator: BBPOSPaymentEmulator): BBPOSDeviceController {
        return emulator.proxyInstance
    }

    /**
     * Makes BBPOSPaymentCollectionListener the single BBDeviceControllerListener, so code that
     * injects the listener interface receives the payment-collection callbacks.
     */
    @Provides
    @Singleton
    fun providesBBDeviceControllerListener(
        listener: BBPOSPaymentCollectionListener
    ): BBDeviceController.BBDeviceControllerListener = listener
}
