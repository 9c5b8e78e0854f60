/*
 * Holds whether biometry is on and its chosen interval.
 */
package com.cynoza.data.biometry

data class BiometryConfig(
    val state: Boolean,
    val interval: BiometryInterval
) {
    /**
     * Converts seconds to milliseconds, e.g. MINIMUM 300 gives 300000, while LOGIN_ONLY keeps -1.
     */
    val millisInterval: Long = when (interval) {
        BiometryInterval.LOGIN_ONLY -> -1
        else -> interval.duration * 1000
    }

    companion object {
        val defaultInterval = BiometryInterval.IMMEDIATELY
    }

    fun toggled(isEnabled: Boolean) = BiometryConfig(isEnabled, interval)
}
