package com.cynoza.bocasdk.model

/**
 * What a Boca connection reports: its state, and that a chunk was read or a status parsed from it.
 */
enum class BocaResponseData { Connecting, ConnectionSuccessful, ConnectionFailed, Disconnected, MessageRead, StatusReport }
