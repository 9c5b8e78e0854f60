// Stand-in for the Star Micronics StarIO SDK (com.starmicronics.stario, not served): a Star printer is a device.
// A port "BT:<address>" opens when <address> is a Bluetooth device paired with this phone (Robolectric's
// Bluetooth adapter in tests); every byte written is kept in memory (printed()) and, when the system property
// "star.printer.output" names a file, appended to that file.
package com.starmicronics.stario;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StarIOPort {
    private static final ByteArrayOutputStream PRINTED = new ByteArrayOutputStream();
    public static synchronized StarIOPort getPort(String portName, String portSettings, int timeoutMillis, Context context)
            throws StarIOPortException {
        if (portName == null || !portName.startsWith("BT:")) {
            throw new StarIOPortException("Unsupported port: " + portName);
        }
        String address = portName.substring(3);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            throw new StarIOPortException("Cannot find printer " + address);
        }
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (device.getAddress().equalsIgnoreCase(address)) {
                    return new StarIOPort();
                }
            }
        } catch (SecurityException e) {
            throw new StarIOPortException(e.getMessage());
        }
        throw new StarIOPortException("Cannot find printer " + address);
    }

    public static synchronized void releasePort(StarIOPort port) throws StarIOPortException {
    }

    public StarPrinterStatus beginCheckedBlock() throws StarIOPortException {
        return new StarPrinterStatus();
    }

    public StarPrinterStatus endCheckedBlock() throws StarIOPortException {
        return new StarPrinterStatus();
    }

    public void setEndCheckedBlockTimeoutMillis(int timeoutMillis) {
    }

    public void writePort(byte[] data, int offset, int size) throws StarIOPortException {
        synchronized (PRINTED) {
            PRINTED.write(data, offset, size);
        }
        String file = System.getProperty("star.printer.output");
        if (file != null && !file.isEmpty()) {
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(data, offset, size);
            } catch (IOException e) {
                throw new StarIOPortException("Write failed: " + e.getMessage());
            }
        }
    }

    /** Every byte written to any port so far. */
    public static byte[] printed() {
        synchronized (PRINTED) {
            return PRINTED.toByteArray();
        }
    }
}
