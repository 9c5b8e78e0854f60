/*
 * Describes a server target by scheme and domain, with optional basic-auth credentials, and builds
 * the dashboard and help URLs from those two fields. Two presets are defined, and PRODUCTION is
 * the default. As a data class it compares by value, which EnvironmentManager uses to tell presets
 * from custom targets.
 */
package com.cynoza.data

import android.util.Base64
import kotlin.Pair

data class Environment(
	val scheme: String = "https",
	val domain: String,
	val basicAuth: Pair<String, String>? = null,
) {
	companion object {
		const val PROPERTY_ENVIRONMENT = "environment"

		val PRODUCTION = Environment(
			domain = "tours.example",
		)

		val DEMO = Environment(
			domain = "demo.tours.example",
		)

		val default: Environment
			get() = PRODUCTION
	}

	fun toUrl() = "${scheme}://${domain}"

	fun getDashboardUrl(companyShortname: String) = "${scheme}://${domain}/${companyShortname}/dashboard/"

	/**
	 * Null only when there is no pair or both parts are empty. If just one part is empty it is
	 * still encoded, so ("user", "") becomes Basic plus the Base64 of "user:". NO_WRAP keeps the
	 * header value on one line.
	 */
	val basicAuthString: String? get() = when {
		basicAuth == null || (basicAuth.first.isNullOrEmpty() && basicAuth.second.isNullOrEmpty()) -> null
		else -> {
			val authString = "${basicAuth.first}:${basicAuth.second}"
			val encoded = Base64.encodeToString(authString.toByteArray(), Base64.NO_WRAP)
			"Basic $encoded"
		}
	}

	// Help links
	fun getBiometricURL(): String = "${scheme}://${domain}/help/getting-started/mobile/android-device/"

	/**
	 * Like the link above, each help link reuses scheme and domain, so it follows whichever
	 * environment is active.
	 */
	fun getQrScanningHelpURL(): String = "${scheme}://${domain}/help/dashboard/check-in/qr-scan-android-app/"

	fun getOfflineModeHelpURL(): String = "${scheme}://${domain}/help/dashboard/check-in/offline-scanning-android/"

	fun getNfcPaymentsURL(): String = "${scheme}://${domain}/help/getting-started/setup/android-tap/"

	fun getMfaHelpURL(): String = "${scheme}://${domain}/help/dashboard/users/2sv/"

	fun getJoinUsURL(): String = "${scheme}://${domain}/demo/"

	fun getTermsOfServiceURL(): String = "${scheme}://${domain}/legal/tos/"

	fun getPrivacyPolicyURL(): String = "${scheme}://${domain}/legal/privacy/"

	fun getContactSupportURL(): String = "${scheme}://${domain}/help/submit/"

	fun getQrScanningDevicesHelpURL(): String = "${scheme}://${domain}/help/dashboard/check-in/handheld-qr-scanners-mobile-app/"

	fun getEmvHelpURL(): String = "${scheme}://${domain}/help/getting-started/setup/connecting-your-bluetooth-emv-chip-card-reader/"

	fun getBbposHelpURL(): String = "${scheme}://${domain}/help/getting-started/setup/connecting-your-bluetooth-emv-chip-card-reader/android-bt-emv-card-reader/"

	fun getWisepadHelpURL(): String = "${scheme}://${domain}/help/getting-started/setup/connecting-your-bluetooth-emv-chip-card-reader/wisepad3-android/"

	fun getFaqStarMicronicsURL(): String = "${scheme}://${domain}/help/dashboard/receipts-and-tickets/mobile-app-bluetooth-printing/"

	fun getFaqBocaURL(): String = "${scheme}://${domain}/help/dashboard/receipts-and-tickets/setting-up-your-ticket-printer/"
}
