package com.cynoza.extensions

/** The extras of the intent that a push notification opens (MessagingService puts them). */
enum class NotificationIntentKey(val extrasKey: String) {
    TYPE("type"),
    URL("url"),
    NOTIFICATION_INTENT("is_notification_intent"),
}
