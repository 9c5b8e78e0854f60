/*
 * Registers two Koin singletons: each wraps one transport system, built from the injected
 * Application, in its own BocaCommunication.
 */
package com.cynoza.bocasdk

import android.app.Application
import com.cynoza.bocasdk.internal.BocaBluetoothSystem
import com.cynoza.bocasdk.internal.BocaCommunication
import com.cynoza.bocasdk.internal.BocaWifiSystem
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Lazy, so the module is built on first access and then reused.
 */
internal val bocaSdkModule by lazy {
    module {
        single(named("BocaBluetooth")) { BocaCommunication(BocaBluetoothSystem(get<Application>())) }

        single(named("BocaWifi")) { BocaCommunication(BocaWifiSystem(get<Application>())) }
    }
}
