/*
 * Turns string-typed messages from a web page into BridgeEvent objects queued in events, and uses
 * some of them to drive the card-reader TerminalService and the BookingSyncService. At
 * construction it subscribes to reader discovery for every payment-collection type and to the
 * broadcaster's connection status, and both of those streams feed the same events queue.
 * postMessage dispatches on the message type. Every branch that reads a JSON payload catches parse
 * failures. On a failure it either drops the event or falls back to an empty string.
 */
package com.cynoza.webview.viewmodel

import android.webkit.JavascriptInterface
import com.cynoza.analytics.Analytics.Event
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.checkin.BookingSyncService
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.json.JSONTokener
import unnamed.CardReaderViewModel2
import unnamed.CompanyJsonState
import unnamed.BridgeEvent
import unnamed.CacheStore
import unnamed.HtmlPayload
import unnamed.IndicationEvent
import unnamed.LogoutRequestedEvent
import unnamed.EmvChargeFailedEvent
import unnamed.EmvChargeSucceededEvent
import unnamed.EmvConnectEvent
import unnamed.EmvConnectionCreated
import unnamed.EmvDisconnectEvent
import unnamed.PaymentCollectionErrorEvent
import unnamed.PaymentCollectionEvent
import unnamed.PaymentCollectionFailure
import unnamed.PaymentCollectionSuccess
import unnamed.PaymentIntentInfo
import unnamed.PaymentIntentSuccessEvent
import unnamed.ReaderErrorFallback
import unnamed.ReaderReadyEvent
import unnamed.ScanCodeEvent
import unnamed.ScanningStopEvent
import unnamed.TypedEventImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.toPlainReader as toReaderInfo

class NativeWebBridge(
    private val terminalService: TerminalService, private val bookingSyncService: BookingSyncService
) {

    /**
     * Shared output queue: the two init subscriptions and every postMessage branch add to it, and
     * the container observes it.
     */
    val events = CacheStore<BridgeEvent?>()

    /**
     * Only collection success and failure produce events. A success forwards its payment intent's
     * id. Any other item, including the ReaderErrorFallback emitted after a discovery error,
     * matches no branch and is ignored.
     */
    private val observationCallback: (Any) -> Unit = {
        when (it) {
            is PaymentCollectionSuccess -> events.add(PaymentIntentSuccessEvent(it.paymentIntent.id))
            is PaymentCollectionFailure -> events.add(PaymentCollectionErrorEvent())
        }
    }

    init {
        // One discovery subscription per PaymentsCollectionType value. Casting to Any lets them
        // all share observationCallback. Items are delivered on the main thread. An error is
        // replaced by ReaderErrorFallback, which the callback ignores, so a failing discovery adds
        // nothing.
        CardReaderRepository.PaymentsCollectionType.values().forEach { type ->
            terminalService.discoverReadersFor(type).cast(Any::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(ReaderErrorFallback())
                .subscribeBy(onNext = observationCallback)
        }
        // A reader that connects is announced to the page (cynoza.native.emv.connected).
        (terminalService.broadcaster as CardReaderViewModel2).connectionStatus
            .subscribeBy(onNext = { events.add(TypedEventImpl(it.type)) })
    }

    @JavascriptInterface
    @JvmOverloads
    fun postMessage(type: String, json: String? = null) {
        when (type) {
            "cynoza.native.ready" -> {
                // Serial number and connection type come from the currently connected reader. With
                // no reader connected, both are null.
                val serialController = terminalService.connectionService
                val serialReader = serialController.connectedReader
                val serialNumber = serialReader?.toReaderInfo()?.serialNumber
                val typeController = terminalService.connectionService
                val typeReader = typeController.connectedReader
                val connectionType = typeReader?.toReaderInfo()?.connectionType
                events.add(
                    ReaderReadyEvent(
                        serialNumber,
                        connectionType,
                        json?.let {
                            // A null payload gives a null key. A payload that fails to parse or
                            // lacks sonarKey gives "".
                            try {
                                (JSONTokener(it).nextValue() as JSONObject).getString("sonarKey")
                            } catch (e: Exception) {
                                ""
                            }
                        },
                    )
                )
            }

            "cynoza.native.scanning.scanCode" -> events.add(ScanCodeEvent())

            "cynoza.native.scanning.stop" -> events.add(ScanningStopEvent())

            "cynoza.native.emv.connect" -> {
                // A Bluetooth reader that is not ready only reports the failed auto-connect when a token is stored
                if (terminalService.paymentsCollectionType == CardReaderRepository.PaymentsCollectionType.BT_EMV &&
                    !terminalService.isBluetoothEnabled()
                ) {
                    if (terminalService.emvToken.isNotEmpty()) {
                        terminalService.analytics.logEvent(Event.EMV_TERMINAL_AUTO_CONNECT_FAILURE, null)
                        (terminalService.broadcaster as CardReaderViewModel2).showAutoConnectFailedSnackbar()
                    }
                } else {
                    // Bluetooth is on, or the type is not BT_EMV, so auto-connect is tried with
                    // the stored token and location.
                    terminalService.connectionService.autoConnect(
                        terminalService.emvToken, terminalService.emvLocation
                    )
                }
                // Queued whether or not a connection attempt was made.
                events.add(EmvConnectEvent())
            }

            "cynoza.native.emv.connectionCreated" -> {
                // Both token and location must be present, because getString throws on a missing
                // key. Any parse failure makes event null, and the message is then ignored.
                val event = try {
                    val payload = JSONTokener(json).nextValue() as JSONObject
                    EmvConnectionCreated(
                        payload.getString("token"),
                        payload.getString("location")
                    )
                } catch (e: Exception) {
                    null
                }

                event?.let {
                    val token = it.token
                    // The token is saved even when no connection follows, and a null location is
                    // stored as "".
                    val location = it.location ?: ""
                    terminalService.cardReaderRepository.saveEmvToken(
                        token,
                        location
                    )

                    // Auto-connect wins when it is enabled. A plain connect happens only while a
                    // manual connect is in progress. Otherwise the token is just saved.
                    if (terminalService.connectionService.autoConnectEnabled) {
                        terminalService.connectionService.autoConnect(
                            token,
                            it.location
                        )
                    } else if (terminalService.connectionService.connectInProgress) {
                        terminalService.connectionService.connect(
                            token,
                            it.location,
                            null
                        )
                    }
                }
            }

            "cynoza.native.emv.charge.succeeded" -> {
                // The intent_id value is read only as a presence check and then discarded. Its
                // absence, or bad JSON, drops the event.
                val chargeApprovedEvent = try {
                    // The event is only sent when the payload carries an intent id
                    (JSONTokener(json).nextValue() as JSONObject).getString("intent_id")
                    EmvChargeSucceededEvent()
                } catch (e: Exception) {
                    null
                }
                chargeApprovedEvent?.let { events.add(it) }
            }

            "cynoza.native.emv.charge.failed" -> {
                val chargeFailedEvent = try {
                    // The event is only sent when the payload carries an error
                    (JSONTokener(json).nextValue() as JSONObject).getString("error")
                    EmvChargeFailedEvent()
                } catch (e: Exception) {
                    null
                }
                chargeFailedEvent?.let { events.add(it) }
            }

            "cynoza.native.emv.begin" -> {
                try {
                    val payload = JSONTokener(json).nextValue() as JSONObject
                    // The parsed PaymentIntentInfo is itself queued as the event. A missing
                    // clientSecret, amount or formattedAmount drops it.
                    PaymentIntentInfo(
                        payload.getString("clientSecret"),
                        payload.getInt("amount"),
                        payload.getString("formattedAmount"),
                    )
                } catch (e: Exception) {
                    null
                }?.let { events.add(it) }
            }

            "cynoza.native.emv.disconnect" -> {
                // The disconnect event is queued before sendEmvToken is handed the service.
                events.add(EmvDisconnectEvent())
                TerminalService.sendEmvToken(terminalService)
            }

            "cynoza.native.companyChanged" -> {
                // A missing company still queues CompanyJsonState with "", and a booking sync runs
                // either way.
                val company = try {
                    (JSONTokener(json).nextValue() as JSONObject).getString("company")
                } catch (e: Exception) {
                    ""
                }
                events.add(CompanyJsonState(company))
                bookingSyncService.sync()
            }

            "cynoza.native.print" -> {
                val html = try {
                    (JSONTokener(json).nextValue() as JSONObject).getString("html")
                } catch (e: Exception) {
                    ""
                }
                // An unparseable payload still queues an HtmlPayload, holding an empty string.
                events.add(HtmlPayload(html))
            }

            "cynoza.native.indicate" -> {
                val indication = try {
                    (JSONTokener(json).nextValue() as JSONObject).getString("indication")
                } catch (e: Exception) {
                    ""
                }
                // Only these four exact strings map to an Indication. Anything else, including ""
                // from a parse failure, queues nothing. For example,
                // "cynoza.native.indicate.strongErrorIndication" becomes STRONG_ERROR.
                when (indication) {
                    "cynoza.native.indicate.weakSuccessIndication" -> Indication.SUCCESS
                    "cynoza.native.indicate.strongSuccessIndication" -> Indication.STRONG_SUCCESS
                    "cynoza.native.indicate.weakErrorIndication" -> Indication.ERROR
                    "cynoza.native.indicate.strongErrorIndication" -> Indication.STRONG_ERROR
                    else -> null
                }?.let {
                    events.add(IndicationEvent(it))
                }
            }

            "cynoza.native.logOut", "cynoza.native.loggedOut" -> {
                // Both logout spellings queue the event from a main-scope coroutine. Every other
                // branch adds on the thread that called postMessage.
                MainScope().launch {
                    events.add(LogoutRequestedEvent())
                }
            }

            else -> Unit
        }
    }

    /** The scan feedback the page asks for with cynoza.native.indicate. */
    enum class Indication { SUCCESS, STRONG_SUCCESS, ERROR, STRONG_ERROR }
}
