package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * Model representing a Booking being returned by an endpoint
 */
data class BookingResponse (
    override val pk: Long?,
    override val uri: String,
    val uuid: String,
    val availability: AvailabilityResponse?,
    val item: ItemResponse,
    @SerializedName("customer_breakdown") val customerBreakdown: String?,
    @SerializedName("customer_breakdown_short") val customerBreakdownShort: String?,
    @SerializedName("amount_due_display") val dueDisplay: String?,
    @SerializedName("amount_overpaid_display") val overpaidDisplay: String?,
    @SerializedName("amount_due") val amountDue: Float,
    @SerializedName("amount_overpaid") val amountOverpaid: Float,
    val contact: ContactResponse,
    val customers: List<CustomerResponse>?,
    @SerializedName("customer_count") val customerCount: Int,
    @SerializedName("statuses_breakdown") val statusesBreakdown: List<StatusesBreakdownResponse>?,
    @SerializedName("is_cancelled") val isCanceled: Boolean,
    @SerializedName("is_waiver_required") val isWaiverRequired: Boolean,
    @SerializedName("signed_waivers_count") val waiverCount: Int?,
    @SerializedName("rebooked_to") val rebookedTo: RebookedBookingResponse?,
    @SerializedName("scanning_custom_field_values") val customFieldValues: List<CustomFieldValueResponse>?,
    val receipt: BookingReceipt?,
    val company: BookingSearchCompany?,
    val user: BookingSearchUser?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("modified_at") val modifiedAt: String?,
    @SerializedName("paid_status") val paidStatus: BookingPaymentStatus?,
    @SerializedName("is_unprocessed") val isUnprocessed: Boolean?,
    val order: Order?,
    @SerializedName("voucher_number") val voucher: String?,
    val affiliation: AffiliationResponse?,
    @SerializedName("rebooked_from") val rebookedFrom: BookingResponse?,
) : FHSerializable
