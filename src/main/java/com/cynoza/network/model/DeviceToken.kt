/*
 * Pairs a numeric pk with a token string; DeviceTokenResponse wraps it.
 */
package com.cynoza.network.model

data class DeviceToken(
    val pk: Long,
    val token: String
)
