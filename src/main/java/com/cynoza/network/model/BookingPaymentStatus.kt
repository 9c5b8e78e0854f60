package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the lowercase source values (e.g. 'paid') to the enum values (e.g. 'PAID').
 */
enum class BookingPaymentStatus {
    /**
     * Gson yields null for a status string not listed among these names.
     */
    @SerializedName("paid")
    PAID,

    @SerializedName("unpaid")
    UNPAID,

    @SerializedName("overpaid")
    OVERPAID,

    @SerializedName("underpaid")
    UNDERPAID
}
