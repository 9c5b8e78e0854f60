package com.cynoza.settings.viewmodel

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.cardreader.CardReaderRepository.PaymentsCollectionType
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.user.UserRepository
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import unnamed.BiometricAuth
import unnamed.BiometricAvailability
import unnamed.DeviceCapabilities
import unnamed.DisposableBag
import unnamed.DisposableUtils
import unnamed.EnvironmentDetails
import unnamed.LifecycleCallbacks
import unnamed.LocationEnableNeededEvent
import unnamed.NavigateToLoginEvent
import unnamed.NfcEnabledEvent
import unnamed.NfcSupportNeededEvent
import unnamed.RemoteConfigClient
import unnamed.RxUtils
import unnamed.SessionSettings
import unnamed.VariantLiveData

@Suppress("TooManyFunctions")
internal class SettingsViewModel(
    private val userRepository: UserRepository,
    private val terminalService: TerminalService,
    private val environmentManager: EnvironmentManager,
    private val ticketPrinterRepository: TicketPrinterRepository,
    private val biometric: BiometricAuth,
    private val biometryConfigRepository: BiometryConfigRepository,
    private val cardReaderRepository: CardReaderRepository,
    private val loginDataRepository: LoginDataRepository,
    private val protectedCredentialsRepository: ProtectedCredentialsRepository,
    private val remoteConfig: RemoteConfigClient
) : ViewModel(),
    LifecycleCallbacks {

    /**
     * Built once when the view model is constructed, so later environment switches are not
     * reflected in this value.
     */
    private val endpoint = getEnvironmentInfo().copy()

    private val stateProcessor = VariantLiveData(8)
    private val eventProcessor = VariantLiveData(7)
    private val disposables = DisposableBag(0)

    override fun onCreate(owner: LifecycleOwner) {
        // Waits until all four streams have emitted once, then rebuilds the whole state on any
        // change from any of them.
        val disposable = RxUtils.applySchedulers(
            Observables.combineLatest(
                cardReaderRepository.emvConnectionStateObservable,
                cardReaderRepository.nfcConnectionStateObservable,
                cardReaderRepository.paymentCollectionTypeObservable,
                cardReaderRepository.nfcEnabledStateObservable
            )
        ).subscribeBy(
            onNext = {
                publishState()
            }
        )

        // Kept in the bag so onCleared ends the subscription with the view model.
        DisposableUtils.addTo(disposable, disposables)

        // connection state of the reader used for the given collection type
        val paymentsCollectionType: PaymentsCollectionType? = PaymentsCollectionType.NFC
        val connectionStateObservable = when (paymentsCollectionType) {
            null ->
                terminalService.connectionService
                .connectionStateObservable

            PaymentsCollectionType.NFC ->
                terminalService.nfcService
                .connectionStateObservable

            else ->
                terminalService.emvService
                .connectionStateObservable
        }

        // Also republishes the state when the selected reader's connection state changes, on top
        // of the combined repository streams above.
        val paymentCollectionTypeDisposable = RxUtils.applySchedulers(connectionStateObservable).subscribeBy(
            onNext = {
                publishState()
            }
        )

        DisposableUtils.addTo(paymentCollectionTypeDisposable, disposables)
    }

    override fun onCleared() {
        // Ends the reader subscriptions and any pending logout request together.
        disposables.dispose()
    }

    fun getEnvironmentInfo(): EnvironmentDetails {
        val currentEnv = environmentManager.getCurrentEnvironment()
        // The scheme "https" gives true and "http" gives false.
        val useHttps = currentEnv.scheme.startsWith("https")
        // Without basic auth, both username and password are empty strings.
        val username = currentEnv.basicAuth?.first ?: ""
        val password = currentEnv.basicAuth?.second ?: ""
        val endpoint = EnvironmentDetails(currentEnv.domain, username, password, useHttps)
        return endpoint
    }

    fun logout(resetTutorial: Boolean) {
        DisposableUtils.addTo(userRepository.logout()
            .doAfterTerminate {
                // Runs after both completion and error, so navigation to login happens even when
                // the logout request fails.
                eventProcessor.i(NavigateToLoginEvent(resetTutorial))
            }
            .subscribeBy(
                onComplete = {
                    Log.d("logout:logout", "onComplete()")
                },
                onError = {
                    Log.e(
                        "logout:onError()",
                        "e: $it",
                        it
                    )
                }
            ), disposables)
    }

    fun publishState() {

        // With no logged-in company, the empty codename is still used for the biometry and
        // credential lookups.
        val companyCodename = userRepository.getLoggedInCompany()?.shortname ?: ""
        val config = biometryConfigRepository
            .biometryConfig(companyCodename, userRepository.username)

        val biometricAvailable =
            (biometric as BiometricAvailability).canAuthenticate()
        val showSecureStorageIndicator = remoteConfig.isSecureStorageIndicatorEnabled()
        // With the indicator enabled, device support alone is enough. Otherwise the company must
        // also have stored plain or protected credentials.
        val biometricLoginAvailable = if (showSecureStorageIndicator) biometricAvailable else
            biometricAvailable && (loginDataRepository.credentialsExists(companyCodename) ||
            protectedCredentialsRepository.exists(companyCodename))

        val environmentType = environmentManager.environmentType

        val ticketPrinterType = ticketPrinterRepository.getCurrentTicketPrinterType()

        val userPictureUrl = userRepository.getUserPictureUrl()
        val username = userRepository.getUserFullName()
        val loggedInCompanyName = userRepository.getLoggedInCompany()?.name ?: ""
        // Needs an NFC adapter, the feature flag, and EMV enabled for the company. A null current
        // company counts as false.
        val isNfcDeviceEnabled = DeviceCapabilities.getNfcAdapter(
            terminalService.application) != null &&
        userRepository.isStripeNfcPaymentFeatureEnabled &&
                userRepository.currentCompany?.isStripeEmvEnabled == true

        val paymentCollectionType = cardReaderRepository.paymentCollectionType
        val emvConnectionState = cardReaderRepository.emvConnectionState
        val nfcConnectionState = cardReaderRepository.nfcConnectionState
        val nfcEnabledState = cardReaderRepository.nfcEnabledState
        // A missing config counts as not configured.
        val biometricConfiguredState = config?.state ?: false
        val canSeeAdminSettings = userRepository.canSeeAdminSettings
        val state = SessionSettings(
            environmentType,
            ticketPrinterType,
            username,
            userPictureUrl,
            loggedInCompanyName,
            isNfcDeviceEnabled,
            paymentCollectionType,
            emvConnectionState,
            nfcConnectionState,
            nfcEnabledState,
            biometricLoginAvailable,
            biometricConfiguredState,
            canSeeAdminSettings
        )
        stateProcessor.i(state)
    }

    fun setNfcEnabled(enabled: Boolean) {
        // Returns early when the value is unchanged, so no connection call is repeated.
        if (cardReaderRepository.nfcEnabledState == enabled)
            return

        // Location is checked before NFC hardware. Either failure returns before the state is
        // saved.
        if (enabled) {
            // check if location is enabled
            if(!terminalService.isLocationEnabled) {
                eventProcessor.l(LocationEnableNeededEvent())
                return
            }

            // ensure device has NFC capability
            if (!DeviceCapabilities.hasNfc(terminalService.application)) {
                eventProcessor.l(NfcSupportNeededEvent())
                return
            }

            // Sent before the request. The failure callback sends the opposite flag.
            eventProcessor.i(NfcEnabledEvent(false))

            terminalService.connectionService.enableNfc(
                terminalService.emvToken,
                terminalService.emvLocation,
                {
                    Log.e("NFC", "connection failed::${it.message}")
                    eventProcessor.i(NfcEnabledEvent(true))
                }
            )
        }
        else {
            // disconnect from reader
            terminalService.connectionService.disconnect()
            eventProcessor.i(NfcEnabledEvent(false))

            terminalService.connectionService.disableNfc(
                terminalService.emvToken,
                terminalService.emvLocation,
                {
                    Log.e("NFC", "connection failed::${it.message}")
                    eventProcessor.i(NfcEnabledEvent(true))
                }
            )
        }

        // Saved as soon as the request is issued. The failure callbacks only emit an event and
        // leave this value unchanged.
        cardReaderRepository.saveNfcEnabledState(enabled = enabled)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Republishes on every resume so printer, biometry and company changes made elsewhere
        // appear.
        publishState()
    }
}
