/*
 * Lazily built Koin module that registers two intent factories as singletons, each given one
 * injected dependency.
 */
package com.cynoza.navigation

import org.koin.dsl.module
import unnamed.CardReaderIntentFactory
import unnamed.SettingsIntentFactory

val navigationModule by lazy {
    module {
        single { CardReaderIntentFactory(get()) }
        single { SettingsIntentFactory(get()) }
    }
}
