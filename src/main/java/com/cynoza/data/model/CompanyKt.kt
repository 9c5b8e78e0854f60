/*
 * Turns a network company response into the Company model, filling in defaults where the response
 * leaves out features or the time format.
 */
@file:JvmName("CompanyKt")

package com.cynoza.data.model

import com.cynoza.network.model.CompanyResponse
import com.cynoza.network.model.TimePatternFormat

fun CompanyResponse.asDataModel(): Company {
    // SSO settings exist only when features is present and ssoEnabled is true; a missing provider
    // becomes an empty string.
    val ssoSettings = features?.let {
        if (it.ssoEnabled) {
            val provider = it.ssoProvider ?: ""
            val required = it.ssoRequired
            SsoSettings(ssoProvider = provider, ssoRequired = required)
        } else null
    }
    // Check-in needs its feature flag and a company that is a charter or not an affiliate, so an
    // affiliate that is not a charter gets false; missing features turn check-in and seating off.
    return Company(
        name = name,
        shortname = shortname,
        imageURL = imageURL,
        locale = language,
        processorCurrency = processorCurrency,
        timeFormat = timeFormat ?: TimePatternFormat.DEFAULT,
        checkInEnabled = features?.let { it.checkInEnabled && (isCharter || !isAffiliate) } ?: false,
        seatingEnabled = features?.seatingEnabled ?: false,
        ssoSettings = ssoSettings,
        isEmvEnabled = features?.isEmvEnabled,
        emvProvider = features?.emvProvider,
        processorCountry = processorCountry
    )
}
