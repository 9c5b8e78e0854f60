/*
 * Takes print results from the printer API's cache. Each non-null wrapper is consumed through a
 * PrintJobResultAction built with the same activity, job name, API and HTML; null values are
 * skipped.
 */
package com.cynoza.webview.ui

import unnamed.ConnectivityTask
import unnamed.ConsumableValueWrapper

internal class PrintJobConsumer(private val activity: WebContainerActivity, private val jobName: String, private val api: ConnectivityTask, private val html: String) : (ConsumableValueWrapper?)->Unit {
    override fun invoke(consumableValueWrapper: ConsumableValueWrapper?) {
        consumableValueWrapper?.consume(PrintJobResultAction(consumableValueWrapper, activity, jobName, api, html))
    }
}
