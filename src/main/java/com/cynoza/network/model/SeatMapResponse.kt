/*
 * Describes a seat map whose optional settings control how seats are labelled.
 */
package com.cynoza.network.model

data class SeatMapResponse(
    override val uri: String,
    val name: String?,
    override val pk: Long?,
    val settings: SeatSettingsResponse?
) : FHSerializable
