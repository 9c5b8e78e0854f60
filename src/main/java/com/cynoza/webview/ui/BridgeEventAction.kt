/*
 * Carries out one bridge event from the web page on the activity, with the work chosen by the
 * event's type. Branches send a native event back to the page through sendNativeEvent, update the
 * view model's repository, drive the QR scanner or the printer, or end the payment subscription
 * held by the activity. All the state touched here lives on the activity: the repository, the
 * scanner fragment, the printer router and paymentDisposable. No branch matches an event of any
 * other type, so nothing happens for it.
 */
package com.cynoza.webview.ui

import android.content.pm.ActivityInfo
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.webview.viewmodel.NativeWebBridge
import unnamed.BaseCoroutineHost
import unnamed.BridgeEvent
import unnamed.ScanningStopEvent
import unnamed.CompanyJsonState
import unnamed.EmvConnectEvent
import unnamed.EmvDisconnectEvent
import unnamed.ReaderReadyEvent
import androidx.lifecycle.Observer
import com.cynoza.webview.R
import unnamed.PaymentCollectionErrorEvent
import unnamed.PaymentIntentSuccessEvent
import unnamed.show
import unnamed.showMessage
import unnamed.HtmlPayload
import unnamed.IndicationEvent
import unnamed.LogoutRequestedEvent
import unnamed.EmvChargeFailedEvent
import unnamed.EmvChargeSucceededEvent
import unnamed.PaymentIntentInfo
import unnamed.ResourceIds
import unnamed.ScanCodeEvent
import unnamed.StringResources
import unnamed.TypedEventImpl
import unnamed.ViewUtils

internal class BridgeEventAction(private val event: BridgeEvent, private val activity: WebContainerActivity) : () -> Unit {
    override fun invoke() {
        when (event) {
            is ReaderReadyEvent -> {
                val serialNumber = event.serialNumber
                val reader = event.reader
                // The inApp payload is sent only when the serial number and the current company's
                // shortname are both non-empty. Otherwise the page gets the same event with a null
                // payload, for example when a reader has a serial but no company is saved.
                if (serialNumber != null && serialNumber.length > 0) {
                    val shortname = activity.viewModel.repository.currentCompany?.shortname
                    if (shortname != null && shortname.length > 0) {
                        val currentShortname = activity.viewModel.repository.currentCompany?.shortname
                        activity.sendNativeEvent("cynoza.native.inApp", mapOf(
                                "shortname" to (currentShortname ?: ""),
                                "emvConnected" to true,
                                "serialNumber" to serialNumber,
                                "reader" to (reader ?: "")))
                    } else {
                        activity.sendNativeEvent("cynoza.native.inApp", null)
                    }
                } else {
                    activity.sendNativeEvent("cynoza.native.inApp", null)
                }
                // The sonar key is saved for every ReaderReadyEvent, whichever payload was sent
                // above.
                activity.viewModel.repository.saveSonarKey(event.sonarKey)
            }
            is ScanCodeEvent -> {
                // The started event and the scan flag are set before the isAdded check. A repeated
                // scan request therefore sends the event again and re-enables scanning without
                // adding the fragment a second time.
                activity.sendNativeEvent("cynoza.native.scanning.started", null)
                activity.qrCodeScannerFragment.scanEnabled = true
                if (!activity.qrCodeScannerFragment.isAdded) {
                    // Portrait orientation while the camera is shown
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    activity.binding.cameraView.show()
                    // The blocking overlay becomes visible when its animation starts, then fades
                    // in to full opacity over 700 ms.
                    val overlay = activity.binding.blockingView
                    overlay.animate().withStartAction { overlay.show() }.setDuration(700L).alpha(1.0f)
                    // The fragment is added to the back stack under "qrCode", so a back press can
                    // pop the scanner off again.
                    activity.supportFragmentManager.beginTransaction()
                            .add(ResourceIds.cameraView, activity.qrCodeScannerFragment, "qrCode")
                            .addToBackStack("qrCode")
                            .commit()
                }
            }
            is CompanyJsonState -> {
                activity.viewModel.repository.saveCurrentCompany(event.companyJson)
                // onCompanySaved is called only after the company JSON has been written to the
                // repository.
                WebContainerActivity.onCompanySaved(activity)
            }
            is HtmlPayload -> {
                val html = event.html
                val jobName = activity.getString(StringResources.app_name) + " Document"
                // Empty HTML asks the router for the DEFAULT printing type; non-empty HTML passes
                // null.
                val api = activity.ticketPrinterRouter.getPrinterApi(if (html.length == 0) TicketPrintingType.DEFAULT else null)
                if (api.shouldShow()) {
                    ViewUtils.setLoading(activity, true)
                }
                (api as BaseCoroutineHost).cache.observe(activity, Observer(PrintJobConsumer(activity, jobName, api, html)))
                // The page's HTML is laid out in the print web view; the job prints what it shows.
                activity.currentWebView().loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                // The observer on the API's cache is registered before connect is called. Results
                // from this connection are then handed to PrintJobConsumer together with the job
                // name and the HTML.
                api.connect(null, activity)
            }
            is ScanningStopEvent -> activity.closeQrScanner()
            is IndicationEvent -> {
                // A strong indication uses the same sound as its plain form but lasts 150 ms
                // instead of 50 ms.
                val (sound, duration) = when (event.indication) {
                    NativeWebBridge.Indication.SUCCESS -> R.raw.scan_success to 50L
                    NativeWebBridge.Indication.STRONG_SUCCESS -> R.raw.scan_success to 150L
                    NativeWebBridge.Indication.ERROR -> R.raw.new_scan_error to 50L
                    NativeWebBridge.Indication.STRONG_ERROR -> R.raw.new_scan_error to 150L
                }
                activity.showMessage(sound, duration)
            }
            is EmvConnectEvent -> activity.sendNativeEvent("cynoza.native.emv.createConnection", null)
            is TypedEventImpl -> activity.sendNativeEvent("cynoza.native.emv.connected", mapOf("reader" to event.type))
            is EmvDisconnectEvent -> {
                // A disconnect informs the page and is followed at once by a createConnection
                // event.
                activity.sendNativeEvent("cynoza.native.emv.disconnected", null)
                activity.sendNativeEvent("cynoza.native.emv.createConnection", null)
            }
            is PaymentIntentInfo -> activity.viewModel.startPayment(event.amountCents, event.clientSecret, event.formattedAmount)
            is EmvChargeFailedEvent, is EmvChargeSucceededEvent -> {
                // A charge success and a charge failure both end the activity's payment
                // subscription. The field is then cleared, so a later event finds null and
                // disposes nothing.
                activity.paymentDisposable?.dispose()
                activity.paymentDisposable = null
            }
            is LogoutRequestedEvent -> activity.viewModel.logout(null)
            // A payment collected or failed on a reader ends as the page's payment does.
            is PaymentIntentSuccessEvent -> event.paymentIntentId?.let { activity.notifyEmvPaymentCompleted(it) }
            is PaymentCollectionErrorEvent -> {
                // Same cleanup as for the charge events.
                activity.paymentDisposable?.dispose()
                activity.paymentDisposable = null
            }
        }
    }
}
