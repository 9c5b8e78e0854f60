/*
 * Builds two parallel BBPOS controller chains. An unqualified BBDeviceController reports to
 * BBPOSTransactionListener, and a @PaymentCollection one reports to
 * BBPOSPaymentCollectionListener; each is wrapped in its own BBPOSDeviceControllerImpl. The OTA
 * controller is tied to the unqualified device controller. Bluetooth adapter and scanner providers
 * supply discovery, and the rest bind BBPOS implementations to generic hardware interfaces. The
 * constructor flag turns BBPOS debug logging on for both device controllers.
 */
package com.stripe.core.bbpos.dagger

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController
import com.stripe.core.bbpos.BBPOSBluetoothDiscoveryController
import com.stripe.core.bbpos.BBPOSDeviceController
import com.stripe.core.bbpos.BBPOSDeviceControllerImpl
import com.stripe.core.bbpos.BBPOSOtaListener
import com.stripe.core.bbpos.BBPOSPaymentCollectionListener
import com.stripe.core.bbpos.BBPOSReaderConfigurationUpdateController
import com.stripe.core.bbpos.BBPOSReaderController
import com.stripe.core.bbpos.BBPOSReaderUpdateController
import com.stripe.core.bbpos.BBPOSTransactionListener
import com.stripe.core.bbpos.emv.KernelController as BBPOSKernelController
import com.stripe.core.dagger.ForApplication
import com.stripe.core.dagger.PaymentCollection
import com.stripe.core.hardware.DiscoveryController
import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.emv.KernelController
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController
import com.stripe.core.hardware.updates.ReaderUpdateController

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Dagger module to provide BBPOS instances for card readers.
 */
@Module
internal open class BBPOSModule constructor(
    private val enableBbposLogging: Boolean = false
) {

    companion object {
        private const val EMMS_URL = "https://api.emms.bbpos.com/"
    }

    @Provides
    @Singleton
    fun provideBBDeviceController(
        @ForApplication context: Context,
        listener: BBPOSTransactionListener
    ): BBDeviceController {
        // The debug-log flag is set on the BBDeviceController class rather than on an instance, so
        // it is applied before getInstance in each provider. With the default false, logging stays
        // off.
        BBDeviceController.setDebugLogEnabled(enableBbposLogging)
        return BBDeviceController.getInstance(context, listener)
    }

    @Provides
    @Singleton
    @PaymentCollection
    fun provideBBDeviceControllerPaymentCollection(
        @ForApplication context: Context,
        listener: BBPOSPaymentCollectionListener
    ): BBDeviceController {
        BBDeviceController.setDebugLogEnabled(enableBbposLogging)
        return BBDeviceController.getInstance(context, listener)
    }

    /**
     * Takes the unqualified device controller, so OTA updates run on the transaction-listener
     * chain, not the payment-collection one.
     */
    @Provides
    @Singleton
    fun provideBBDeviceOTAController(
        @ForApplication context: Context,
        listener: BBPOSOtaListener,
        deviceController: BBDeviceController
    ): BBDeviceOTAController {
        val instance = BBDeviceOTAController.getInstance(context, listener)
        // Links the OTA controller to the shared device controller first; the server address from
        // EMMS_URL is set afterwards, then the configured instance is returned.
        instance.setBBDeviceController(deviceController)
        instance.setOTAServerURL(EMMS_URL)
        return instance
    }

    @Provides
    @Singleton
    fun provideBBPOSDeviceController(
        controller: BBDeviceController
    ): BBPOSDeviceController {
        return BBPOSDeviceControllerImpl(controller)
    }

    @Provides
    @Singleton
    @PaymentCollection
    fun provideBBPOSDeviceControllerPaymentCollection(
        @PaymentCollection controller: BBDeviceController
    ): BBPOSDeviceController {
        return BBPOSDeviceControllerImpl(controller)
    }

    /**
     * Nullable because getDefaultAdapter returns null on devices without Bluetooth. As a
     * singleton, the adapter is read once per component.
     */
    @Provides
    @Singleton
    fun provideBluetoothAdapter(): BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    /**
     * Not scoped, so the enabled check runs on every injection. For example, an injection with
     * Bluetooth off gets null, and a later one with Bluetooth on gets the adapter's scanner. The
     * lint suppression covers the adapter access made without a permission check here.
     */
    @SuppressLint("MissingPermission")
    @Provides
    fun provideBluetoothLeScanner(adapter: BluetoothAdapter?): BluetoothLeScanner? {
        return if (adapter?.isEnabled == true) adapter.bluetoothLeScanner else null
    }

    @Provides
    @Singleton
    fun provideConfigurationUpdateController(
        bbposReaderConfigurationUpdateController: BBPOSReaderConfigurationUpdateController
    ): ReaderConfigurationUpdateController = bbposReaderConfigurationUpdateController

    @Provides
    @Singleton
    fun provideDiscoveryController(
        bbposDiscoveryController: BBPOSBluetoothDiscoveryController
    ): DiscoveryController = bbposDiscoveryController

    @Provides
    @Singleton
    fun provideKernelController(
        bbposKernelController: BBPOSKernelController
    ): KernelController = bbposKernelController

    /**
     * Exposes BBPOSReaderController as the generic ReaderController. The neighbouring providers
     * bind the other BBPOS implementations to their hardware interfaces in the same one-line way.
     */
    @Provides
    @Singleton
    fun provideReaderController(
        bbposReaderController: BBPOSReaderController
    ): ReaderController = bbposReaderController

    @Provides
    @Singleton
    fun provideUpdateController(
        bbposReaderUpdateController: BBPOSReaderUpdateController
    ): ReaderUpdateController = bbposReaderUpdateController
}
