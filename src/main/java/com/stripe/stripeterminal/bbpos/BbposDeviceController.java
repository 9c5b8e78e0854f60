package com.stripe.stripeterminal.bbpos;

import android.bluetooth.BluetoothDevice;

import com.stripe.stripeterminal.callable.DiscoveryListener;
import com.stripe.stripeterminal.model.external.DiscoveryConfiguration;

import org.jetbrains.annotations.NotNull;

import java.util.Hashtable;

/**
 * Every call returns void; results and errors arrive through listeners or controller reports, not
 * return values.
 */
public interface BbposDeviceController {
    void cancelCheckCard();
    void disconnectBT();
    void selectApplication(int index);
    void sendOnlineProcessResult(@NotNull String tlv);
    /**
     * The implementation keeps the callback from this call, and stopBLEScan needs it to have run
     * first.
     */
    void startBLEScan(@NotNull DiscoveryListener listener, @NotNull DiscoveryConfiguration config);
    void startEmv(@NotNull Hashtable<String, Object> data);
    void stopBLEScan();
    void connectBT(@NotNull BluetoothDevice bluetoothDevice);
    /**
     * Gets the device's information.
     */
    void getDeviceInfo();
    /**
     * Starts bluetooth scanning for the specified bluetooth devices.
     *
     * @param deviceNames the names of the devices to scan for.
     * @param timeout the scan timeout; negative values are treated as zero.
     */
    void startBTScan(@NotNull String[] deviceNames, int timeout);
    /**
     * Stops bluetooth scanning previously started.
     */
    void stopBTScan();
}
