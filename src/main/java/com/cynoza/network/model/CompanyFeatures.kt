/*
 * Carries a company's feature switches for login provider, seating, check-in and EMV, read from
 * JSON by Gson.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * Each field reads either its snake_case key or its camelCase alternate, so both payload styles
 * parse; Gson writes only the snake_case name, and if one object holds both keys the last one read
 * wins.
 */
data class CompanyFeatures(
        @SerializedName(alternate = ["isLoginProviderRequired"], value = "is_login_provider_required")
        val ssoRequired: Boolean,
        @SerializedName(alternate = ["isLoginProviderEnabled"], value = "is_login_provider_enabled")
        val ssoEnabled: Boolean,
        @SerializedName(alternate = ["isSeatingEnabled"], value = "is_seating_enabled")
        val seatingEnabled: Boolean,
        @SerializedName(alternate = ["isCheckinEnabled"], value = "is_checkin_enabled")
        val checkInEnabled: Boolean,
        @SerializedName(alternate = ["loginProviderType"], value = "login_provider_type")
        val ssoProvider: String,
        @SerializedName(alternate = ["isEmvEnabled"], value = "is_emv_enabled")
        val isEmvEnabled: Boolean,
        @SerializedName(alternate = ["emvProvider"], value = "emv_provider")
        val emvProvider: String
)
