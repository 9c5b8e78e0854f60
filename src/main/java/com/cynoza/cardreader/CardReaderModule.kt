/*
 * Registers the card reader dependencies in a Koin module, which is built once, the first time
 * cardReaderModule is read. CardReaderViewModel2 is a single instance that is also exposed as
 * CardReaderBroadcaster and CardReaderEventListener. So the broadcaster given to TerminalService
 * and to its Bluetooth and NFC services is always that same object. The discovery, details and
 * payment view models all share one TerminalService. The repositories, locale manager and other
 * injected types are not defined here, so Koin must find them in other loaded modules.
 */
package com.cynoza.cardreader

import android.app.Application
import com.cynoza.cardreader.discovery.viewmodel.CardReaderDiscoveryViewModel
import com.cynoza.cardreader.details.viewmodel.CardReaderDetailsViewModel
import com.cynoza.cardreader.payment.viewmodel.PaymentViewModel
import com.cynoza.cardreader.services.BluetoothTerminalService
import com.cynoza.cardreader.services.NFCTerminalService
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.cardreader.utils.StripeReaderLocalisation
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.AppLocaleManager
import com.cynoza.data.user.LocalisationContextProvider
import com.cynoza.data.user.UserRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import unnamed.AnalyticsTracker2
import unnamed.CardReaderBroadcaster
import unnamed.CardReaderEventListener
import unnamed.CardReaderIntentFactory
import unnamed.CardReaderViewModel2

/**
 * Because of by lazy, the module is built on first read, and the same Module instance is returned
 * on every later read.
 */
val cardReaderModule by lazy {
    module {
        // The binds call adds extra types to this one definition, so get<CardReaderBroadcaster>()
        // and get<CardReaderEventListener>() return this instance instead of building new ones.
        single {
            CardReaderViewModel2(
                localeManager = get<AppLocaleManager>(),
                intentFactory = get<CardReaderIntentFactory>(),
                cardReaderRepository = get<CardReaderRepository>(),
            )
        }.binds(
            arrayOf(
                CardReaderBroadcaster::class,
                CardReaderEventListener::class,
            ),
        )

        single {
            // The Bluetooth and NFC services are built inline and not registered, so they can only
            // be reached through this TerminalService.
            TerminalService(
                application = get<Application>(),
                analytics = get<AnalyticsTracker2>(),
                userRepository = get<UserRepository>(),
                cardReaderRepository = get<CardReaderRepository>(),
                bluetoothService =
                    BluetoothTerminalService(
                        application = get<Application>(),
                        localeManager = get<AppLocaleManager>(),
                        cardReaderRepository = get<CardReaderRepository>(),
                        analytics = get<AnalyticsTracker2>(),
                        broadcaster = get<CardReaderBroadcaster>(),
                        localisation = get<StripeReaderLocalisation>(),
                    ),
                nfcService =
                    NFCTerminalService(
                        application = get<Application>(),
                        localeManager = get<AppLocaleManager>(),
                        cardReaderRepository = get<CardReaderRepository>(),
                        userRepository = get<UserRepository>(),
                        analytics = get<AnalyticsTracker2>(),
                        broadcaster = get<CardReaderBroadcaster>(),
                    ),
                broadcaster = get<CardReaderViewModel2>(),
                localisation = get<StripeReaderLocalisation>(),
            )
        }

        // This is declared after TerminalService, which uses it, but Koin resolves get() when the
        // single is first created, not when the module is declared.
        single {
            StripeReaderLocalisation(
                localisationContext = get<LocalisationContextProvider>(),
            )
        }

        // Each viewModel definition creates a new instance for each ViewModel owner, while the
        // TerminalService they receive stays the shared singleton.
        viewModel {
            CardReaderDiscoveryViewModel(
                cardReaderRepository = get<CardReaderRepository>(),
                userRepository = get<UserRepository>(),
                environmentManager = get<EnvironmentManager>(),
                terminalService = get<TerminalService>(),
            )
        }

        viewModel {
            CardReaderDetailsViewModel(
                cardReaderRepository = get<CardReaderRepository>(),
                environmentManager = get<EnvironmentManager>(),
                terminalService = get<TerminalService>(),
            )
        }

        viewModel {
            PaymentViewModel(
                terminalService = get<TerminalService>(),
            )
        }
    }
}
