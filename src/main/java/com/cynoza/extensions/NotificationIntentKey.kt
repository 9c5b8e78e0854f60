package com.cynoza.extensions

/**
 * The extras a notification's intent carries: the message's type and url entries, and the flag
 * that MessagingService sets on intents it builds.
 */
enum class NotificationIntentKey(val extrasKey: String) {
    TYPE("type"),
    URL("url"),
    NOTIFICATION_INTENT("is_notification_intent")
}
