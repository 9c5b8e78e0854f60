/*
 * Whether multiscan use is limited to a custom availability window or unrestricted, mapped from
 * the JSON strings.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

enum class MultiscanRestrictDurationType {
    @SerializedName("custom_availability_duration")
    AVAILABILITY,
    @SerializedName("not_restricted_duration")
    NOT_RESTRICTED
}
