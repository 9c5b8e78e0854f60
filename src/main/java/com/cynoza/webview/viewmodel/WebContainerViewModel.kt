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
import unnamed.ApiUrlHolder
import unnamed.CacheStore
import unnamed.Clearable
import unnamed.DisposableBag
import unnamed.LastUrlPayload
import unnamed.NfcUnavailableEvent
import unnamed.StripePaymentEvent
import unnamed.TerminalNotConnectedEvent
import unnamed.addTo
import unnamed.asObservable
import unnamed.isNfcAvailable
import unnamed.logEvent

internal class WebContainerViewModel(
    private val environmentManager: EnvironmentManager,
    private val downloadManager: WebDownloadManaging,
    private val terminalService: TerminalService,
    private val userRepository: UserRepository,
) : ViewModel(), Clearable {

    private val disposables = DisposableBag(0)
    private var nfcPaymentObserver: Disposable? = null
    private val locationServicesDisabledError = "LOCATION_SERVICES_DISABLED"
    private val nfcServicesDisabledError = "NFC_SERVICES_DISABLED"
    private var pendingLastUrl: ConsumableString? = null

    val events = CacheStore(10)

    /**
     * Disposing the bag also ends any NFC payment subscription.
     */
    override fun clear() {
        disposables.dispose()
        terminalService.listener = null
    }

    fun isUserLoggedIn(): Boolean {
        return userRepository.isUserLoggedIn()
    }

    fun publishLastUrl() {
        // Without cookies nothing is published, and pendingLastUrl is left unconsumed.
        val cookies = userRepository.getCookies() ?: return
        // The URL is boxed so LoadLastUrlCallback shares the same holder. Whatever element holds
        // after consume runs is what gets published.
        val lastUrl = Ref.ObjectRef<String>().apply {
            element = userRepository.getLastUrl() ?: userRepository.getDashboardUrl()
        }

        pendingLastUrl?.let { it.consume(LoadLastUrlCallback(lastUrl, it)) }
        val event = LastUrlPayload(lastUrl.element, cookies)
        events.i(event)
    }

    fun logout(intent: Intent) {
        userRepository.logout()
            .subscribeBy(onSuccess = LogoutSuccessCallback(this, intent), onError = LogoutErrorCallback(this, intent))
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
        val environmentUrl = environmentManager.currentEnvironment.toUrl()

        // A URL is treated as external when it is not under the current environment's base URL, or
        // when it contains "/help/" anywhere, even under that base. A null URL is never external.
        return if (requestedUrl != null && (!requestedUrl.startsWith(environmentUrl) || requestedUrl.contains("/help/"))) {
            val uri = Uri.parse(requestedUrl)
            when (uri?.host) {
                // Filestack CDN content is not treated as an external URL
                "cdn.filestackcontent.com" -> return false
                else -> {
                    events.i(ApiUrlHolder(requestedUrl))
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
                events.i(StripePaymentEvent(clientSecret, formattedAmount))
            }
            1 -> {
                // The location check runs before the NFC check, so with both unavailable only the
                // location error is reported.
                if (!terminalService.isLocationEnabled()) {
                    terminalService.logLocationError()
                    events.i(TerminalNotConnectedEvent())
                } else with(terminalService.application) {
                    if (!isNfcAvailable()) {
                        logEvent(Event.STRIPE_PAYMENT_NFC_ERROR, null)
                        events.i(NfcUnavailableEvent())
                    } else {
                        terminalService.logPaymentStart()
                        // The subscription exists before onDisplayPin is called. It is also added
                        // to disposables so clear() ends it.
                        nfcPaymentObserver = terminalService.connectionService.eventStream.asObservable()
                            .subscribeBy(onNext = CollectNfcPaymentCallback(this@WebContainerViewModel))
                            .also { it.addTo(disposables) }
                        terminalService.connectionService.onDisplayPin(clientSecret, formattedAmount)
                    }
                }
            }
            else -> Unit
        }
    }
}
