package unnamed

/**
 * Text helpers.
 */
object StringUtils {
    /** Analytics parameter values are kept to their first 100 characters. */
    private const val ANALYTICS_VALUE_LENGTH = 100

    @JvmStatic
    fun toAnalyticsValue(text: String?): String = text.orEmpty().take(ANALYTICS_VALUE_LENGTH)

    @JvmStatic
    fun describe(text: String?): String = toAnalyticsValue(text)
}
