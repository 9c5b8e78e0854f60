/*
 * Stores the reader location, three session tokens and Base64-encoded Wire messages in one private
 * SharedPreferences file. The constructor schedules a FutureTask on the given I/O scheduler that
 * runs the init callback and then opens the file. Every read and write goes through the
 * sharedPreferences getter, which blocks until that task finishes. Writes use apply(), so they
 * return before the change reaches disk.
 */
package com.stripe.core.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.squareup.wire.Message
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import io.reactivex.Scheduler

/**
 * Utility class for storing key value pairs for this process/app
 * @param applicationContext mandatory application or product flavour context (Not activity)
 * @param ioScheduler scheduler to use when retrieving value asynchronously
 * @param initRunnable runnable that runs on `ioScheduler` used for first time initialization
 */
internal open class SharedPrefs(
    private val applicationContext: Context,
    ioScheduler: Scheduler,
    initRunnable: () -> Unit
) {
    /**
     * The task runs on the scheduler as soon as the object is built, so initRunnable always
     * finishes before any caller gets the preferences. If initRunnable or the open throws, every
     * later get() rethrows it wrapped in an ExecutionException.
     */
    private val sharedPreferencesFuture: Future<SharedPreferences> =
        FutureTask<SharedPreferences> {
            initRunnable()
            applicationContext.getSharedPreferences(ADMIN_PREF_NAME, Context.MODE_PRIVATE)
        }.also {
            ioScheduler.scheduleDirect(it)
        }

    fun putLocationId(token: String) {
        sharedPreferences.edit()
            .putString(KEY_READER_LOCATION, token)
            .apply()
    }

    fun getLocationId(): String = sharedPreferences.getString(KEY_READER_LOCATION, "") ?: ""

    fun putSdkSessionToken(token: String): Unit {
        sharedPreferences.edit()
            .putString(KEY_SDK_SESSION_TOKEN, token)
            .apply()
    }

    fun getSdkSessionToken(): String = sharedPreferences.getString(KEY_SDK_SESSION_TOKEN, "")!!

    fun putRpcSessionToken(token: String) {
        sharedPreferences.edit()
            .putString(KEY_RPC_SESSION_TOKEN, token)
            .apply()
    }

    fun getRpcSessionToken(): String = sharedPreferences.getString(KEY_RPC_SESSION_TOKEN, "")!!

    fun putStripeSessionToken(token: String) {
        sharedPreferences.edit()
            .putString(KEY_STRIPE_SESSION_TOKEN, token)
            .apply()
    }

    fun getStripeSessionToken(): String = sharedPreferences.getString(KEY_STRIPE_SESSION_TOKEN, "")!!

    @Suppress("UNCHECKED_CAST")
    fun <M : Message<M, *>> getMessage(key: String, defaultValue: M): M {
        // A missing or empty entry returns defaultValue. Otherwise the Base64 text is decoded with
        // defaultValue's adapter, so the default's type decides how the bytes are read. Malformed
        // data throws instead of falling back.
        val encodedMessage = sharedPreferences.getString(key, "") ?: return defaultValue
        return encodedMessage.takeIf { it.isNotEmpty() }?.let {
            defaultValue.adapter.decode(Base64.decode(it, Base64.DEFAULT)) as M
        }
            ?: defaultValue
    }

    /**
     * Encodes with DEFAULT flags, matching the decode in getMessage.
     */
    fun <M : Message<M, *>> putMessage(key: String, message: M) {
        sharedPreferences.edit()
            .putString(key, Base64.encodeToString(message.encode(), Base64.DEFAULT))
            .apply()
    }

    /**
     * Blocks and returns when the [FutureTask] scheduled on the io scheduler has initialized.
     */
    val sharedPreferences: SharedPreferences
        get() = sharedPreferencesFuture.get()

    companion object {
        private const val ADMIN_PREF_NAME = "admin_prefs"
        private const val KEY_READER_LOCATION = "reader_location"
        private const val KEY_SDK_SESSION_TOKEN = "sdk_session_token"
        private const val KEY_RPC_SESSION_TOKEN = "rpc_session_token"
        private const val KEY_STRIPE_SESSION_TOKEN = "stripe_session_token"
    }
}
