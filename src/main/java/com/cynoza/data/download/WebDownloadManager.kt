/*
 * Builds download requests and queues them with Android's system DownloadManager, and picks a file
 * name from a Content-Disposition header and a MIME type. Callers can check a MIME type with
 * isMimeTypeAllowed, choose a name with filenameFromContentDisposition, and then pass both to
 * scheduleFileDownload. A request can carry the user's cookies and the current environment's
 * basic-auth header. The file is saved in the public Downloads folder and shows a notification
 * when it finishes.
 */
package com.cynoza.data.download

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment

import com.cynoza.data.EnvironmentManager
import com.cynoza.data.user.UserRepository

class WebDownloadManager(
    private val systemManager: DownloadManager,
    private val userRepository: UserRepository,
    private val environmentManager: EnvironmentManager,
) : WebDownloadManaging {

    companion object {
        /**
         * Keys are the accepted MIME types, and each value is the extension added to a default
         * name; generic binary data gets no extension.
         */
        private val allowedMimeTypes = mapOf(
            "application/octet-stream" to "",
            "text/csv" to ".csv",
            "application/csv" to ".csv",
            "application/pdf" to ".pdf",
        )
    }

    override fun filenameFromContentDisposition(
        contentDisposition: String?,
        mime: String,
        defaultFilename: String,
    ): String {
        // Check if a specific filename was included
        contentDisposition?.split(";")?.forEach { component ->
            val key = component.split("=")
            // Only a part whose key is exactly filename counts, and the first one with a non-empty
            // value wins. For example, attachment; filename="report.csv" gives report.csv. Text
            // after the first = is kept, and surrounding spaces and quotes are trimmed.
            if (key.size > 1 && key.first().trim() == "filename") {
                val filename = component.substringAfter("=").trim().trim('"')
                if (filename.isNotEmpty()) return filename
            }
        }

        // Fall back to the default name with an extension for the content type
        val filename = defaultFilename + (allowedMimeTypes[mime] ?: "")
        return filename
    }

    override fun isMimeTypeAllowed(mime: String): Boolean =
        allowedMimeTypes.keys.contains(mime)

    override fun scheduleFileDownload(
        uri: Uri,
        filename: String,
        includeCookies: Boolean,
        mimeType: String?,
    ) {
        val request = DownloadManager.Request(uri).apply {
            if (includeCookies) {
                addRequestHeader("Cookie", userRepository.cookiesAsString)
            }
            environmentManager.getCurrentEnvironment().basicAuthString?.let { basicAuthString ->
                addRequestHeader("Authorization", basicAuthString)
            }
            mimeType?.let(::setMimeType)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }

        systemManager.enqueue(request)
    }
}
