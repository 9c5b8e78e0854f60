// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging is not served):
// a message read from the intent extras that carry it, with the members that the app calls.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    /** The data payload: the string extras other than the ones FCM reserves for itself. */
    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it in RESERVED }
            .mapNotNull { key -> (bundle.get(key) as? String)?.let { key to it } }
            .toMap()

    val messageId: String?
        get() = bundle.getString("google.message_id") ?: bundle.getString("message_id")

    /** Milliseconds; the extra may be a Long or a String, and is 0 when absent or unreadable. */
    val sentTime: Long
        get() = when (val sent = bundle.get("google.sent_time")) {
            is Long -> sent
            is String -> sent.toLongOrNull() ?: 0L
            else -> 0L
        }

    private companion object {
        val RESERVED = setOf("from", "message_type", "collapse_key", "message_id")
    }
}
