package com.stripe.stripeterminal.model.external

import com.google.gson.annotations.SerializedName

/**
 * Defines a configuration specifying the types of readers to search for.
 * @param timeout int describing the timeout that this DiscoveryMethod will use
 * @param deviceType [DeviceType] describing the type of reader that this configuration will
 * discover.
 * @param isSimulated boolean describing whether this configuration uses simulated readers.
 */
data class DiscoveryConfiguration @JvmOverloads constructor(
    val timeout: Int = 0,
    @SerializedName("device_type")
    val deviceType: DeviceType = DeviceType.CHIPPER_2X,
    val isSimulated: Boolean = false,
    val location: String? = null
)
