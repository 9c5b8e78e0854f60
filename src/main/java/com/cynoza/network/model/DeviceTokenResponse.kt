/*
 * Unwraps the DeviceToken that arrives under the mobile_app_token JSON key.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class DeviceTokenResponse(
    @SerializedName("mobile_app_token") val deviceToken: DeviceToken
)
