/*
 * Builds the JSON body of a check-in call: the scanned code, the chosen availability ids and flags
 * that steer validation. Gson names each key from @SerializedName, or from the Kotlin property
 * where there is none, as with status, timestamp and offline.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

import unnamed.toParamString

/**
 * The flags are Strings made by toParamString, not Booleans. Payment, waiver and multiscan checks
 * default to true and scanningChoice to DRY_RUN unless a caller passes others. Gson leaves a null
 * status out unless serializeNulls is set.
 */
data class CheckInRequest(
    @SerializedName("checkin_code")
    val code: String,
    @SerializedName("selected_availabilities")
    val availabilities: List<Long>,
    val status: Long?,
    val timestamp: String,
    @SerializedName("skip_filters")
    val skipFilter: String,
    @SerializedName("skip_status_validation")
    val skipStatusValidation: String,
    @SerializedName("use_default_checkin_status")
    val useDefaultCheckInStatus: String,
    @SerializedName("use_custom_checkin_status")
    val useCustomCheckinStatus: String,
    @SerializedName("is_whole_booking")
    val wholeBooking: String,
    @SerializedName("is_dry_run")
    val dryScan: String,
    val offline: String,
    @SerializedName("is_validating_payment")
    val isValidatingPayment: String = true.toParamString(),
    @SerializedName("is_validating_waivers")
    val isValidatingWaivers: String = true.toParamString(),
    @SerializedName("is_multiscan_enabled")
    val isMultiscanEnabled: String = true.toParamString(),
    @SerializedName("scanning_choice")
    val scanningChoice: MultiScanningChoice = MultiScanningChoice.DRY_RUN,
)
