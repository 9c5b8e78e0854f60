package com.stripe.core.stripeterminal.log

/**
 * Information about an application trace event. Application traces log occurrences,
 * for example a crash or a flush of logged messages.
 *
 * @param service The application or SDK that this trace is connected to
 * @param method The event name or display description of this trace
 */
internal open class ApplicationTrace(
    val service: String,
    val method: String
) {
    /**
     * Both factories use the same service name, so crash and flush traces differ only by method.
     */
    internal companion object {
        fun crash() = ApplicationTrace(MESSAGE_SOURCE, MESSAGE_CRASH)
        fun flush() = ApplicationTrace(MESSAGE_SOURCE, MESSAGE_FLUSH)

        private const val MESSAGE_SOURCE = "ApplicationTrace"
        private const val MESSAGE_CRASH = "crash"
        private const val MESSAGE_FLUSH = "flush"
    }
}
