// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served).
// There is no FCM server: the registration token is made here and kept until it is deleted.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private var current: String? = null

    /** The current token (getToken() from Java), made on first use and after each deleteToken. */
    val token: Task<String>
        get() = synchronized(this) { Tasks.forResult(current ?: UUID.randomUUID().toString().also { current = it }) }

    fun deleteToken(): Task<Void?> {
        synchronized(this) { current = null }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
