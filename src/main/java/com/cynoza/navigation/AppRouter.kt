package com.cynoza.navigation

/**
 * The app's screen routes; SettingsIntentFactory.createSettingsIntent opens each settings screen
 * by ordinal (MAIN, then ENVIRONMENT).
 */
object AppRouter {
    enum class SettingsScreen { MAIN, ENVIRONMENT }
}
