package unnamed

/**
 * The "options" of a raw realtime event: the company and booking it concerns.
 */
data class SonarRawOptions(
    val company: String?,
    val bookingId: String?,
)
