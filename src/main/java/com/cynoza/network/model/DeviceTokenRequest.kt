/*
 * Describes the device when registering a token: platform, hardware, app version, locale and OS,
 * with SerializedName giving the snake_case JSON keys.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class DeviceTokenRequest(
    val platform: String,
    val token: String,
    val manufacturer: String,
    val model: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("device_locale") val locale: String,
    @SerializedName("device_type") val type: String,
    @SerializedName("os_version") val os_version: String
)
