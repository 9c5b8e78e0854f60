/*
 * Holds a reader record parsed by Gson from a JSON object, with each property mapped to its
 * snake_case key. Every field is a nullable String, so absent keys, including livemode, come back
 * as null.
 */
package com.stripe.stripeterminal.model.internal

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class RestReader(
    @SerializedName("id") val id: String?,
    @SerializedName("base_url") val baseUrl: String?,
    @SerializedName("device_sw_version") val deviceSwVersion: String?,
    @SerializedName("device_type") val deviceType: String?,
    @SerializedName("ip_address") val ipAddress: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("livemode") val livemode: String?,
    @SerializedName("serial_number") val serialNumber: String?,
    @SerializedName("status") val status: String?
)
