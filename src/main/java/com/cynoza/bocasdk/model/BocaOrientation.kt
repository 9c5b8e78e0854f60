package com.cynoza.bocasdk.model

/**
 * toString is sent to the printer: FGL's portrait and landscape commands.
 */
enum class BocaOrientation(private val command: String) {
    Portrait("<PM>"), Landscape("<LM>");

    override fun toString() = command
}
