/*
 * Lists biometry intervals with durations in seconds, and LOGIN_ONLY carries -1.
 */
package com.cynoza.data.biometry

import java.util.Locale

enum class BiometryInterval(val duration: Long) {
    IMMEDIATELY(0),
    MINIMUM(5 * 60),
    MEDIUM(10 * 60),
    MAXIMUM(15 * 60),
    LOGIN_ONLY(-1);

    val analyticsName: String
        get() = name.lowercase(Locale.getDefault())
}
