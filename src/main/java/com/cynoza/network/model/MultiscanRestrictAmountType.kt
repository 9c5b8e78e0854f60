/*
 * Whether the multiscan amount is capped; each JSON string maps to one of the two constants.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

enum class MultiscanRestrictAmountType {
    @SerializedName("specified_amount")
    SPECIFIED_AMOUNT,
    @SerializedName("not_restricted_amount")
    NOT_RESTRICTED
}
