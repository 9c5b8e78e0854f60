/*
 * Holds a company's display, locale, payment and feature settings as an immutable value, and
 * reports whether its EMV payments use the stripe provider.
 */
package com.cynoza.data.model

import com.cynoza.network.model.TimePatternFormat

data class Company(
    val name: String,
    val shortname: String,
    val imageURL: String,
    val locale: String,
    val processorCurrency: String,
    val timeFormat: TimePatternFormat,
    val checkInEnabled: Boolean,
    val seatingEnabled: Boolean,
    val ssoSettings: SsoSettings?,
    val isEmvEnabled: Boolean? = null,
    val emvProvider: String? = null,
    val processorCountry: String? = null
) {
    companion object {
        const val STRIPE_PROVIDER = "stripe"
    }

    fun isStripeEmvEnabled(): Boolean {
        // A null isEmvEnabled counts as off, and the provider match is exact and case-sensitive,
        // so "Stripe" gives false.
        return isEmvEnabled == true && emvProvider == STRIPE_PROVIDER
    }
}
