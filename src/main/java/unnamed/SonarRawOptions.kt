package unnamed

/**
 * Fields are private, yet the data class equals, hashCode and toString still use both.
 */
data class SonarRawOptions(
    private val company: String?,
    private val bookingId: String?,
)
