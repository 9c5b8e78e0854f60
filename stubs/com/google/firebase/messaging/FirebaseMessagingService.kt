// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging is not
// served). Like the real service it hands an incoming message intent to onMessageReceived and a new
// token intent to onNewToken; nothing but the app itself sends them.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.android.c2dm.intent.RECEIVE" -> onMessageReceived(RemoteMessage(intent.extras ?: android.os.Bundle()))
            "com.google.firebase.messaging.NEW_TOKEN" -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
