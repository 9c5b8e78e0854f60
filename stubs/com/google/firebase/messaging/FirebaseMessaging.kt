// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging is not served).
// There is no FCM server: the registration token is made here and kept until it is deleted.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private var token: String? = null

    /** The current token, made on first use and after each deleteToken. */
    fun getToken(): Task<String> =
        synchronized(this) { Tasks.forResult(token ?: UUID.randomUUID().toString().also { token = it }) }

    fun deleteToken(): Task<Void?> {
        synchronized(this) { token = null }
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
