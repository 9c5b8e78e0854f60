/*
 * Names, filters and queues web downloads; by default a download is sent without cookies and with
 * no explicit MIME type.
 */
package com.cynoza.data.download

import android.net.Uri

interface WebDownloadManaging {

    fun filenameFromContentDisposition(
        contentDisposition: String?,
        mime: String,
        defaultFilename: String,
    ): String

    fun isMimeTypeAllowed(mime: String): Boolean

    fun scheduleFileDownload(
        uri: Uri,
        filename: String,
        includeCookies: Boolean = false,
        mimeType: String? = null,
    )
}
