/*
 * Carries a rebooked booking's identifiers plus its nested availability, item and contact.
 */
package com.cynoza.network.model

data class RebookedBookingResponse(
    val pk: Long,
    val uri: String,
    val uuid: String,
    val availability: AvailabilityResponse,
    val item: ItemResponse,
    val contact: ContactResponse
)
