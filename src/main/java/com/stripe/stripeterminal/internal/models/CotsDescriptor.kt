/*
 * Immutable holder for a device's identifier, name, manufacturer and model.
 */
package com.stripe.stripeterminal.internal.models

data class CotsDescriptor(
    val cotsUuid: String,
    val deviceName: String,
    val deviceManufacturer: String,
    val deviceModel: String
)
