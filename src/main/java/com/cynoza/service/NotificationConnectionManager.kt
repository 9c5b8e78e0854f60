package com.cynoza.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.cynoza.data.user.UserRepository
import com.cynoza.network.model.DeviceTokenRequest
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.coroutines.sync.Mutex

import unnamed.StringResources

/***
 * This class' job is to make sure we maintain a persisted connection on the FCM server for our device
 * Looks to the userRepository to know when someone is logged in to obtain a stable reference to the device token
 * at which point we will register or re-register the device.
 */
class NotificationConnectionManager(
    private val context: Context,
    private val userRepository: UserRepository,
    private val firebaseMessaging: FirebaseMessaging
) {
    private val registrationLock = Mutex()//Only the caller holding the lock may register the device

    fun start() {
        // A null status or any other state is ignored.
        val onLoginStatus = { user: UserRepository.Logged? ->
            when (user) {
                UserRepository.Logged.OUT ->
                    registerDevice(null)
                UserRepository.Logged.IN ->
                    refreshToken()
                else -> {/**Do nothing**/}
            }
        }
        userRepository.loginStatusObservable
            .subscribe({ onLoginStatus(it) }, { })

        val name = context.getString(StringResources.notification_channel_name)
        val description = context.getString(StringResources.notification_channel_description)
        // Re-creating an existing channel id only updates its name and description; this
        // importance applies on first creation only.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(context.getString(StringResources.default_notification_channel_id), name, importance)
        channel.description = description

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    // With a cached token the token task runs on a network thread; otherwise the request completes at once
    private fun refreshToken() {
        // The old token is deleted; either way registerDevice(null) then fetches a new one.
        val firebaseRequest = firebaseMessaging.deleteToken()
        firebaseRequest
            .addOnCompleteListener {
                registerDevice(null)
            }
    }

    fun registerDevice(newToken: String?) {
        // A caller that cannot take the lock returns at once; its token is dropped, not queued.
        if (registrationLock.tryLock()) {
            // Null and empty tokens both take the fetch path.
            if (!newToken.isNullOrEmpty())
                sendDeviceToken(newToken)
            else {
                // The lock is still held here, so a fetched token is sent at once; a failed fetch
                // or an empty token releases it.
                firebaseMessaging.token
                    .addOnCompleteListener { task: Task<String> ->
                        val token = if (task.isSuccessful) task.result else null
                        if (!token.isNullOrEmpty()) sendDeviceToken(token) else registrationLock.unlock()
                    }
            }
        }
    }

    private fun sendDeviceToken(newToken: String) {
        val oauthCompany = userRepository.loggedInCompany
        // The company locale wins; otherwise the device language code, e.g. "en", is sent.
        val locale = oauthCompany?.locale ?: Locale.getDefault().language
        val deviceType = context.getString(StringResources.device_type)
        val registration = userRepository.reRegisterAppTokenIfUserLoggedIn(
            DeviceTokenRequest(
                "android",
                newToken,
                Build.MANUFACTURER,
                Build.MODEL,
                "1.20.1",
                locale,
                deviceType,
                Build.VERSION.RELEASE
            )
        )
        // Registered off the main thread; the lock is released once the registration ends.
        registration.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .doFinally { registrationLock.unlock() }
            .subscribe({ }, { })
    }
}
