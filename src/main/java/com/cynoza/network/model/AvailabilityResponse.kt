/*
 * Gson model of one availability slot that maps snake_case JSON keys such as start_at,
 * booking_count and utc_end_at onto camelCase properties.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * Start and end times stay raw strings and are not parsed here. bookingCount and capacity are
 * separate numbers, and nothing here checks one against the other.
 */
data class AvailabilityResponse(
    override val pk: Long?,
    override val uri: String,
    val item: ItemResponse,
    @SerializedName("start_at")
    val startDate: String,
    @SerializedName("end_at")
    val endDate: String,
    @SerializedName("booking_count")
    val bookingCount: Int,
    val capacity: Int,
    @SerializedName("customer_breakdown")
    val customerBreakdown: String?,
    @SerializedName("customer_breakdown_short")
    val customerBreakdownShort: String?,
    val headline: String?,
    @SerializedName("headline_private")
    val privateHeadline: String?,
    @SerializedName("is_in_past")
    val inPast: Boolean,
    @SerializedName("utc_end_at")
    val utcEndDate: String,
    val company: BookingSearchCompany?
) : FHSerializable
