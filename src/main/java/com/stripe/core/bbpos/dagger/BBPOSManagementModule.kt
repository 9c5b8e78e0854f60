/*
 * Wires the serial-reader management stack. One application-scoped BBDeviceController reports to
 * BBPOSManagementListener. An OTA controller is bound to that same device controller, and a
 * BBPOSDeviceControllerImpl wraps it. The remaining providers expose BBPOS-specific controllers
 * through the generic hardware interfaces, and ReaderManagementController itself serves as both
 * ReaderConnectionController and ReaderInfoController. Every binding is @Singleton, so each
 * interface resolves to one shared object per component.
 */
package com.stripe.core.bbpos.dagger

import android.annotation.SuppressLint
import android.content.Context

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController
import com.stripe.core.bbpos.BBPOSDeviceController
import com.stripe.core.bbpos.BBPOSDeviceControllerImpl
import com.stripe.core.bbpos.BBPOSManagementListener
import com.stripe.core.bbpos.BBPOSOtaListener
import com.stripe.core.bbpos.BBPOSReaderConfigurationUpdateController
import com.stripe.core.bbpos.BBPOSReaderManagementController
import com.stripe.core.bbpos.BBPOSReaderUpdateController
import com.stripe.core.dagger.ForApplication
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConnectionController
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.ReaderManagementController
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController
import com.stripe.core.hardware.updates.ReaderUpdateController

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import unnamed.CustServiceManager

/**
 * Dagger module to provide BBPOS instances for serial-connected card readers.
 */
@Module
internal class BBPOSManagementModule {

    companion object {
        /**
         * OTA server base address handed to the OTA controller in provideBBDeviceOTAController.
         */
        private const val EMMS_URL = "https://api.emms.bbpos.com/"
    }

    @Provides
    @Singleton
    fun provideBBDeviceManagementController(
        @ForApplication context: Context,
        listener: BBPOSManagementListener
    ): BBDeviceController = BBDeviceController.getInstance(context, listener)

    /**
     * Takes the BBDeviceController provided above, so Dagger builds the device controller first
     * and the OTA controller and BBPOSDeviceControllerImpl share that one instance.
     */
    @Provides
    @Singleton
    fun provideBBDeviceOTAController(
        @ForApplication context: Context,
        listener: BBPOSOtaListener,
        deviceController: BBDeviceController
    ): BBDeviceOTAController {
        val instance = BBDeviceOTAController.getInstance(context, listener)
        // Attaches the singleton device controller before the server URL is set and the instance
        // is returned, so OTA work goes through the same controller as management calls.
        instance.setBBDeviceController(deviceController)
        instance.setOTAServerURL(EMMS_URL)
        return instance
    }

    @Provides
    @Singleton
    fun provideBBPOSDeviceController(controller: BBDeviceController): BBPOSDeviceController {
        return BBPOSDeviceControllerImpl(controller)
    }

    /**
     * Looks up the platform system service by the name "custservice" and casts it; the lint
     * suppression covers that name not being a known Context constant. If the service is absent,
     * getSystemService returns null and the non-null cast throws.
     */
    @Provides
    @Singleton
    @SuppressLint("WrongConstant")
    fun provideCustServiceManager(
        @ForApplication context: Context
    ): CustServiceManager = context.getSystemService("custservice") as CustServiceManager

    /**
     * This module always identifies the connected reader as Reader.SerialReader.
     */
    @Provides
    @Singleton
    fun provideReader(): Reader = Reader.SerialReader

    @Provides
    @Singleton
    fun provideConfigurationUpdateController(
        bbposReaderConfigurationUpdateController: BBPOSReaderConfigurationUpdateController
    ): ReaderConfigurationUpdateController = bbposReaderConfigurationUpdateController

    /**
     * ReaderConnectionController here and ReaderInfoController in the next provider both resolve
     * to the same ReaderManagementController singleton, which is the
     * BBPOSReaderManagementController bound below.
     */
    @Provides
    @Singleton
    fun provideDeviceManagementConnectionInterface(
        readerManagementController: ReaderManagementController
    ): ReaderConnectionController = readerManagementController

    @Provides
    @Singleton
    fun provideDeviceManagementReaderInfoInterface(
        readerManagementController: ReaderManagementController
    ): ReaderInfoController = readerManagementController

    @Provides
    @Singleton
    fun provideManagementController(
        bbposReaderManagementController: BBPOSReaderManagementController
    ): ReaderManagementController = bbposReaderManagementController

    @Provides
    @Singleton
    fun provideUpdateController(
        bbposReaderUpdateController: BBPOSReaderUpdateController
    ): ReaderUpdateController = bbposReaderUpdateController
}
