package com.cynoza.cardreader.services

import unnamed.StringResources

/**
 * Connection state of the card reader, as the services save it and the screens show it. NFC is a
 * connected Tap to Pay reader.
 */
enum class CardReaderState {
    NOT_CONNECTED, CONNECTING, CONNECTED, UPDATING, NFC;

    fun toStringRes(): Int = when (this) {
        NOT_CONNECTED -> StringResources.stripe_localization_connection_status_not_connected
        CONNECTING -> StringResources.stripe_localization_connection_status_connecting
        CONNECTED -> StringResources.stripe_localization_connection_status_connected
        UPDATING -> StringResources.stripe_localization_connection_status_updating
        NFC -> StringResources.tap_to_pay
    }
}
