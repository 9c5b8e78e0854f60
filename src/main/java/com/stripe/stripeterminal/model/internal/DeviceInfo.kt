/*
 * Describes either the host point-of-sale app or a connected card reader as an object that Gson
 * serializes under the snake_case keys given in each SerializedName. The private constructor is
 * reached only through posInfo and readerInfo, which fill the same six fields from
 * ApplicationInformation or from a Reader. HardwareModel holds the hardware part, and each of its
 * three factories sets exactly one of its pos_info, bbpos_hardware or simulated_hardware fields.
 */
package com.stripe.stripeterminal.model.internal

import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import com.stripe.stripeterminal.model.external.Reader
import com.google.gson.annotations.SerializedName

@Keep
internal class DeviceInfo
private constructor(
    @field:SerializedName("device_class") private val deviceClass: DeviceClass,
    @field:SerializedName("app_model") private val appModel: AppModel?,
    @field:SerializedName("host_hw_version") private val hostHwVersion: String?,
    @field:SerializedName("host_os_version") private val hostOsVersion: String?,
    @field:SerializedName("device_uuid") private val deviceUuid: String?,
    @field:SerializedName("hardware_model") private val hardwareModel: HardwareModel?
) {
    internal enum class DeviceClass {
        POS,
        READER
    }

    @Keep
    internal data class AppModel(
        @field:SerializedName("app_id") private val appId: String?,
        @field:SerializedName("app_version") private val appVersion: String?
    )

    @Suppress("unused")
    @Keep
    internal data class PosInfo(
        private val description: String?
    )

    @Keep
    internal class SimulatedHardware constructor(
        @field:SerializedName("bbpos_hardware") private val bbposHardware: String
    )

    @Keep
    internal class HardwareModel
    // Takes the simulated name as a plain string rather than a SimulatedHardware, so callers never
    // build the nested object themselves.
    @VisibleForTesting
    constructor(
        @field:SerializedName("pos_info") private val posInfo: PosInfo?,
        @field:SerializedName("bbpos_hardware") private val bbposHardware: String?,
        simulatedHardwareName: String?
    ) {
        // Wraps the name so it serializes as a nested object: for example, "CHIPPER2X" becomes
        // {"bbpos_hardware": "CHIPPER2X"}. A null name leaves this field null.
        @field:SerializedName("simulated_hardware")
        private val simulatedHardware: SimulatedHardware? = simulatedHardwareName?.let {
            SimulatedHardware(
                it
            )
        }

        companion object {
            private const val CHIPPER2X = "CHIPPER2X"

            fun fromPos(description: String?) = HardwareModel(PosInfo(description), null, null)

            fun fromReader() = HardwareModel(null, CHIPPER2X, null)

            fun fromSimulatedReader() = HardwareModel(null, null, CHIPPER2X)
        }
    }

    internal companion object {
        internal fun posInfo(appInfo: ApplicationInformation): DeviceInfo {
            return DeviceInfo(
                deviceClass = DeviceClass.POS,
                appModel = AppModel(appInfo.appId, appInfo.appVersion),
                hostHwVersion = appInfo.deviceModel,
                hostOsVersion = appInfo.deviceOsVersion,
                deviceUuid = appInfo.deviceUuid,
                hardwareModel = HardwareModel.fromPos(appInfo.deviceName)
            )
        }

        /**
         * A null reader gives null rather than a partial object. Otherwise the reader's hardware
         * and software versions fill the host_* fields and its serial number fills device_uuid.
         */
        internal fun readerInfo(reader: Reader?): DeviceInfo? {
            if (reader == null) return null

            return DeviceInfo(
                deviceClass = DeviceClass.READER,
                appModel = null,
                hostHwVersion = reader.hardwareVersion,
                hostOsVersion = reader.softwareVersion,
                deviceUuid = reader.serialNumber,
                hardwareModel = when (reader.isSimulated) {
                    // Real and simulated readers both name CHIPPER2X and differ only in which JSON
                    // key carries it.
                    true -> HardwareModel.fromSimulatedReader()
                    false -> HardwareModel.fromReader()
                }
            )
        }
    }
}
