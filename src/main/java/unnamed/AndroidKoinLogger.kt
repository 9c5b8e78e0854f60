/*
 * Sends Koin log messages to Logcat under the "[Koin]" tag, keeping only those at or above the
 * level set at construction.
 */
package unnamed

import android.util.Log
import org.koin.core.logger.Level

class AndroidKoinLogger(level: Level, val kind: Int) : KoinLogger() {
    init {
        this.level = level
    }

    override fun display(level: Level, msg: String) {
        // Only kind 0 writes to Logcat; any other kind drops every message.
        when (kind) {
        0 -> when {
            // Messages below the configured threshold are dropped.
            this.level > level -> Unit
            else -> {
                when (level) {
                    Level.DEBUG -> Log.d("[Koin]", msg)
                    Level.INFO -> Log.i("[Koin]", msg)
                    // Any level not listed above is also written as an error.
                    Level.ERROR -> Log.e("[Koin]", msg)
                    else -> Log.e("[Koin]", msg)
                }
            }
        }
        else -> Unit
        }
    }
}
