package com.cynoza.cardreader.payment.viewmodel

/** What the payment screen's status bar shows; each status has its own colour. */
object ViewUpdate {
    enum class MessageStatus { PROCESSING, SUCCESS, CANCELLED, PENDING, ERROR }
}
