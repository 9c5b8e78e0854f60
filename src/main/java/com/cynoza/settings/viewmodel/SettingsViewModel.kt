/*
 * Backs the settings screen: it builds a SessionSettings snapshot from the user, biometry,
 * printer, environment and card-reader repositories and publishes it on one LiveData, which also
 * carries OpenPrinters and the login navigation event. Lifecycle callbacks drive the refresh:
 * onCreate subscribes to the reader connection, collection-type and NFC streams and republishes on
 * each change, and onResume republishes directly. Location and NFC prompts and the NFC toggle's
 * flag go on a separate alerts LiveData. All subscriptions live in one CompositeDisposable that
 * onCleared disposes.
 */
package com.cynoza.settings.viewmodel

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.cardreader.CardReaderRepository.PaymentsCollectionType
import com.cynoza.data.consumable.ConsumableValue
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.user.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import unnamed.BiometricAuth
import unnamed.BiometricAvailability
import unnamed.EnvironmentDetails
import unnamed.LocationEnableNeededEvent
import unnamed.NavigateToLoginEvent
import unnamed.NfcEnabledEvent
import unnamed.NfcSupportNeededEvent
import unnamed.RemoteConfigClient
import unnamed.OpenPrinters
import unnamed.SessionSettings
import unnamed.applySchedulers
import unnamed.getNfcAdapterOrNull
import unnamed.isNfcEnabled

/**
 * Receives onCreate and onResume only after it is added as an observer to a lifecycle; until then,
 * state appears only through direct calls such as publishState or openPrinters.
 */
@Suppress("TooManyFunctions")
class SettingsViewModel(
    private val userRepository: UserRepository,
    val terminalService: TerminalService,
    val environmentManager: EnvironmentManager,
    private val ticketPrinterRepository: TicketPrinterRepository,
    private val biometric: BiometricAuth,
    private val biometryConfigRepository: BiometryConfigRepository,
    val cardReaderRepository: CardReaderRepository,
    private val loginDataRepository: LoginDataRepository,
    private val protectedCredentialsRepository: ProtectedCredentialsRepository,
    private val remoteConfig: RemoteConfigClient
) : ViewModel(),
    DefaultLifecycleObserver {

    /**
     * Read once at construction, so a later environment switch does not change this value.
     */
    val endpoint = getEnvironmentInfo().copy()

    val stateProcessor = MutableLiveData<Any>()
    /**
     * Holds one-off events apart from the state, so a state refresh never overwrites a pending
     * alert.
     */
    private val eventProcessor = MutableLiveData<ConsumableValue?>()
    private val disposables = CompositeDisposable()

    /** The screen's state (SessionSettings, OpenPrinters) and its one-off alerts. */
    val settingsState: MutableLiveData<Any> get() = stateProcessor
    val alerts: MutableLiveData<ConsumableValue?> get() = eventProcessor

    /** The controller of the reader in use, which the card-reader row opens. */
    val cardReader = MutableLiveData(terminalService.connectionService)

    /**
     * Replaces the current SessionSettings value on the same LiveData until the next publishState.
     */
    fun openPrinters() = stateProcessor.setValue(OpenPrinters())

    /** After the permission dialog the state is read again. */
    fun onPermissionsResult(result: Map<String, Boolean>) = publishState()

    /**
     * combineLatest waits until each of the four streams has emitted once, then calls publishState
     * on every later emission. The combined values are discarded because publishState reads the
     * current values itself.
     */
    override fun onCreate(owner: LifecycleOwner) {
        val disposable =
            Observables.combineLatest(
                cardReaderRepository.getEmvConnectionStateObservable(),
                cardReaderRepository.getNfcConnectionStateObservable(),
                cardReaderRepository.getPaymentCollectionTypeObservable(),
                cardReaderRepository.getNfcEnabledStateObservable()
            ) { _, _, _, _ -> Unit }.applySchedulers().subscribeBy(
            onNext = {
                publishState()
            }
        )

        disposable.addTo(disposables)

        // connection state of the reader used for the given collection type
        val paymentsCollectionType: PaymentsCollectionType? = cardReaderRepository.getPaymentCollectionType()
        // The collection type is read only once, so this subscription stays on the chosen service
        // even if the type changes later. No type yet uses connectionService, NFC uses nfcService,
        // and any other type uses bluetoothService.
        val connectionStateObservable = when (paymentsCollectionType) {
            null ->
                terminalService.connectionService
                .progressEvents

            PaymentsCollectionType.NFC ->
                terminalService.nfcService
                .progressEvents

            else ->
                terminalService.bluetoothService
                .progressEvents
        }

        val paymentCollectionTypeDisposable = connectionStateObservable.applySchedulers().subscribeBy(
            onNext = {
                publishState()
            }
        )

        paymentCollectionTypeDisposable.addTo(disposables)
    }

    /**
     * Disposing also cancels an in-flight logout, so its doAfterTerminate callback does not run
     * after the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    fun getEnvironmentInfo(): EnvironmentDetails {
        val currentEnv = environmentManager.getCurrentEnvironment()
        // A scheme of "https" gives true and "http" gives false. Any scheme that starts with
        // "https" counts.
        val useHttps = currentEnv.scheme.startsWith("https")
        val username = currentEnv.basicAuth?.first ?: ""
        val password = currentEnv.basicAuth?.second ?: ""
        val endpoint = EnvironmentDetails(currentEnv.domain, username, password, useHttps)
        return endpoint
    }

    /**
     * doAfterTerminate runs after both completion and error, so the default callback navigates to
     * login even when the logout call fails. Observing on the main thread lets that callback use
     * setValue.
     */
    fun logout(resetTutorial: Boolean = false, onLoggedOut: () -> Unit = { stateProcessor.setValue(NavigateToLoginEvent(resetTutorial)) }) {
        userRepository.logout()
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                onLoggedOut()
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
            ).addTo(disposables)
    }

    /**
     * Uses setValue, so it must run on the main thread. Each call replaces the whole state,
     * including an OpenPrinters value.
     */
    fun publishState() {

        val companyCodename = userRepository.loggedInCompany?.shortname ?: ""
        val config = biometryConfigRepository
            .biometryConfig(companyCodename, userRepository.username)

        // Assumes the injected BiometricAuth also implements BiometricAvailability; otherwise this
        // cast throws.
        val biometricAvailable =
            (biometric as BiometricAvailability).canAuthenticate()
        val showSecureStorageIndicator = remoteConfig.isSecureStorageIndicatorEnabled()
        // With the indicator on, biometric availability alone is enough. With it off, stored
        // credentials for the company must also exist in either repository, so available
        // biometrics with no saved credentials gives false.
        val biometricLoginAvailable = if (showSecureStorageIndicator) biometricAvailable else
            biometricAvailable && (loginDataRepository.credentialsExists(companyCodename) ||
            protectedCredentialsRepository.exists(companyCodename))

        val environmentType = environmentManager.getEnvironmentType()

        val ticketPrinterType = ticketPrinterRepository.currentTicketPrinterType

        val userPictureUrl = userRepository.userPictureUrl
        val username = userRepository.userFullName
        val loggedInCompanyName = userRepository.loggedInCompany?.name ?: ""
        // Needs all three: an NFC adapter, the feature flag, and a current company reporting EMV
        // enabled. A null current company gives false.
        val isNfcDeviceEnabled = terminalService.application.getNfcAdapterOrNull() != null &&
        userRepository.isStripeNfcPaymentFeatureEnabled &&
                userRepository.currentCompany?.isStripeEmvEnabled() == true

        val paymentCollectionType = cardReaderRepository.getPaymentCollectionType()
        val emvConnectionState = cardReaderRepository.getEmvConnectionState()
        val nfcConnectionState = cardReaderRepository.getNfcConnectionState()
        val nfcEnabledState = cardReaderRepository.nfcEnabledState
        // No saved biometry config counts as not configured.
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
        stateProcessor.setValue(state)
    }

    /**
     * Returns when the request matches the stored value, so a repeated toggle issues no second
     * connect or disconnect.
     */
    fun setNfcEnabled(enabled: Boolean) {
        if (cardReaderRepository.nfcEnabledState == enabled)
            return

        if (enabled) {
            // check if location is enabled
            if(!terminalService.isLocationEnabled()) {
                // This early return skips the save at the end, so the stored NFC state stays off
                // and the toggle can be retried.
                eventProcessor.setValue(LocationEnableNeededEvent())
                return
            }

            // ensure device has NFC capability
            if (!isNfcEnabled(terminalService.application)) {
                eventProcessor.setValue(NfcSupportNeededEvent())
                return
            }

            // Sent before the request. The completion sends the opposite flag.
            eventProcessor.setValue(NfcEnabledEvent(false))

            // Tap to Pay connects the phone itself; the completion runs once the attempt is over.
            terminalService.connectionService.connectAnyReader(
                terminalService.emvToken,
                terminalService.emvLocation,
                {
                    Log.d("NFC", "connection attempt over")
                    // postValue lets the completion run on any thread.
                    eventProcessor.postValue(NfcEnabledEvent(true))
                }
            )
        }
        else {
            // disconnect from reader
            TerminalService.sendEmvToken(terminalService)
            eventProcessor.setValue(NfcEnabledEvent(false))

            // Stops any auto-connect or connect-any attempt, then gives the controls back.
            terminalService.connectionService.clearSubscription()
            // postValue delivers on a later main-thread pass, so observers get the false set above
            // first and then this true.
            eventProcessor.postValue(NfcEnabledEvent(true))
        }

        // Saved as soon as the request is issued. The completions only emit an event and
        // leave this value unchanged.
        cardReaderRepository.saveNfcEnabledState(isEnabled = enabled)
    }

    /**
     * Refreshes the state each time the screen resumes, so changes made while it was away are
     * shown.
     */
    override fun onResume(owner: LifecycleOwner) {
        publishState()
    }
}
