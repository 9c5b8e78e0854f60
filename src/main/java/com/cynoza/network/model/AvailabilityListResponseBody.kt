/*
 * Wraps the list of availabilities read from the JSON key availabilities.
 */
package com.cynoza.network.model

data class AvailabilityListResponseBody(
    val availabilities: List<AvailabilityResponse>
)
