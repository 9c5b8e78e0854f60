/*
 * Two transports, WiFi and Bluetooth, for reaching a Boca printer.
 */
package com.cynoza.bocasdk.model

enum class BocaProtocol { WiFi, Bluetooth }
