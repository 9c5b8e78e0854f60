/*
 * Adapts a BbposController to the BbposDeviceController interface and adds its own Bluetooth Low
 * Energy discovery. Connect, device-info and classic scan calls lock on the controller. The two
 * scan calls also check Bluetooth and location permissions and the controller's static connection
 * mode first, and they report failures through controller.reportError instead of throwing. Card,
 * EMV and disconnect calls pass straight through. startBLEScan runs a separate scan on the Android
 * BluetoothLeScanner and pushes matching readers to a DiscoveryListener. stopBLEScan ends that
 * scan using the callback kept in scanCallback.
 */
package com.stripe.stripeterminal.bbpos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.stripe.stripeterminal.callable.DiscoveryListener;
import com.stripe.stripeterminal.log.Log;
import com.stripe.stripeterminal.model.external.DeviceType;
import com.stripe.stripeterminal.model.external.DiscoveryConfiguration;
import com.stripe.stripeterminal.model.external.Reader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BbposController;
import unnamed.Collections;
import unnamed.CollectionsKt;
import unnamed.DefaultConstructorMarker;
import unnamed.DeviceChecks;
import unnamed.Intrinsics;
import unnamed.StopBleScanRunnable;
import unnamed.StopBtScanRunnable;
import unnamed.StringsKt;

public final class BbposDeviceControllerImpl implements BbposDeviceController {
    private static final String BASE_BLUETOOTH_UUID_PREFIX = "0000";
    private static final String BBPOS_BLUETOOTH_SID = "FFA0";
    private static final String BASE_BLUETOOTH_UUID_POSTFIX = "0000-1000-8000-00805F9B34FB";
    private static final String BLUETOOTH_SERVICE_ID = "0000-FFA00000-1000-8000-00805F9B34FB";
    private static final Log LOGGER = Log.Companion.getLogger$terminalsdk_release(BbposDeviceController.class);

    public static final Companion Companion = new Companion(null);

    /**
     * Callback of the BLE scan most recently started by startBLEScan. stopBLEScan needs this exact
     * object to stop that scan, so it is kept after the scan starts.
     */
    private ScanCallback scanCallback;
    private final BbposController controller;
    /**
     * Taken once in the constructor and may be null. When it is null, startBLEScan and stopBLEScan
     * do nothing.
     */
    private final BluetoothLeScanner scanner;

    @Override
    public void connectBT(@NotNull BluetoothDevice bluetoothDevice) {
        Intrinsics.checkNotNullParameter(bluetoothDevice, "bluetoothDevice");
        LOGGER.d("connectBT(" + bluetoothDevice.getName() + ')');
        // Serializes the connect with the other controller calls that lock on the same controller
        // instance (getDeviceInfo, startBTScan, stopBTScan).
        synchronized (controller) {
            DeviceChecks.checkDevice(bluetoothDevice);
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String release = Build.VERSION.RELEASE;
            // The second argument is passed as an empty string.
            controller.connectBluetoothDevice(bluetoothDevice, "");
        }
    }

    @Override
    public void getDeviceInfo() {
        LOGGER.d("getDeviceInfo");
        synchronized (controller) {
            controller.requestDeviceInfo();
        }
    }

    /**
     * Returns without any result. Every failure goes to controller.reportError with
     * INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE or a permission error code.
     */
    @Override
    public void startBTScan(@NotNull String[] deviceNames, int timeout) {
        Intrinsics.checkNotNullParameter(deviceNames, "deviceName");
        LOGGER.d("startBTScan(" + Arrays.toString(deviceNames) + ", " + timeout + ')');
        BbposController controller = this.controller;

        BbposController.ConnectionState connectionState = BbposController.ConnectionState.CONNECTING;
        BbposController.ErrorCode errorCode;
        errorCode = BbposController.ErrorCode.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE;
        String errorMessage;
        synchronized (controller) {

            Arrays.toString(deviceNames);

            // The Bluetooth permission is checked before the location permission, so at most one
            // permission error is reported per call.
            if (!controller.hasBluetoothPermission()) {
                errorCode = BbposController.ErrorCode.BLUETOOTH_PERMISSION_DENIED;
                errorMessage = "android.permission.BLUETOOTH and android.permission.BLUETOOTH_ADMIN are required";
                controller.reportError(errorCode, errorMessage, false);
            } else if (!controller.hasLocationPermission()) {
                errorCode = BbposController.ErrorCode.BLUETOOTH_LOCATION_PERMISSION_DENIED;
                errorMessage = "android.permission.ACCESS_COARSE_LOCATION or android.permission.ACCESS_FINE_LOCATION is required";
                controller.reportError(errorCode, errorMessage, false);
            } else {
                // A scan starts only while nothing is connected. Every other mode gets an error
                // message naming that mode.
                if (BbposController.connectionMode == BbposController.ConnectionMode.NONE) {
                    int timeoutInSeconds = timeout;
                    // Negative timeouts are clamped, so a timeout of -5 is passed on as 0. Values
                    // of zero or more pass through unchanged.
                    if (timeout < 0) {
                        timeoutInSeconds = 0;
                    }

                    controller.startBluetoothScan(deviceNames, timeoutInSeconds);
                    // A classic Bluetooth scan always starts. A BLE scan with the same names and
                    // timeout is added only when the device reports the bluetooth_le feature.
                    if (BbposController.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                        this.controller.startBleScan(deviceNames, timeoutInSeconds);
                    }
                } else {
                    BbposController.ErrorCode errorCode1;
                    String errorMessage1;
                    if(BbposController.connectionMode == BbposController.ConnectionMode.AUDIO) {
                        errorMessage1 = "Cannot start scan while audio is started";
                        controller.reportError(errorCode, errorMessage1, false);
                    } else {
                        // Modes other than BLUETOOTH_2 are handled in this branch and then return.
                        // A mode that matches none of the listed ones reports nothing.
                        if (!(BbposController.connectionMode == BbposController.ConnectionMode.BLUETOOTH_2)) {
                            if (BbposController.connectionMode == BbposController.ConnectionMode.BLUETOOTH_4) {
                                // Compares against CONNECTING, so an attempt still in progress
                                // gets the "connecting" message. Any other state gets the
                                // "connected" message.
                                if (BbposController.connectionState == connectionState) {
                                    errorCode1 = errorCode;
                                    errorMessage1 = "Cannot start scan while bluetooth low energy is connecting";
                                } else {
                                    errorCode1 = errorCode;
                                    errorMessage1 = "Cannot start scan while bluetooth low energy is connected";
                                }

                                controller.reportError(errorCode1, errorMessage1, false);
                            } else if(BbposController.connectionMode == BbposController.ConnectionMode.SERIAL) {
                                errorMessage1 = "Cannot start scan while serial is connected";
                                controller.reportError(errorCode, errorMessage1, false);
                            } else if(BbposController.connectionMode == BbposController.ConnectionMode.USB) {
                                errorMessage1 = "Cannot start scan while USB is connected";
                                controller.reportError(errorCode, errorMessage1, false);
                            }
                            return;
                        }

                        // Only BLUETOOTH_2 reaches here. As with Bluetooth low energy, the message
                        // depends on whether the state equals CONNECTING.
                        if (BbposController.connectionState == connectionState) {
                            errorCode1 = errorCode;
                            errorMessage1 = "Cannot start scan while bluetooth 2.0 is connecting";
                        } else {
                            errorCode1 = errorCode;
                            errorMessage1 = "Cannot start scan while bluetooth 2.0 is connected";
                        }

                        controller.reportError(errorCode1, errorMessage1, false);
                    }
                }
            }
        }
    }

    @Override
    public void stopBTScan() {
        LOGGER.d("stopBTScan");
        BbposController controller = this.controller;
        BbposController.ErrorCode errorCode;
        errorCode = BbposController.ErrorCode.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE;

        // Uses the same permission checks and order as startBTScan, so stopping without permission
        // reports an error instead of stopping anything.
        synchronized (controller) {

            if (!controller.hasBluetoothPermission()) {
                BbposController.ErrorCode permissionError = BbposController.ErrorCode.BLUETOOTH_PERMISSION_DENIED;
                String errorMessage = "android.permission.BLUETOOTH and android.permission.BLUETOOTH_ADMIN are required";
                controller.reportError(permissionError, errorMessage, false);
            } else if (!controller.hasLocationPermission()) {
                BbposController.ErrorCode locationError = BbposController.ErrorCode.BLUETOOTH_LOCATION_PERMISSION_DENIED;
                String locationMessage = "android.permission.ACCESS_COARSE_LOCATION or android.permission.ACCESS_FINE_LOCATION is required";
                controller.reportError(locationError, locationMessage, false);
            } else {
                String errorMessage;
                if (BbposController.connectionMode == BbposController.ConnectionMode.NONE) {
                    // Stops the classic scan in the scan manager, then posts StopBtScanRunnable to
                    // the main handler. The follow-up therefore runs on the main thread after this
                    // method returns.
                    BbposController.scanManager.stopBluetoothScan();
                    BbposController.mainHandler.post(new StopBtScanRunnable());
                    if (BbposController.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                        if (!BbposController.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                            controller.reportError(BbposController.ErrorCode.BTV4_NOT_SUPPORTED, "", false);
                        } else {
                            // The BLE scan is stopped the same way, through the scan manager and a
                            // runnable posted to the main handler. This is separate from the
                            // scanner used by stopBLEScan.
                            BbposController.scanManager.stopBleScan();
                            BbposController.mainHandler.post(new StopBleScanRunnable());
                        }
                    }
                } else {
                    // Outside NONE, nothing is stopped, and each known mode reports that no scan
                    // was started.
                    if (BbposController.connectionMode == BbposController.ConnectionMode.AUDIO) {
                        errorMessage = "Cannot stop scan because scan is not started. Current connection mode is audio";
                        controller.reportError(errorCode, errorMessage, false);
                    } else {
                        if (BbposController.connectionMode == BbposController.ConnectionMode.BLUETOOTH_2) {
                            errorMessage = "Cannot stop scan because scan is not started. Current connection mode is bluetooth 2.0";
                            controller.reportError(errorCode, errorMessage, false);
                        } else if (BbposController.connectionMode == BbposController.ConnectionMode.BLUETOOTH_4) {
                            errorMessage = "Cannot stop scan because scan is not started. Current connection mode is bluetooth low energy";
                            controller.reportError(errorCode, errorMessage, false);
                        } else if (BbposController.connectionMode == BbposController.ConnectionMode.SERIAL) {
                            errorMessage = "Cannot stop scan because scan is not started. Current connection mode is serial";
                            controller.reportError(errorCode, errorMessage, false);
                        } else if (BbposController.connectionMode == BbposController.ConnectionMode.USB) {
                            errorMessage = "Cannot stop scan because scan is not started. Current connection mode is USB";
                            controller.reportError(errorCode, errorMessage, false);
                        }

                    }
                }
            }
        }
    }

    public BbposDeviceControllerImpl(@NotNull BbposController controller) {
        super();
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.controller = controller;
        // getDefaultAdapter returns null on hardware without Bluetooth, and getBluetoothLeScanner
        // can also return null. In both cases the scanner stays null and BLE discovery is skipped.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner leScanner;
        if (adapter != null) {
            leScanner = adapter.getBluetoothLeScanner();
        } else {
            leScanner = null;
        }

        this.scanner = leScanner;
    }

    /**
     * This method and the pass-through methods below do not lock on the controller, unlike the
     * connect and scan methods.
     */
    @Override
    public void cancelCheckCard() {
        LOGGER.d("cancelCheckCard");
        this.controller.cancelCheckCard();
    }

    @Override
    public void disconnectBT() {
        LOGGER.d("disconnectBT");
        this.controller.disconnect();
    }

    @Override
    public void selectApplication(int index) {
        LOGGER.d("selectApplication(" + index + ')');
        this.controller.selectApplication(index);
    }

    @Override
    public void sendOnlineProcessResult(@NotNull String tlv) {
        Intrinsics.checkNotNullParameter(tlv, "tlv");
        LOGGER.d("sendOnlineProcessResult");
        this.controller.sendOnlineProcessResult(tlv);
    }

    @Override
    public void startBLEScan(@NotNull DiscoveryListener listener, @NotNull DiscoveryConfiguration config) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(config, "config");
        // A weak reference keeps the scan callback from holding the listener alive. If the
        // listener is collected, results are still recorded but no longer reported.
        final WeakReference listenerRef = new WeakReference(listener);
        // Stops any earlier scan before scanCallback is replaced. Otherwise the old scan would
        // keep running with no stored callback left to stop it.
        stopBLEScan();
        this.scanCallback = new ScanCallback() {
            // Each startBLEScan builds a new callback with an empty map, so readers found in an
            // earlier scan are reported again after a restart.
            private final HashMap<String, Reader> discoveredReaders = new HashMap<>();

            @Override
            public void onScanResult(int callbackType, @Nullable ScanResult result) {
                if (result != null) {
                    List<String> serialPrefixes = config.getDeviceType().getSerialPrefixes$terminalsdk_release();
                    // With an empty prefix list, no device matches and the listener is never
                    // called.
                    boolean isEmpty = serialPrefixes instanceof Collection && serialPrefixes.isEmpty();
                    boolean matchesPrefix;
                    if (isEmpty) {
                        matchesPrefix = false;
                    } else {
                        Iterator<String> iterator = serialPrefixes.iterator();

                        while (true) {
                            if (!iterator.hasNext()) {
                                matchesPrefix = false;
                                break;
                            }

                            String serialPrefix = iterator.next();
                            BluetoothDevice device = result.getDevice();
                            Intrinsics.checkNotNullExpressionValue(device, "result.device");
                            String deviceName = device.getName();
                            Intrinsics.checkNotNullExpressionValue(deviceName, "result.device.name");
                            // This is a case-sensitive substring test, so the prefix may appear
                            // anywhere in the device name. For example, the prefix "AB" matches
                            // the name "XAB1".
                            if (StringsKt.contains(deviceName, serialPrefix, false, 2)) {
                                matchesPrefix = true;
                                break;
                            }
                        }
                    }

                    HashMap<String, Reader> readers = this.discoveredReaders;
                    BluetoothDevice scannedDevice = result.getDevice();
                    Intrinsics.checkNotNullExpressionValue(scannedDevice, "result.device");

                    // Entries are keyed by device name, so later results from a name already seen
                    // are ignored. Only a new matching name triggers a listener update.
                    if (!readers.containsKey(scannedDevice.getName()) && matchesPrefix) {
                        Map<String, Reader> readerMap = this.discoveredReaders;
                        Intrinsics.checkNotNullExpressionValue(readerMap, "discoveredReaders");
                        BluetoothDevice foundDevice = result.getDevice();
                        Intrinsics.checkNotNullExpressionValue(foundDevice, "result.device");
                        // Each match is recorded as a CHIPPER_2X reader, whatever device type the
                        // configuration named.
                        readerMap.put(foundDevice.getName(), new Reader(result.getDevice(), null, DeviceType.CHIPPER_2X,  null,  false, 16,  null));
                        DiscoveryListener listener;
                        listener = (DiscoveryListener)listenerRef.get();
                        if (listener != null) {
                            Collection<Reader> readerValues = this.discoveredReaders.values();
                            Intrinsics.checkNotNullExpressionValue(readerValues, "discoveredReaders.values");
                            // The listener gets a snapshot of all readers found so far in this
                            // scan, not just the new one. With two readers found, the second
                            // update holds both.
                            listener.onUpdateDiscoveredReaders(CollectionsKt.toList(readerValues));
                        }
                    }

                }
            }

        };
        // The system filters results to advertisements that carry this service UUID, before the
        // prefix check runs.
        ScanFilter scanFilter = (new ScanFilter.Builder()).setServiceUuid(ParcelUuid.fromString("0000FFA0-0000-1000-8000-00805F9B34FB")).build();

        ScanSettings scanSettings = (new ScanSettings.Builder()).setScanMode(2).build();
        BluetoothLeScanner scanner;
        scanner = this.scanner;
        // With no scanner, the new callback is stored but never registered, so the listener is
        // never called.
        if (scanner != null) {
            scanner.startScan(Collections.singletonList(scanFilter), scanSettings, scanCallback);
        }

    }

    @Override
    public void startEmv(@NotNull Hashtable<String, Object> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        LOGGER.d("startEmv");
        this.controller.startEmv(data);
    }

    @Override
    public void stopBLEScan() {
        LOGGER.d("stopBLEScan");
        BluetoothLeScanner scanner;
        scanner = this.scanner;
        // Does nothing until a scanner exists and startBLEScan has stored a callback. The stored
        // callback is not cleared afterwards.
        if (this.scanner != null && this.scanCallback != null) {
            ScanCallback callback = this.scanCallback;
            // scanCallback is set only by startBLEScan; calling this first does nothing.
            if (this.scanCallback != null) {
                scanner.stopScan(callback);
            } else {
                Intrinsics.throwNpe();
            }
        }

    }

    /**
     * Holds no members. The public constructor that takes the marker only delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
