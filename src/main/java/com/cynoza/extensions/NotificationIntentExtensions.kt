package com.cynoza.extensions

import android.content.Intent

/** The intent was built by MessagingService for a notification tap. */
val Intent.notificationIntent: Boolean
    get() = getBooleanExtra(NotificationIntentKey.NOTIFICATION_INTENT.extrasKey, false)

/** The page the notification points at. */
val Intent.notificationUrl: String?
    get() = getStringExtra(NotificationIntentKey.URL.extrasKey)

/** The notification's kind, as the server sent it. */
val Intent.notificationType: String?
    get() = getStringExtra(NotificationIntentKey.TYPE.extrasKey)
