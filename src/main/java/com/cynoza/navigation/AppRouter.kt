package com.cynoza.navigation

/**
 * The app's routes between features.
 */
interface AppRouter {
    /** The settings screens, matched by ordinal in SettingsIntentFactory. */
    enum class SettingsScreen {
        MAIN,
        ENVIRONMENT
    }
}
