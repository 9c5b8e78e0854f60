package com.stripe.stripeterminal.model.internal

import androidx.annotation.Keep
import unnamed.bx1

/**
 * Every property is nullable, so a response missing any key still builds an instance, and callers
 * must check each value. livemode stays a String here.
 */
@Keep
internal data class RestReader(
    @bx1("id") val id: String?,
    @bx1("base_url") val baseUrl: String?,
    @bx1("device_sw_version") val deviceSwVersion: String?,
    @bx1("device_type") val deviceType: String?,
    @bx1("ip_address") val ipAddress: String?,
    @bx1("label") val label: String?,
    @bx1("livemode") val livemode: String?,
    @bx1("serial_number") val serialNumber: String?,
    @bx1("status") val status: String?
)
