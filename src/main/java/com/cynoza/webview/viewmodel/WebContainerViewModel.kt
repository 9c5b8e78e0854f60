package com.cynoza.webview.viewmodel

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.cynoza.analytics.Analytics.Event
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.consumable.ConsumableString
import com.cynoza.data.download.WebDownloadManaging
import com.cynoza.data.user.UserRepository
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlin.jvm.internal.Ref
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import unnamed.ApiUrlHolder
import unnamed.CodeBase
import unnamed.CodeWrapper
import unnamed.NfcConfirmationFailed
import unnamed.NfcPinRequested
import unnamed.RestartValue
import unnamed.CacheStore
import unnamed.Clearable
import unnamed.LastUrlPayload
import unnamed.NfcUnavailableEvent
import unnamed.StripePaymentEvent
import unnamed.TerminalNotConnectedEvent
import unnamed.getNfcAdapterOrNull
import unnamed.logEvent

class WebContainerViewModel(
    private val environmentManager: EnvironmentManager,
    private val downloadManager: WebDownloadManaging,
    private val terminalService: TerminalService,
    val userRepository: UserRepository,
) : ViewModel(), Clearable {

    private val disposables = CompositeDisposable()
    private var nfcPaymentObserver: Disposable? = null
    val locationServicesDisabledError = "LOCATION_SERVICES_DISABLED"
    val nfcServicesDisabledError = "NFC_SERVICES_DISABLED"
    var pendingUrl: ConsumableString? = null

    val events = CacheStore<CodeBase?>(10)

    /** The data the container reads: the user's session and company. */
    val repository: UserRepository get() = userRepository

    /** The card-reader controller; the container is its listener while it shows the page. */
    val controller: TerminalService get() = terminalService

    /** The code reported when a Tap to Pay payment can't start because NFC is off. */
    val paymentCode: String get() = nfcServicesDisabledError

    /** Loads the page the container should show: the pending notification URL, else the last one. */
    fun start() = publishLastUrl()

    fun isLoggedIn(): Boolean = isUserLoggedIn()

    /** Closing the no-connection view reloads the page. */
    fun stopScanning() = publishLastUrl()

    /** An accepted app link: the session ends and login handles the link. */
    fun handleIntent(intent: Intent) = logout(intent)

    /**
     * Disposing the bag also ends any NFC payment subscription.
     */
    override fun disposeSubscriptions() {
        disposables.dispose()
        terminalService.listener = null
    }

    fun isUserLoggedIn(): Boolean {
        return userRepository.isUserLoggedIn()
    }

    fun publishLastUrl() {
        // Without cookies nothing is published, and pendingLastUrl is left unconsumed.
        val cookies = userRepository.cookies ?: return
        // The URL is boxed so LoadLastUrlCallback shares the same holder. Whatever element holds
        // after consume runs is what gets published.
        val lastUrl = Ref.ObjectRef<String>().apply {
            element = userRepository.getLastUrl() ?: userRepository.getDashboardUrl()
        }

        pendingUrl?.let { pending -> pending.consume { lastUrl.element = pending.value } }
        val event = LastUrlPayload(lastUrl.element, cookies)
        events.add(event)
    }

    fun logout(intent: Intent?) {
        userRepository.logout()
            .subscribeBy(onComplete = { events.add(RestartValue(intent)) }, onError = { events.add(RestartValue(intent)) })
            .addTo(disposables)
    }

    /**
     * Downloads a file if the type is a known acceptable format.
     *
     * @param url the URL of the external resource to download
     * @param contentDisposition the "Content-Disposition" response header value
     * @param mimetype the resource mime type
     * @return true if the file download was scheduled, false otherwise
     */
    fun handleDownload(url: String, contentDisposition: String, mimetype: String): Boolean {
        val downloadUri = Uri.parse(url)
        return if (downloadManager.isMimeTypeAllowed(mimetype)) {
            // The current time in milliseconds is passed as a string, so it differs on every call.
            val file = downloadManager.filenameFromContentDisposition(
                contentDisposition,
                mimetype,
                System.currentTimeMillis().toString()
            )

            downloadManager.scheduleFileDownload(downloadUri, file, true, mimetype)
            true
        } else {
            false
        }
    }

    fun handleExternalUrl(requestedUrl: String?): Boolean {
        val environmentUrl = environmentManager.getCurrentEnvironment().toUrl()

        // A URL is treated as external when it is not under the current environment's base URL, or
        // when it contains "/help/" anywhere, even under that base. A null URL is never external.
        return if (requestedUrl != null && (!requestedUrl.startsWith(environmentUrl) || requestedUrl.contains("/help/"))) {
            val uri = Uri.parse(requestedUrl)
            when (uri?.host) {
                // Filestack CDN content is not treated as an external URL
                "cdn.filestackcontent.com" -> return false
                else -> {
                    events.add(ApiUrlHolder(requestedUrl))
                }
            }
            // Returning true marks the URL as handled here rather than loaded in place.
            return true
        } else {
            false
        }
    }

    /**
     * Launch the stripe payment flow for terminals
     *
     * @param clientSecret client secret of the payment
     * @param formattedAmount formatted money string of the amount
     */
    fun startPayment(amountCents: Int, clientSecret: String, formattedAmount: String) {
        // Branches follow the declaration order of PaymentsCollectionType
        when (terminalService.paymentsCollectionType.ordinal) {
            0 -> {
                events.add(StripePaymentEvent(clientSecret, formattedAmount))
            }
            1 -> {
                // The location check runs before the NFC check, so with both unavailable only the
                // location error is reported.
                if (!terminalService.isLocationEnabled()) {
                    terminalService.logLocationError()
                    events.add(TerminalNotConnectedEvent())
                } else with(terminalService.application) {
                    if (getNfcAdapterOrNull()?.isEnabled != true) {
                        logEvent(Event.STRIPE_PAYMENT_NFC_ERROR, null)
                        events.add(NfcUnavailableEvent())
                    } else {
                        terminalService.logPaymentStart()
                        // The subscription exists before onDisplayPin is called. It is also added
                        // to disposables so clear() ends it.
                        nfcPaymentObserver?.dispose() // an earlier payment's one ends here
                        nfcPaymentObserver = terminalService.connectionService.eventStream
                            .subscribeBy(onNext = { event ->
                                // At the PIN step the payment screen collects and processes the
                                // payment and then tells the page; a failure reports its code.
                                when (event) {
                                    is NfcPinRequested -> events.add(StripePaymentEvent(clientSecret, formattedAmount))
                                    is NfcConfirmationFailed -> events.add(CodeWrapper(event.error.errorCode.name))
                                }
                            })
                            .also { it.addTo(disposables) }
                        terminalService.connectionService.onDisplayPin(clientSecret, formattedAmount)
                    }
                }
            }
            else -> Unit
        }
    }
}
