/*
 * Backs the ticket printer settings screen. It holds the printer being edited, taken from the
 * repository, and builds its choices from that printer's fields. Pickers get the quality and
 * resolution options along with the index of the current choice. The paired Bluetooth devices are
 * posted to printerStatus, marking the one whose name matches the printer. The ViewModel also acts
 * as a data-binding Observable by forwarding callback registration to a PropertyChangeRegistry.
 */
package com.cynoza.printers.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.ticketprinter.TicketPrintingQuality
import com.cynoza.data.ticketprinter.TicketPrintingResolution
import unnamed.BluetoothDevicesError
import unnamed.BluetoothDevicesFound
import unnamed.CacheStore
import unnamed.ConsumableValueWrapper
import unnamed.DeviceCapabilities
import unnamed.StringResources

class PrintersViewModel(
    val application: Application,
    val environmentManager: EnvironmentManager,
    val ticketPrinterRepository: TicketPrinterRepository
) : ViewModel(), Observable, DefaultLifecycleObserver {

    /**
     * Looked up only on first access and then kept; a null result, meaning no adapter, is handled
     * in loadBondedDevices.
     */
    val bluetoothAdapter: BluetoothAdapter? by lazy {
        DeviceCapabilities.bluetoothAdapter(application)
    }

    /**
     * Read from the repository once, when the view model is built; the option getters and device
     * matching all use this property.
     */
    var ticketPrinter = ticketPrinterRepository.currentTicketPrinter

    /** The printer being edited; the screen's listeners read and replace it under this name. */
    var printer by ::ticketPrinter

    /** Carries a TicketPrinterHolder each time the edited printer changes. */
    val qualityState: CacheStore<Any> = CacheStore(6)

    /**
     * Returns the same CacheStore object as qualityState, so values posted under either name reach
     * observers of both.
     */
    val printerState get() = qualityState

    val resolutionState: CacheStore<TicketPrintingResolution> = CacheStore(5)

    /**
     * Returns the same CacheStore object as resolutionState, so both names share one stream.
     */
    val printerEvents get() = resolutionState

    val printerStatus = CacheStore<ConsumableValueWrapper>(4)

    /**
     * Holds the callbacks registered through the Observable methods below.
     */
    val listeners = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        listeners.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        listeners.remove(callback)
    }

    /**
     * Lint is silenced here, so the caller must already hold the Bluetooth permission that reading
     * bondedDevices needs.
     */
    @SuppressLint("MissingPermission")
    fun loadBondedDevices() {
        bluetoothAdapter?.let {
            if (it.isEnabled) {
                // Copied into an array so the device position can be posted along with the
                // devices.
                val devices = it.bondedDevices.toTypedArray()
                // Index of the paired device matching the current printer, or -1 when none matches
                val current = devices
                    .withIndex()
                    .firstOrNull { (_, device) -> device.name == ticketPrinter.name }
                // Example: with paired devices [A, B] and a printer named B, the index posted is
                // 1; with no match it is -1. Names are compared exactly, and the first match wins.
                printerStatus.postValue(BluetoothDevicesFound(devices, current?.index ?: -1))
            } else {
                // A disabled adapter and a missing adapter post the same error message.
                printerStatus.postValue(BluetoothDevicesError(application.getString(StringResources.bt_print_error)))
            }
        } ?: run {
            printerStatus.postValue(BluetoothDevicesError(application.getString(StringResources.bt_print_error)))
        }
    }

    /**
     * The index points at the printer's quality, or at the default when none is set; for example,
     * an unset quality selects the default's position.
     */
    fun getQualityOptions(): Pair<Array<TicketPrintingQuality>, Int> {
        return TicketPrintingQuality.values() to TicketPrintingQuality.values().indexOf(
            ticketPrinter.quality ?: TicketPrintingQuality.default
        )
    }

    /**
     * Works like getQualityOptions but for resolution, falling back to the resolution default when
     * none is set.
     */
    fun getResolutionOptions(): Pair<Array<TicketPrintingResolution>, Int> {
        return TicketPrintingResolution.values() to TicketPrintingResolution.values().indexOf(
            ticketPrinter.resolution ?: TicketPrintingResolution.default
        )
    }

    /** Offers the paired Bluetooth devices to choose the printer from. */
    fun resetOptions() = loadBondedDevices()
}
