package com.stripe.stripeterminal.model.external

import android.bluetooth.BluetoothDevice
import com.stripe.stripeterminal.api.ActivateReaderResponse
import com.stripe.stripeterminal.model.internal.ReaderInfo

/**
 * Represents a Stripe reader.
 *
 * @property device the underlying BluetoothDevice that this reader represents, if any.
 * @property deviceType the [DeviceType] that this [Reader] represents
 */
open class Reader @JvmOverloads internal constructor(
    internal val device: BluetoothDevice?,
    internal val cotsDevice: Any?,
    val deviceType: DeviceType,
    info: ReaderInfo?,
    val isSimulated: Boolean = false
) {
    /**
     * Stays null until activate is called.
     */
    internal var id: String? = null
        private set
    private var sdkSessionToken: String? = null

    /**
     * Serial number that identifies your Reader.
     */
    open val serialNumber: String? = when (deviceType) {
        // This runs during construction. cotsDevice is already assigned because it is a
        // constructor property.
        DeviceType.COTS_DEVICE -> cotsDeviceName()
        else -> device?.name
    }

    /**
     * Reflection keeps this class usable when the COTS library is absent. Only
     * ClassNotFoundException is caught, so other reflection errors still propagate.
     */
    private fun cotsDeviceName(): String? {
        return try {
            val cotsReaderClass = Class.forName("com.stripe.cots.CotsReader")
            val getNameMethod = cotsReaderClass.getMethod("getName")
            getNameMethod.invoke(cotsDevice) as String
        } catch (err: ClassNotFoundException) {
            // SDK not included in this build, return null.
            null
        }
    }

    /**
     * Current battery level of the device. Null when no reader info is available.
     */
    val batteryLevel: Float? = info?.batteryLevel

    /**
     * Current software version of the device. "unknown" when no reader info is available.
     */
    val softwareVersion: String = if (info == null) {
        "unknown"
    } else {
        // Example: firmware "1.2", config "3", key id "7" gives "1.2-3-7". A null part appears as
        // the text "null".
        info.firmwareVersion + "-" + info.configVersion + "-" + info.keyId
    }

    /**
     * The config version installed on the device.
     */
    internal val configVersion: String? = info?.configVersion

    /**
     * The firmware version installed on the device.
     */
    internal val firmwareVersion: String? = info?.firmwareVersion

    /**
     * The hardware version installed on the device. "unknown" when no reader info is available.
     */
    internal val hardwareVersion: String? = if (info != null) info.hardwareVersion else "unknown"

    /**
    * The key id that identifies the encryption keys for the device.
    */
    internal val keyId: String? = info?.keyId

    /**
     * Only this sets id and the session token. Both keep the values from the latest activation.
     */
    internal fun activate(activateResponse: ActivateReaderResponse) {
        id = activateResponse.readerId
        sdkSessionToken = activateResponse.stripeSessionToken
    }
}
