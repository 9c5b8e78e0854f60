package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * The device's hardware as the printers need it.
 */
object DeviceCapabilities {
    /** The Bluetooth adapter, or null when the device has none. */
    @JvmStatic
    fun bluetoothAdapter(context: Context): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
}

fun Context.bluetoothAdapter(): BluetoothAdapter? = DeviceCapabilities.bluetoothAdapter(this)
