/*
 * Builds an idempotency key by joining the clock's current time in milliseconds, the device serial
 * number and an eight-character random suffix, with no separators between the three parts.
 */
package com.stripe.core.client.rest

import com.stripe.core.device.DeviceInfoRepository
import com.stripe.core.restclient.IdempotencyGenerator
import com.stripe.core.time.Clock
import javax.inject.Inject
import kotlin.random.Random

internal class MainlandIdempotencyGenerator @Inject constructor(
    private val clock: Clock,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val random: Random
) : IdempotencyGenerator {
    override fun generateKey(): String {
        // Picks LENGTH characters from the 62 digits and ASCII letters using the injected Random,
        // so a seeded Random gives a repeatable suffix.
        val randomSuffix = (1..LENGTH).map { VALID_CHARS.random(random) }.joinToString("")
        val currentTimeString = clock.currentTimeMillis().toString()
        return "$currentTimeString${deviceInfoRepository.serialNumber}$randomSuffix"
    }

    internal companion object {
        private val VALID_CHARS = ('0'..'9') + ('A'..'Z') + ('a'..'z')
        private const val LENGTH = 8
    }
}
