/*
 * Stores the selected Environment in shared preferences, falls back to PRODUCTION when none is
 * saved, and classifies it as DEMO, PRODUCTION or CUSTOM by value equality. Login URLs start from
 * a remote-config blueprint whose {company} placeholder is filled in, and are then joined to the
 * current environment's scheme and domain. Saving also copies the environment into a Koin
 * property.
 */
package com.cynoza.data

import android.app.Application
import com.cynoza.data.Environment.Companion.PROPERTY_ENVIRONMENT
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.android.getKoin
import unnamed.AnalyticsTracker

class EnvironmentManager(
	private val application: Application,
	private val sharedPreferencesManager: SharedPreferencesManager,
	private val remoteConfigProvider: () -> AnalyticsTracker,
) {
	fun getCurrentEnvironment(): Environment = sharedPreferencesManager.getObject(
		PROPERTY_ENVIRONMENT,
		PROPERTY_ENVIRONMENT,
		Environment::class.java
	) ?: Environment.default

	fun getEnvironmentType() = with(getCurrentEnvironment()) {
		when {
			this == Environment.DEMO -> EnvironmentType.DEMO
			this == Environment.PRODUCTION -> EnvironmentType.PRODUCTION
			else -> EnvironmentType.CUSTOM
		}
	}

	// Remote URL settings
	fun getLoginUrl(companyShortname: String): String {
		// The remote-config instance is tied to the app of the tracker returned by the provider
		// lambda, which is called again each time.
		val remoteConfig = FirebaseRemoteConfig.getInstance(remoteConfigProvider().app)
		val remoteSettingsUrl = remoteConfig.getString("fh_authorisation_url")
		val remoteSettings = listOf(
			RemoteUrlBlueprintParam.company(companyShortname)
		)
		return resolveRemoteUrlBlueprint(remoteSettingsUrl, remoteSettings)
	}

	private fun resolveRemoteUrlBlueprint(blueprint: String, extras: List<RemoteUrlBlueprintParam>): String {
		var remoteUrlBlueprint = blueprint

		for (param in extras) {
			// For example, the blueprint "login/{company}" with company "acme" becomes
			// "login/acme". A placeholder with no matching param stays in the text as is.
			remoteUrlBlueprint = remoteUrlBlueprint.replace("{${param.key}}", param.value)
		}

		val path = if (!remoteUrlBlueprint.startsWith("/")) "/$remoteUrlBlueprint" else remoteUrlBlueprint
		val env = getCurrentEnvironment()
		return "${env.scheme}://${env.domain}${path}"
	}

	fun saveEnvironment(environment: Environment) {
		sharedPreferencesManager.saveObject(PROPERTY_ENVIRONMENT, PROPERTY_ENVIRONMENT, environment)
		// Also store the environment as a Koin property so it can be read from there
		application.getKoin().setProperty(PROPERTY_ENVIRONMENT, environment)
	}

	data class RemoteUrlBlueprintParam(val key: String, val value: String) {
		companion object {
			private const val COMPANY_PARAM_KEY = "company"
			fun company(name: String) = RemoteUrlBlueprintParam(COMPANY_PARAM_KEY, name)
		}
	}
}
