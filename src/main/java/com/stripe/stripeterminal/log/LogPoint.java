/*
 * Holds one log entry with its message, exception text, level and time offset. The constructor
 * copies message, exception and level into a nested LogPointData, which carries the JSON name
 * log_point next to time_offset_ms. The top-level copies are transient and back the getters.
 */
package com.stripe.stripeterminal.log;

import unnamed.JsonName;
import unnamed.Preconditions;

public final class LogPoint {
    private final transient String exception;
    @JsonName("log_point")
    private final LogPointData data;
    private final transient LogLevel logLevel;
    private final transient String message;
    @JsonName("time_offset_ms")
    private final long offsetMs;

    public LogPoint(String message, String exception, LogLevel logLevel, long offsetMs) {
        Preconditions.checkParameter(logLevel, "logLevel");
        this.message = message;
        this.exception = exception;
        this.logLevel = logLevel;
        this.offsetMs = offsetMs;
        // The level is stored as its enum ordinal, so the first LogLevel constant becomes 0.
        // Reordering the enum changes the numbers that get logged.
        this.data = new LogPointData(message, exception, logLevel.ordinal());
    }

    public final class LogPointData {
        private final String exception;
        @JsonName("log_level")
        private final int logLevel;
        private final String message;

        public LogPointData(String message, String exception, int logLevel) {
            this.message = message;
            this.logLevel = logLevel;
            // Only this nested copy goes through Log.Companion.escape$terminalsdk_release;
            // getException on the outer object still returns the raw text.
            this.exception = Log.Companion.escape$terminalsdk_release(exception);
        }
    }

    public final String getException() {
        return this.exception;
    }

    public final LogLevel getLogLevel() {
        return this.logLevel;
    }

    public final String getMessage() {
        return this.message;
    }

    public final long getOffsetMs() {
        return this.offsetMs;
    }
}
