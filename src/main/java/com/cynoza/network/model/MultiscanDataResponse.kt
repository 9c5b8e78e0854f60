/*
 * Multiscan counters and limits read from snake_case JSON keys; the two restriction enums tell
 * whether the amount and the duration are limited.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class MultiscanDataResponse(
    @SerializedName("scan_amount") val scanAmount: Int,
    @SerializedName("max_scan_amount") val maxScanAmount: Int,
    @SerializedName("restrict_amount_type") val restrictAmountType: MultiscanRestrictAmountType,
    @SerializedName("restrict_duration_type") val restrictDurationType: MultiscanRestrictDurationType
)
