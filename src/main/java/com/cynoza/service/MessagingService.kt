/*
 * Turns incoming Firebase data messages into system notifications and passes refreshed push tokens
 * to a NotificationTokenStore obtained from Koin. A message is shown only if its "pk" field parses
 * to a Long equal to the pk of the stored token object. On a mismatch it is logged and reported to
 * the store instead. For a match, every data field is copied onto an intent for the package's
 * launch activity, which the notification opens through a PendingIntent. Older active
 * notifications may be cancelled first to stay under a per-version limit.
 */
package com.cynoza.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cynoza.R
import com.cynoza.analytics.Analytics.Event as AnalyticsEvent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.getKoin
import unnamed.NotificationComparator
import unnamed.NotificationTokenStore
import unnamed.logEvent

class MessagingService : FirebaseMessagingService() {

    /**
     * Resolved from Koin on the first read of tokenStore; SYNCHRONIZED runs that lookup only once
     * even if several threads read it at the same time.
     */
    private val tokenStoreLazy = lazy<NotificationTokenStore>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<NotificationTokenStore>()
    }
    private val notificationManagerLazy = lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    init {
        // Runs at construction, so the Koin lookup happens as soon as the service object is
        // created.
        tokenStore.initialize()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val pkKey = NotificationKey.PK
        // A missing pk, or one that is not a number, drops the message without logging anything.
        val remotePk = message.data[pkKey.extraKey]?.toLongOrNull() ?: return
        // This is null when the store holds no token object, and a null always counts as a
        // mismatch below.
        val localPk = tokenStore.storage.getNotificationTokenObject()?.pk

        // The notification was sent for a different token PK than the one stored on this device.
        if (remotePk != localPk) {
            val typeKey = NotificationKey.TYPE
            logEvent(
                AnalyticsEvent.USER_NOTIFICATIONS_WRONG_TOKEN,
                Bundle().apply {
                    message.data[typeKey.extraKey]?.let { putString(typeKey.extraKey, it) }
                }
            )
            tokenStore.onWrongToken()
            return
        }

        val launchActivityIntent = packageManager.getLaunchIntentForPackage(this.packageName)
            ?.component

        val intent = Intent.makeMainActivity(launchActivityIntent)
        intent.putExtra("is_notification_intent", true)

        // Pass along the proper data that we initially received in the notification.
        message.data.entries.forEach { dataEntry ->
            intent.putExtra(dataEntry.key, dataEntry.value)
        }

        // If the activity is already on the stack, clear everything above it and deliver the
        // intent to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Kotlin's hashCode on a null value is 0, so a message without a url adds only
        // data.hashCode(). FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
        // that has the same request code.
        val urlKey = NotificationKey.URL
        // The URL's hash combined with the data payload's hash becomes the request code, so
        // different payloads get separate PendingIntents carrying their own extras.
        val pendingIntent = PendingIntent.getActivity(
            this, 31 * message.data[urlKey.extraKey].hashCode() + message.data.hashCode(),
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(
            this,
            getString(R.string.default_notification_channel_id)
        )

        builder.setSmallIcon(R.drawable.ic_notification)

        val titleKey = NotificationKey.TITLE
        builder.setContentTitle(message.data[titleKey.extraKey])
        builder.setAutoCancel(true)
        builder.setPriority(Notification.PRIORITY_MAX)

        // Show the body as expanded big text.
        val bodyKey = NotificationKey.BODY
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(message.data[bodyKey.extraKey])
        builder.setStyle(bigTextStyle)
        builder.setContentIntent(pendingIntent)
        builder.setContentText(message.data[bodyKey.extraKey])
        val typeKey = NotificationKey.TYPE
        logEvent(
            AnalyticsEvent.USER_NOTIFICATIONS_RECEIVED,
            Bundle().apply {
                message.data[typeKey.extraKey]?.let { putString(typeKey.extraKey, it) }
            }
        )

        val notificationManager = NotificationManagerCompat.from(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the active notifications reach the limit, cancel enough of them to make room
            // for one more.
            val activeNotifications = notificationManagerLazy.value.activeNotifications
            // Android 10 and 11 use 24 and other versions use 49. With a limit of 49 and 52 active
            // notifications, takeLast(52 + 1 - 49) cancels 4, which leaves 48, so the new one
            // makes 49.
            val limit = when (Build.VERSION.SDK_INT) {
                Build.VERSION_CODES.Q,
                Build.VERSION_CODES.R -> 24

                else -> 49
            }

            if (activeNotifications.size >= limit) {
                // The array is sorted in place by NotificationComparator, and the notifications to
                // cancel are taken from the end of that order.
                activeNotifications.sortWith(NotificationComparator())
                activeNotifications
                    .takeLast(activeNotifications.size + 1 - limit)
                    .forEach { notificationStatusBarNotification ->
                        notificationManager.cancel(
                            notificationStatusBarNotification.tag,
                            notificationStatusBarNotification.id
                        )
                    }
            }
        }

        // notify with a tag and id that are already showing replaces that notification instead of
        // adding another.
        val tag: String? = message.messageId

        val sentTimeMillis = message.sentTime
        // toInt keeps only the low 32 bits of the millisecond timestamp.
        val id = sentTimeMillis.toInt()
        val associatedNotification = builder.build()
        notificationManager.notify(tag, id, associatedNotification)
    }

    override fun onNewToken(token: String) {
        tokenStore.token = token
    }

    private val tokenStore: NotificationTokenStore
        get() = tokenStoreLazy.value

    /**
     * These are the field names looked up in the message's data map. TYPE is also the key under
     * which the type is copied into logged event bundles.
     */
    private enum class NotificationKey(val extraKey: String) {
        PK("pk"),
        TYPE("type"),
        URL("url"),
        TITLE("title"),
        BODY("body");
    }
}
