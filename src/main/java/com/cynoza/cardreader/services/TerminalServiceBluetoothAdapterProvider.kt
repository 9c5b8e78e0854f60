/*
 * Supplies a Bluetooth adapter on each call: null when the repository marks EMV as simulated,
 * otherwise the device adapter from DeviceCapabilities.
 */
package com.cynoza.cardreader.services

import android.bluetooth.BluetoothAdapter

import unnamed.DeviceCapabilities

class TerminalServiceBluetoothAdapterProvider(
    private val terminalService: TerminalService,
) : () -> BluetoothAdapter? {

    override fun invoke(): BluetoothAdapter? {
        return if (terminalService.cardReaderRepository.isEmvSimulated) {
            null
        } else {
            DeviceCapabilities.getBluetoothAdapter(terminalService.application)
        }
    }
}
