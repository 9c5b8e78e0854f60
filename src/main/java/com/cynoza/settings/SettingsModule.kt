/*
 * Registers a Koin module, created lazily on first access, that builds SettingsViewModel from ten
 * constructor arguments, each resolved by type from the Koin graph.
 */
package com.cynoza.settings

import com.cynoza.settings.viewmodel.SettingsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val settingsModule by lazy {
    module {
        viewModel {
            SettingsViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
    }
}
