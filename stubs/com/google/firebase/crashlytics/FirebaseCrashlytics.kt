// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics is not served).
// It sends no reports: logs, keys, the user id and non-fatal exceptions are kept in memory.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    val logs: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    val customKeys: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    val recordedExceptions: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())
    var userId: String? = null
        private set

    fun log(message: String) {
        logs.add(message)
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    /** Like the real one, keeps at most 1024 characters of the id. */
    fun setUserId(identifier: String) {
        userId = identifier.take(1024)
    }

    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
