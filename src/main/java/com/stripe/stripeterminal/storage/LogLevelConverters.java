/*
 * Stores a LogLevel as an int and reads it back.
 */
package com.stripe.stripeterminal.storage;

import com.stripe.stripeterminal.log.LogLevel;

import unnamed.nq2;

public final class LogLevelConverters {
    public final int fromLogLevel(LogLevel logLevel) {
        nq2.f(logLevel, "logLevel");
        return logLevel.ordinal();
    }

    /**
     * Maps 0 to NONE, 1 to ERROR, 2 to WARNING and 3 to INFO. Any other value, such as 4 or -1,
     * maps to VERBOSE.
     */
    public final LogLevel toLogLevel(int i) {
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? LogLevel.VERBOSE : LogLevel.INFO : LogLevel.WARNING : LogLevel.ERROR : LogLevel.NONE;
    }
}
