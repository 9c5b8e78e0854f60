/*
 * Handles one print result after PrintJobConsumer has passed it on, with the branch chosen by the
 * wrapper's type. The failure branches show an alert titled with the print-failure text, and the
 * branches that end the job also stop the loading indicator when the source asks for it.
 * SourceOnlyResult, ConnectionUnavailable and ConnectionCancelled remove the activity's observers
 * from the source's cache, so later results no longer reach this activity. SourceHolder and
 * SourceErrorResult disconnect the source instead. DataSourceHolder and ShowDialogResult leave the
 * observers in place.
 */
package com.cynoza.webview.ui

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.BaseCoroutineHost
import unnamed.ConnectionCancelled
import unnamed.ConnectionUnavailable
import unnamed.ConnectivityTask
import unnamed.ConsumableValueWrapper
import unnamed.DataSourceHolder
import unnamed.ShowDialogResult
import unnamed.DialogClickListener
import unnamed.SourceErrorResult
import unnamed.SourceHolder
import unnamed.SourceOnlyResult
import unnamed.StringResources
import unnamed.ViewUtils

internal class PrintJobResultAction(private val pw: ConsumableValueWrapper, private val activity: WebContainerActivity, private val jobName: String, private val api: ConnectivityTask, private val html: String) : () -> Unit {
    override fun invoke() {
        when (pw) {
            is SourceOnlyResult -> {
                val title = activity.getString(StringResources.printer_job_execution_failed_title)
                val message = activity.getString(StringResources.bt_print_error)
                AlertDialogBuilder(activity).apply {
                    setTitle(title)
                    setMessage(message)
                    setPositiveButton(android.R.string.ok, DialogClickListener(11))
                }.show()

                // This branch shows a fixed message and never calls logPrintResult.
                if (pw.source.shouldShow()){
                    ViewUtils.setLoading(activity, false)
                }
                (pw.source as BaseCoroutineHost).cache.removeObservers(activity)
            }
            is DataSourceHolder -> {
                // Nothing is removed here, so the cache keeps reporting to this consumer after the
                // source's dialog is shown.
                pw.source.showDialog(activity, jobName)
            }
            is ShowDialogResult -> {
                // The retry is posted on the page's WebView after 500 ms (the print web view is never
                // attached, so nothing posted to it runs) and carries the same job name and HTML.
                activity.getWebView().postDelayed({
                    // The adapter is created inside the delayed block, after the 500 ms wait, from
                    // whichever web view is current at that moment.
                    val adapter = activity.currentWebView().createPrintDocumentAdapter(jobName)
                    // printContext is used when it is set; otherwise the activity serves as the
                    // print context.
                    pw.source.print(jobName, html, adapter, activity.printContext ?: activity)
                }, 500L)
            }
            is ConnectionUnavailable -> {
                // Unlike SourceOnlyResult, this failure is logged, and the alert text comes from
                // the error itself.
                api.logPrintResult(pw.error, activity)

                val title = activity.getString(StringResources.printer_job_execution_failed_title)
                val errorMessage = pw.error.getMessage(activity)
                AlertDialogBuilder(activity).apply {
                    setTitle(title)
                    setMessage(errorMessage)
                    setPositiveButton(android.R.string.ok, DialogClickListener(11))
                }.show()

                if (pw.source.shouldShow()){
                    ViewUtils.setLoading(activity, false)
                }
                (pw.source as BaseCoroutineHost).cache.removeObservers(activity)
            }
            is ConnectionCancelled -> {
                // A cancelled connection ends without a log or an alert; only the loading state
                // and the observers are cleared.
                if (pw.source.shouldShow()){
                    ViewUtils.setLoading(activity, false)
                }
                (pw.source as BaseCoroutineHost).cache.removeObservers(activity)
            }
            is SourceHolder -> {
                if (pw.source.shouldShow()){
                    ViewUtils.setLoading(activity, false)
                }
                // The result is logged with a null error before the source is disconnected, using
                // the same false flag as the error branch below.
                api.logPrintResult(null, activity)
                pw.source.disconnect(activity, false)
            }
            is SourceErrorResult -> {
                if (pw.source.shouldShow()){
                    ViewUtils.setLoading(activity, false)
                }
                // Here loading is cleared before the error is logged, which is the reverse of the
                // order in ConnectionUnavailable.
                api.logPrintResult(pw.error, activity)

                val title = activity.getString(StringResources.printer_job_execution_failed_title)
                val errorMessage = pw.error.getMessage(activity)
                AlertDialogBuilder(activity).apply {
                    setTitle(title)
                    setMessage(errorMessage)
                    setPositiveButton(android.R.string.ok, DialogClickListener(11))
                }.show()

                // The source is disconnected only after the alert has been shown.
                pw.source.disconnect(activity, false)
            }
        }
    }
}
