/*
 * Persists one BiometryConfig per shortname and username pair in the "biometric" preferences
 * store. Reads try the lowercased key first and then the case-preserving key. Writes use only the
 * lowercased key, and removal clears both.
 */
package com.cynoza.data.biometry

import com.cynoza.data.SharedPreferencesManager
import java.util.Locale

class BiometryConfigRepository(private val sharedPreferencesManager: SharedPreferencesManager) {
    companion object {
        const val BIOMETRY_CONFIG_PREFS_NAME = "biometric"
        const val BIOMETRY_CONFIG_KEY = "config"
    }

    //region BiometryConfig

    private fun legacyConfigKey(shortname: String, username: String) =
        "config-$shortname-$username"

    /**
     * Lowercases with Locale.ROOT so the key does not vary with device language, e.g. "Acme" and
     * "Bob" give "config-acme-bob".
     */
    private fun configKey(shortname: String, username: String) =
        "config-${shortname.lowercase(Locale.ROOT)}-${username.lowercase(Locale.ROOT)}"

    /**
     * Clears both key forms so the fallback read in biometryConfig cannot return a leftover
     * case-preserving entry.
     */
    fun removeBiometryConfig(shortname: String, username: String) {
        sharedPreferencesManager.remove(BIOMETRY_CONFIG_PREFS_NAME, legacyConfigKey(shortname, username))
        sharedPreferencesManager.remove(BIOMETRY_CONFIG_PREFS_NAME, configKey(shortname, username))
    }

    /**
     * Returns null only when both lookups return null.
     */
    fun biometryConfig(shortname: String, username: String): BiometryConfig? {
        return sharedPreferencesManager.getObject(BIOMETRY_CONFIG_PREFS_NAME, configKey(shortname, username), BiometryConfig::class.java)
            ?: sharedPreferencesManager.getObject(BIOMETRY_CONFIG_PREFS_NAME, legacyConfigKey(shortname, username), BiometryConfig::class.java)
    }

    fun setBiometryConfig(config: BiometryConfig, shortname: String, username: String) {
        sharedPreferencesManager.saveObject(BIOMETRY_CONFIG_PREFS_NAME, configKey(shortname, username), config)
    }

    //endregion
}
